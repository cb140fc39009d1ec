/*
 * Runs a small in-app browser that records the video files a page requests and hands the chosen
 * one to the system download service. The WebView client empties the videos map when a page
 * starts, then adds each resource whose last path segment has a video extension, so the map
 * describes the page now loading. Download takes one of two routes. A Vimeo address fetches the
 * player config off the main thread and lists its progressive files; any other page snapshots the
 * map into a sheet with one entry or a list. Both routes end in download, which enqueues the
 * request.
 */
package com.valtavo.freevideodownloader.vpn_Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.valtavo.freevideodownloader.R;
import com.valtavo.freevideodownloader.vpn_DownloadDialogSheet.VideoDownloader;
import com.valtavo.freevideodownloader.vpn_DownloadDialogSheet.VideoEntityJson;
import com.valtavo.freevideodownloader.vpn_DownloadDialogSheet.vpn_BottomDialogSheet;
import com.valtavo.freevideodownloader.vpn_DownloadDialogSheet.vpn_SimpleSheetDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The launcher: a small browser that keeps the videos a page loads and downloads the one picked.
 */
public class vpn_BrowserActivity extends AppCompatActivity {
    /**
     * Matched against the lowercased last path segment, so "clip.MP4" counts while "style.css" or
     * a segment with no extension does not.
     */
    private static final Pattern VIDEO = Pattern.compile(".*\\.(mp4|m4v|webm|3gp|mkv|mov)");
    private static final Pattern VIMEO = Pattern.compile("https?://(www\\.)?vimeo\\.com/(video/)?(\\d+).*");

    /**
     * Player config address of a Vimeo video, %s being its id. Runs and tests point it elsewhere.
     */
    public static String vimeoConfigUrl = "https://player.vimeo.com/video/%s/config";

