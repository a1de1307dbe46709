/*
 * Saves the selected tape width radio index under KEY_PDF_TAPE_WIDTH_INDEX; unlike
 * EraserWidthListener, it notifies nothing afterward.
 */
package kr.co.belrolor.ebook.cpviewer.dialog;

import android.content.Context;

import app.background.AppPrefs;
import app.background.CommonUtils;
import kr.co.belrolor.lib.widget.RadioGridGroup;

public final class TapeWidthListener implements RadioGridGroup.OnCheckedIndexListener {
    public TapeWidthListener(){

    }
    @Override
    public void onCheckedChanged(int index) {
        Context context = AppPrefs.context;
        CommonUtils.putInt(index, "KEY_PDF_TAPE_WIDTH_INDEX");
    }
}
