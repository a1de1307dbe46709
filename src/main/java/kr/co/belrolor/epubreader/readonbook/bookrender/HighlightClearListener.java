/*
 * Show listener that, when a settings dialog appears, runs the JavaScript clearHighlight() in the
 * reading web view it reaches through the dialog's pageCountController.primary.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.content.DialogInterface;
import web.bridge.ReadOnWebView;

public final class HighlightClearListener implements DialogInterface.OnShowListener {
    public final TempUpDownDialog dialog;
    public final int type; // 0->EnvSettingDialog, 1->FontSettingDialog

    public HighlightClearListener(TempUpDownDialog dialog, int type) {
        this.dialog = dialog;
        this.type   = type;
    }

    @Override public final void onShow(DialogInterface dialogInterface) {
        // Type 0 casts the dialog to EnvSettingDialog and any other value casts it to
        // FontSettingDialog. A dialog of the other class, or a primary that is not a
        // ReadOnWebView, throws ClassCastException.
        switch (this.type) {
            case 0:  ((ReadOnWebView)((EnvSettingDialog) dialog).pageCountController.primary ).loadUrl("javascript:clearHighlight()");  break;
            default: ((ReadOnWebView)((FontSettingDialog)dialog).pageCountController.primary).loadUrl("javascript:clearHighlight()");  break;
        }
    }
}
