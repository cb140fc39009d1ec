/*
 * Pairs a quality label with its URL, both public and mutable.
 */
package com.valtavo.freevideodownloader.vpn_DownloadDialogSheet;

public class VideoEntityJson {
    public String quality, url;
}
