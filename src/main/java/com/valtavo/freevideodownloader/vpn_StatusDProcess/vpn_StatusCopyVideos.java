package com.valtavo.freevideodownloader.vpn_StatusDProcess;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Saves a status video and records its name in "statusvideo" of the preferences
 * "checkstatusvideo", where the adapter looks before a save.
 */
public class vpn_StatusCopyVideos {

    public static void a(File source, String target, Context context) throws IOException {
        File file = new File(target);
        file.getParentFile().mkdirs();
        Files.copy(source.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        SharedPreferences preferences = context.getSharedPreferences("checkstatusvideo", 0);
        preferences.edit().putString("statusvideo",
                preferences.getString("statusvideo", "") + "---000---" + source.getName()).apply();
    }
}
