/*
 * Connects a quality row click to the sheet's callback: the sheet is dismissed first, then
 * onSelected gets the label, or the row position under "tag_vimeo". Because the dismissal goes
 * through the sheet's dismiss listener, a pick also leads to onDismissed.
 */
package com.valtavo.freevideodownloader.vpn_DownloadDialogSheet;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class vpn_SheetItemCallBack implements vpn_QualityListAdapter.RecyclerCallBack {


    final vpn_BottomDialogSheet sheet;

    final BottomSheetDialog dialog;

    final vpn_BottomDialogSheet.BSCallBack callback;


    public vpn_SheetItemCallBack(vpn_BottomDialogSheet bottomDialogSheet, BottomSheetDialog bottomSheetDialog, vpn_BottomDialogSheet.BSCallBack callback) {

        sheet = bottomDialogSheet;
        dialog = bottomSheetDialog;
        this.callback = callback;
    }

    @Override
    public final void onItemSelected(String quality) {
        dialog.dismiss();
        callback.onSelected(quality);
    }
}