    /**
     * File name -> URL of each video the page now loading has loaded.
     */
    private final HashMap<String, String> videos = new HashMap<>();
    private EditText etUrl;
    private WebView webView;
    private Button btnDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vpn_activity_browser);
        etUrl = findViewById(R.id.etUrl);
        webView = findViewById(R.id.webView);
        btnDownload = findViewById(R.id.btnDownload);
        // Asked only on a fresh start, not when the activity is recreated with saved state, so a
        // rotation does not prompt again; nothing waits for the answer.
        if (savedInstanceState == null && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Emptying here keeps videos of an earlier page from being offered on the next
                // one.
                videos.clear();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // getLastPathSegment leaves out the query, so "v.mp4?t=1" still matches; since the
                // file name is the key, two URLs ending in the same name keep only the later one.
                String name = Uri.parse(url).getLastPathSegment();
                if (name != null && VIDEO.matcher(name.toLowerCase()).matches()) {
                    videos.put(name, url);
                }
            }
        });
        etUrl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the Go action loads; returning false for any other action leaves it to the
                // default handling.
                if (actionId != EditorInfo.IME_ACTION_GO) {
                    return false;
                }
                String url = etUrl.getText().toString().trim();
                webView.loadUrl(url.contains("://") ? url : "http://" + url);
                return true;
            }
        });
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDownload();
            }
        });
        findViewById(R.id.btnStatus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(vpn_BrowserActivity.this, vpn_WhatsappActivity.class));
            }
        });
    }

    private void onDownload() {
        // String.valueOf turns a null URL, as before any page has loaded, into "null", which fails
        // the match and falls through to the map check.
        Matcher vimeo = VIMEO.matcher(String.valueOf(webView.getUrl()));
        if (vimeo.matches()) {
            // The progress sheet goes up before the background fetch starts, so it shows while the
            // config loads.
            vpn_SimpleSheetDialog.createSheet(this).show();
            fetchVimeo(vimeo.group(3));
            return;
        }
        if (videos.isEmpty()) {
            Toast.makeText(this, "No video found on this page", Toast.LENGTH_SHORT).show();
            return;
        }
        // The sheet keeps the videos found so far, whatever the page goes on loading.
        final HashMap<String, String> found = new HashMap<>(videos);
        vpn_BottomDialogSheet.BSCallBack callback = new vpn_BottomDialogSheet.BSCallBack() {
            @Override
            public void onDismissed() {
                btnDownload.setEnabled(true);
            }

            @Override
            public void onSelected(String value) {
                // With one video the sheet's value is not needed and the snapshot's only URL is
                // used; with several, value is the picked file name, looked up in the snapshot.
                download(found.size() == 1 ? found.values().iterator().next() : found.get(value));
            }
        };
        // Stays disabled until the sheet reports its dismissal, so a second tap cannot open
        // another sheet over the first.
        btnDownload.setEnabled(false);
        if (found.size() == 1) {
            VideoDownloader video = new VideoDownloader();
            video.fileName = found.keySet().iterator().next();
            video.url = found.get(video.fileName);
            video.thumbnail = video.url;
            video.title = TextUtils.isEmpty(webView.getTitle()) ? video.fileName : webView.getTitle();
            new vpn_BottomDialogSheet(this).showDialog(video.title, video.thumbnail, video.duration, callback);
        } else {
            new vpn_BottomDialogSheet(this).showListDialog(webView.getTitle(), found, callback);
        }
    }

    /**
     * Fetches the player config of a Vimeo id in the background and shows its progressive files.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchVimeo(final String id) {
        // Filled in doInBackground and read in onPostExecute and the click callback; the two lists
        // grow together, so qualities at index i names entities at index i.
        final ArrayList<String> qualities = new ArrayList<>();
        final ArrayList<VideoEntityJson> entities = new ArrayList<>();
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                try (InputStream in = new URL(String.format(vimeoConfigUrl, id)).openStream()) {
                    // The \A delimiter makes the whole stream one token, so next returns the full
                    // body; an empty body throws and lands in the catch.
                    JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    JSONArray files = config.getJSONObject("request").getJSONObject("files").getJSONArray("progressive");
                    for (int i = 0; i < files.length(); i++) {
                        VideoEntityJson entity = new VideoEntityJson();
                        entity.quality = files.getJSONObject(i).getString("quality");
                        entity.url = files.getJSONObject(i).getString("url");
                        qualities.add(entity.quality);
                        entities.add(entity);
                    }
                    return config.getJSONObject("video");
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Any failure, such as a 404 or a missing key, empties both lists so a partly
                    // read config lists no files, and the empty object spares onPostExecute a
                    // null.
                    qualities.clear();
                    entities.clear();
                    return new JSONObject();
                }
            }

            @Override
            protected void onPostExecute(JSONObject video) {
                // optJSONObject tolerates the empty object of a failed fetch, where thumbs is
                // absent and the thumbnail passed is null.
                JSONObject thumbs = video.optJSONObject("thumbs");
                vpn_SimpleSheetDialog.show(vpn_BrowserActivity.this, thumbs == null ? null : thumbs.optString("640"),
                        video.optString("title"), qualities, entities, "tag_vimeo",
                        new vpn_SimpleSheetDialog.BSCallBack() {
                            @Override
                            public void onSelected(String position) {
                                // The position arrives as a string index into entities, so "1"
                                // picks the second progressive entry of the config.
                                download(entities.get(Integer.parseInt(position)).url);
                            }
                        });
            }
        }.execute();
    }

    /**
     * Hands the URL to Android's DownloadManager, saved under its file name in "All HD Video Downloader".
     */
    private void download(String url) {
        // The file keeps the URL's last path segment, so ".../files/7/360p.mp4" is saved as All HD
        // Video Downloader/360p.mp4 under external storage.
        File file = new File(Environment.getExternalStorageDirectory(),
                "All HD Video Downloader/" + Uri.parse(url).getLastPathSegment());
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setDestinationUri(Uri.fromFile(file))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
    }
}
