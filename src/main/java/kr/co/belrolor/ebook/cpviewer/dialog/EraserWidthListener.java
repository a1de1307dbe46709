/*
 * Saves the chosen eraser width index under KEY_PDF_ERASER_WIDTH_INDEX when the radio grid choice
 * changes, then invokes the popup's settings function.
 */
package kr.co.belrolor.ebook.cpviewer.dialog;

import android.content.Context;

import app.background.AppPrefs;
import app.background.CommonUtils;
import kr.co.belrolor.lib.widget.RadioGridGroup;

public final class EraserWidthListener implements RadioGridGroup.OnCheckedIndexListener {
    public final EraserSettingPopup dialog;
    public EraserWidthListener(EraserSettingPopup dialog){
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(int index) {
        Context context = AppPrefs.context;
        CommonUtils.putInt(index, "KEY_PDF_ERASER_WIDTH_INDEX");
        // Runs after the write, so anything it does with the stored preference sees the new index.
        this.dialog.getSettings().invoke();
    }
}
