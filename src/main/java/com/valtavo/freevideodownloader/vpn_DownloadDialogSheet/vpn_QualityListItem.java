/*
 * Click listener made per row and per button, holding that row's position and label and reporting
 * one of them to the adapter's callback.
 */
package com.valtavo.freevideodownloader.vpn_DownloadDialogSheet;

import android.view.View;

final class vpn_QualityListItem implements View.OnClickListener {
    private final vpn_QualityListAdapter adapter;
    private final int position;
    private final String quality;

    vpn_QualityListItem(vpn_QualityListAdapter qualityListAdapter, int index, String quality) {
        this.adapter = qualityListAdapter;
        this.position = index;
        this.quality = quality;
    }

    @Override
    public final void onClick(View view) {
        // Vimeo entries are selected by position rather than by quality label
        if (adapter.tag.equalsIgnoreCase("tag_vimeo")) {
            // Sends the position as a decimal string, so row 2 sends "2"; the tag match ignores
            // case.
            adapter.callback.onItemSelected(String.valueOf(position));
            return;
        }
        // Every other tag, "tag_list" included, reports the row's label.
        adapter.callback.onItemSelected(quality);
    }
}
