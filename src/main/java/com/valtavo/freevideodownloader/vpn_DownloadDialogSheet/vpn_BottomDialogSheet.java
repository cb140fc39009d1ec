/*
 * Builds bottom-sheet dialogs on the browser activity and turns user actions into BSCallBack
 * calls. showDialog shows one video's title, duration and thumbnail with a download button.
 * showListDialog lists the map's keys through vpn_QualityListAdapter, routing row picks through
 * vpn_SheetItemCallBack and closes through vpn_SheetDismissListener. In both dialogs a pick
 * reaches onSelected and also dismisses the sheet, and every dismissal, a pick included, reaches
 * onDismissed.
 */
package com.valtavo.freevideodownloader.vpn_DownloadDialogSheet;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valtavo.freevideodownloader.R;
import com.valtavo.freevideodownloader.vpn_Activity.vpn_BrowserActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class vpn_BottomDialogSheet {
    public vpn_BrowserActivity activity;

    public vpn_BottomDialogSheet(vpn_BrowserActivity context) {
        this.activity = context;
    }


    public final void showDialog(final String title, String thumb,
                                 final String duration, final BSCallBack callback) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);

        View view = activity.getLayoutInflater().inflate(R.layout.vpn_layout_download_sheet_simple, null, false);
        dialog.setContentView(view);
        Button btnDownload = view.findViewById(R.id.imgIcDownload);
        ImageView imgthumb = view.findViewById(R.id.imgthumb);
        TextView tvTitle = view.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        TextView tvDuration = view.findViewById(R.id.tvDurationDownloadSheetList);
        tvTitle.setText(title);
        // When the duration is null or empty, the layout's own text stays.
        if (!TextUtils.isEmpty(duration)) {
            tvDuration.setText(duration);
        }
        Glide.with(activity).load(thumb).placeholder(R.drawable.download_but1).into(imgthumb);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The value reported is the duration string, not the title, so a null or empty
                // duration is reported as "".
                vpn_BottomDialogSheet.invokeCallback(callback, duration, dialog);
            }
        });
        dialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.onDismissed();
                    }

                }
        );
        dialog.show();
    }

    /**
     * Lists the file names of urlMap, in the map's own order so that row i is its i-th URL, and
     * reports the picked name.
     */
    public final void showListDialog(String title, HashMap<String, String> urlMap, final BSCallBack callback) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);

        View view = activity.getLayoutInflater().inflate(R.layout.vpn_layout_simple_download_list1, null, false);
        dialog.setContentView(view);
        TextView tvTitle = view.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerDownloadSheetList);
        tvTitle.setText(title);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The "tag_list" tag makes a row click report its label (the map key) rather than its
        // position.
        recyclerView.setAdapter(new vpn_QualityListAdapter(activity, urlMap, new ArrayList<>(urlMap.keySet()),
                "tag_list", new vpn_SheetItemCallBack(this, dialog, callback)));
        dialog.setOnDismissListener(new vpn_SheetDismissListener(this, callback));
        dialog.show();
    }

    /**
     * Callers of either dialog get onSelected with the picked value and onDismissed on every
     * close.
     */
    public interface BSCallBack {
        void onDismissed();

        void onSelected(String value);




    }

    /**
     * Turns null or empty into "", so "3:20" is passed on as "3:20" and null as ""; the callback
     * runs before the dismiss.
     */
    static void invokeCallback(BSCallBack callback, String value, BottomSheetDialog bottomSheetDialog) {
        String selected = "";
        if (value != null && !value.isEmpty()) {
            selected = value;
        }
        callback.onSelected(selected);
        bottomSheetDialog.dismiss();
    }
}
