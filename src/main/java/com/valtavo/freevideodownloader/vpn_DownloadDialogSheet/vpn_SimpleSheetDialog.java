/*
 * Two-stage quality picker kept in static fields. createSheet builds a loading sheet with its
 * pre-load layout visible, caches its views and returns it for the caller to show. show then
 * either marks that loading sheet as failed when qualities is empty, or hides and dismisses it and
 * opens a second, new sheet listing the qualities through vpn_QualityListAdapter. createSheet must
 * run before show, because show reads the static sheet, preLoadLayout, progressBar and
 * progressText.
 */
package com.valtavo.freevideodownloader.vpn_DownloadDialogSheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valtavo.freevideodownloader.R;
import com.valtavo.freevideodownloader.vpn_Activity.vpn_BrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class vpn_SimpleSheetDialog {
    /**
     * Only one loading sheet is tracked; each createSheet call replaces it and every cached view.
     */
    public static BottomSheetDialog sheet;
    public static TextView durationView, titleView;
    public static ProgressBar progressBar;
    public static RecyclerView recyclerView;
    public static LinearLayout listLayout, preLoadLayout;
    public static TextView progressText;

    public static Dialog createSheet(Context context) {
        sheet = new BottomSheetDialog(context);
        sheet.setContentView(R.layout.vpn_layout_simple_download_list2);
        listLayout = sheet.findViewById(R.id.bottom_sheet_list);
        preLoadLayout = sheet.findViewById(R.id.bottom_sheet_preLoad);
        progressBar = sheet.findViewById(R.id.progressBar);
        progressText = sheet.findViewById(R.id.progressText);
        recyclerView = sheet.findViewById(R.id.recyclerDownloadSheetList);
        durationView = sheet.findViewById(R.id.tvDurationDownloadSheetList);
        titleView = sheet.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        // The sheet starts in the loading state, with the list layout hidden.
        preLoadLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        return sheet;
    }

    /**
     * Unlike vpn_BottomDialogSheet.BSCallBack, this one has no dismiss notice.
     */
    public interface BSCallBack {
        void onSelected(String quality);
    }

    public static void show(vpn_BrowserActivity activity, String thumb, final String title, ArrayList<String> qualities,
									List<VideoEntityJson> videoEntityJsons, String tag, final BSCallBack callback)
	{
        // A new list dialog is built on each call, separate from the cached loading sheet.
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);

        View view = activity.getLayoutInflater().inflate(R.layout.vpn_layout_simple_download_list1, null, false);
        dialog.setContentView(view);
        TextView tvtitle = view.findViewById(R.id.tvTitleLayoutDownloadSheetList);
        TextView tvDuration = view.findViewById(R.id.tvDurationDownloadSheetList);
        ImageView imgThumb = view.findViewById(R.id.imagethumb);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerDownloadSheetList);
        Glide.with(activity).load(thumb).placeholder(R.drawable.download_but1).into(imgThumb);
		
        // An empty list leaves the loading sheet open with its spinner hidden and "Try Again!"
        // shown, and the new list dialog is never shown.
        if (qualities.size() <= 0) {
            progressBar.setVisibility(View.GONE);
            progressText.setText("Try Again!");
        } else {
            preLoadLayout.setVisibility(View.GONE);
            // The loading sheet is closed before the list dialog opens.
            sheet.dismiss();
            tvtitle.setText(title);
            tvDuration.setText("");
            // Row URLs come from videoEntityJsons by index, so it needs at least qualities.size()
            // entries; a pick closes this dialog if open, then reports the label, or the position
            // under "tag_vimeo".
            vpn_QualityListAdapter adapter = new vpn_QualityListAdapter(activity, qualities, videoEntityJsons, tag, new vpn_QualityListAdapter.RecyclerCallBack() {
                @Override
                public final void onItemSelected(String quality) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    callback.onSelected(quality);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);
            // Closing the list without a pick tells the callback nothing.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {

                }
            });
            if (!dialog.isShowing()) {
                dialog.show();
            }

        }
    }
}
