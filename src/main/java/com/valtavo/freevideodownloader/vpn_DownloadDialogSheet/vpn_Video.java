/*
 * Each construction stores title and path on the instance but overwrites the one static videoUrl,
 * which so holds the latest URL passed.
 */
package com.valtavo.freevideodownloader.vpn_DownloadDialogSheet;

public class vpn_Video {
    public static String videoUrl;
    private String title;
    private String path;

    public vpn_Video(String title, String path, String videoUrl) {
        this.title = title;
        this.path = path;
        vpn_Video.videoUrl = videoUrl;
    }
}
