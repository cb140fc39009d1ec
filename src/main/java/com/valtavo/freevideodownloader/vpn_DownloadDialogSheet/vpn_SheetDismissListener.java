/*
 * Forwards every close of a list sheet, whether after a pick or by the user, to the callback's
 * onDismissed.
 */
package com.valtavo.freevideodownloader.vpn_DownloadDialogSheet;

import android.content.DialogInterface;

public class vpn_SheetDismissListener implements DialogInterface.OnDismissListener {
    final vpn_BottomDialogSheet sheet;
    final vpn_BottomDialogSheet.BSCallBack callback;

    public vpn_SheetDismissListener(vpn_BottomDialogSheet sheet, vpn_BottomDialogSheet.BSCallBack callback) {
        this.sheet = sheet;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.callback.onDismissed();
    }
}
