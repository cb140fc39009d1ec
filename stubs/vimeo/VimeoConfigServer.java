/*
 * Stand-in for Vimeo's player config server, which can't be reached here. It answers
 * /video/<id>/config with the JSON the app reads, built from the video files in <folder>/<id>/
 * (one progressive entry a file, its quality the file's name less its extension, its URL
 * /files/<id>/<name> on this server), and serves those files with their Content-Length.
 * Start: java stubs/vimeo/VimeoConfigServer.java <folder> <port>
 */
package vimeo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class VimeoConfigServer {

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            // "", "video", id, "config" or "", "files", id, name
            String[] path = exchange.getRequestURI().getPath().split("/");
            File dir = new File(folder, path.length == 4 ? path[2] : "");
            File[] files = dir.listFiles(File::isFile);
            byte[] body = null;
            if (path.length == 4 && path[1].equals("video") && path[3].equals("config") && files != null) {
                Arrays.sort(files);
                StringBuilder progressive = new StringBuilder();
                for (File file : files) {
                    String name = file.getName();
                    progressive.append(progressive.length() == 0 ? "" : ",")
                            .append("{\"quality\":\"").append(name.replaceAll("\\.[^.]*$", ""))
                            .append("\",\"url\":\"http://127.0.0.1:").append(server.getAddress().getPort())
                            .append("/files/").append(path[2]).append('/').append(name).append("\"}");
                }
                body = ("{\"video\":{\"title\":\"" + path[2] + "\",\"thumbs\":{}},"
                        + "\"request\":{\"files\":{\"progressive\":[" + progressive + "]}}}")
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.length == 4 && path[1].equals("files") && new File(dir, path[3]).isFile()) {
                body = Files.readAllBytes(new File(dir, path[3]).toPath());
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
    }
}
