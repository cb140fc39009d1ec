/*
 * Copies a status file to the target path in 8 KB chunks, then appends the source's name to one
 * string in shared preferences, each name preceded by the separator "---000---".
 */
package com.valtavo.freevideodownloader.vpn_StatusDProcess;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a status video and records its name in "statusvideo" of the preferences
 * "checkstatusvideo", where the adapter looks before a save.
 */
public class vpn_StatusCopyVideos {

    public static void copyVideo(File source, String target, Context context) throws IOException {
        File file = new File(target);
        // Creates the save folder on first use, since FileOutputStream needs the parent directory
        // to exist.
        file.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        SharedPreferences preferences = context.getSharedPreferences("checkstatusvideo", Context.MODE_PRIVATE);
        // The name is recorded only after the copy succeeds, as an IOException skips this; after
        // saving a.mp4 and then b.mp4 the string ends in "---000---a.mp4---000---b.mp4".
        preferences.edit().putString("statusvideo",
                preferences.getString("statusvideo", "") + "---000---" + source.getName()).apply();
    }
}
