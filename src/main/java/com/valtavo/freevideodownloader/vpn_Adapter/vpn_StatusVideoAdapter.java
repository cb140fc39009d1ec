/*
 * Shows local status video files as thumbnails, each row with an overflow menu to play, save or
 * share that file. Callers fill the public videoPaths list, and getView loads each path through
 * Glide and wires the row's overflow icon. Opening a menu records the row in selectedIndex, and
 * onMenuItemClick later reads it to pick the file. Saving copies the file to a fixed folder on
 * external storage unless its name already appears in a shared-preferences string.
 */
package com.valtavo.freevideodownloader.vpn_Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.valtavo.freevideodownloader.R;
import com.valtavo.freevideodownloader.vpn_Activity.vpn_ShowVideoWhtsappActivity;
import com.valtavo.freevideodownloader.vpn_Fragment.vpn_WhtsappStatusVideo;
import com.valtavo.freevideodownloader.vpn_StatusDProcess.vpn_StatusCopyVideos;

import java.io.File;
import java.util.ArrayList;

public class vpn_StatusVideoAdapter extends BaseAdapter implements PopupMenu.OnMenuItemClickListener {
    private vpn_WhtsappStatusVideo fragment;
    private Context context;
    /**
     * Absolute file paths, one per row; getCount and getItem read this list directly, so the view
     * only shows changes after notifyDataSetChanged.
     */
    public ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * Row whose menu was opened last; one field serves every row because the adapter itself is the
     * listener for every popup.
     */
    private int selectedIndex;

    public vpn_StatusVideoAdapter(vpn_WhtsappStatusVideo fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }



    @Override
    public int getCount() {
        return this.videoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return this.videoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows have no stable ids.
        return 0L;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates through the fragment's activity, so the fragment must be attached when rows
            // are built; a recycled row skips this.
            view = fragment.getActivity().getLayoutInflater().inflate(R.layout.vpn_status_video, null);
        }
        ImageView statusVideo = view.findViewById(R.id.video_status);

        // The placeholder shows until Glide has loaded the file into the row.
        Glide.with(fragment.getActivity())
                .load(Uri.fromFile(new File(this.videoPaths.get(position))))
                .placeholder(R.drawable.download_but)
                .into(statusVideo);

        ImageView moreVertical = view.findViewById(R.id.whtsapp_more_video);
        moreVertical.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(view.getContext(), R.style.MyPopupMenu), moreVertical);
                popupMenu.inflate(R.menu.popup_whtsapp_status_video);
                popupMenu.setOnMenuItemClickListener(vpn_StatusVideoAdapter.this);
                popupMenu.show();
                // Set on open, before any item can be picked, so the later menu callback acts on
                // this row's path.
                selectedIndex = position;
            }
        });
        return view;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.popup_action_play) {
            Intent intent = new Intent(this.context, vpn_ShowVideoWhtsappActivity.class);
            // The player receives the file path under "videoposition", plus a true flag under
            // "videoboolean".
            intent.putExtra("videoposition", this.videoPaths.get(selectedIndex));
            intent.putExtra("videoboolean", true);
            context.startActivity(intent);
        } else if (itemId == R.id.popup_action_save) {
            try {

                // Keeps the source's file name, so "/s/a.mp4" becomes "<storage root>/All HD Video
                // Downloader/a.mp4".
                String filepath = String.valueOf( new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() +"/All HD Video Downloader/"+new File(this.videoPaths.get(selectedIndex)).getName()));

                final File file = new File(this.videoPaths.get(selectedIndex));

                SharedPreferences sharedPreferences = context.getSharedPreferences("checkstatusvideo", Context.MODE_PRIVATE);
                String savedNames = sharedPreferences.getString("statusvideo", "");

                if (savedNames != null) {
                    // Substring test on the whole stored string, so "a.mp4" counts as saved if
                    // "ba.mp4" is stored.
                    if (savedNames.contains(file.getName())) {
                        Toast.makeText(this.context, "Video Alredy Downloaded !!!", Toast.LENGTH_SHORT).show();
                    } else {
                        vpn_StatusCopyVideos.copyVideo(file, filepath, context);
                        Toast.makeText(this.context, "Video Download !!!", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Any failure while building paths or copying is only printed, and no toast is
                // shown.
                e.printStackTrace();
            }
        } else if (itemId == R.id.popup_action_share) {
            Intent intent2 = new Intent(Intent.ACTION_SEND);
            intent2.setType("Video/*");
            intent2.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.videoPaths.get(selectedIndex))));
            context.startActivity(Intent.createChooser(intent2, "Share Video !!!"));
        }
        // Returns false for every item, handled or not.
        return false;
    }
}
