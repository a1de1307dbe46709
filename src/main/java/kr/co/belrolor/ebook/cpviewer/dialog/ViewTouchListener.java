/*
 * Decides whether a touch on a view is consumed, by a mode fixed at construction. Mode 0 always
 * consumes, and modes 1 to 3 defer to consumeTouch on one of three base fragment classes. Any
 * other mode never consumes.
 */
package kr.co.belrolor.ebook.cpviewer.dialog;

import android.view.MotionEvent;
import android.view.View;

import kr.co.belrolor.ebook.ui.module.BaseFragment;
import kr.co.belrolor.lib.ui.module.ElibBaseFragment;
import kr.co.belrolor.ebook.ui.module.XBaseFragment;
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TTSSettingDialogFragment;

public final class ViewTouchListener implements View.OnTouchListener {
    public final int mode;

    /**
     * The fragment argument is ignored; this constructor selects mode 4, which falls to the
     * default and never consumes touches.
     */
    public ViewTouchListener(TTSSettingDialogFragment frag) {
        this(4);
    }

    public ViewTouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                return true;
            case 1:
                return BaseFragment.consumeTouch(v, event);
            case 2:
                return ElibBaseFragment.consumeTouch(v, event);
            case 3:
                return XBaseFragment.consumeTouch(v, event);
            default:
                return false;
        }
    }
}
