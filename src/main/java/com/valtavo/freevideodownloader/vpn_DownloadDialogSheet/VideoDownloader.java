/*
 * Plain holder for a video's text fields, all public and null until assigned.
 */
package com.valtavo.freevideodownloader.vpn_DownloadDialogSheet;

public class VideoDownloader {
    public String duration,thumbnail, url, fileName,title, size;
}
