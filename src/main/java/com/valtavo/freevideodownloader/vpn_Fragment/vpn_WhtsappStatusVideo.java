/*
 * Builds the grid of status videos by listing the status folder under external storage and putting
 * each .mp4 path into the adapter before the grid receives it.
 */
package com.valtavo.freevideodownloader.vpn_Fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.valtavo.freevideodownloader.R;
import com.valtavo.freevideodownloader.vpn_Adapter.vpn_StatusVideoAdapter;

import java.io.File;

/**
 * A grid of the .mp4 files that WhatsApp keeps in WhatsApp/Media/.Statuses.
 */
public class vpn_WhtsappStatusVideo extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.vpn_fragment_whtsapp_status_video, container, false);
        vpn_StatusVideoAdapter adapter = new vpn_StatusVideoAdapter(this, getActivity());
        // listFiles returns null when the folder is missing or unreadable, which leaves the grid
        // empty.
        File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").listFiles();
        if (files != null) {
            for (File file : files) {
                // The check is case-sensitive, so "c.jpg" and an upper-case "A.MP4" are both
                // skipped.
                if (file.getName().endsWith(".mp4")) {
                    adapter.videoPaths.add(file.getAbsolutePath());
                }
            }
        }
        gridView.setAdapter(adapter);
        return gridView;
    }
}
