/*
 * Sizes a bottom sheet dialog as it appears. Mode 0 treats the host as the PDF fragment, and any
 * other mode treats it as the book render activity. Both paths then do the same steps: they set
 * the width from a dimension on tablet layouts or to match-parent otherwise, set the peek height
 * to 60% of the screen height, and request a layout so the new values take effect.
 */
package kr.co.belrolor.ebook.cpviewer;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.background.CommonUtils;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {

    public final BottomSheetDialog dialog;
    public final Object host;
    public final int method;

    public BottomSheetShowListener(BottomSheetDialog dialog, Object obj, int method) {
        this.method = method;
        this.dialog = dialog;
        this.host = obj;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        switch (this.method) {
            case 0:
                View view = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                // The host is cast before the view check, so a host of the wrong type throws
                // ClassCastException even when the sheet view is missing.
                CremaPDFMainFragment fragment = (CremaPDFMainFragment)host;
                if (view != null) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params != null) {
                        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so on phones the sheet spans
                        // the full width.
                        params.width = CommonUtils.isTabletLayout()
                            ? fragment.getResources().getDimensionPixelSize(R.dimen.share_popup_width)
                            : -1;
                    }
                }
                // On a display 2000 pixels high this gives a peek height of 1200.
                int peekHeight = (int) ((double) fragment.getResources().getDisplayMetrics().heightPixels * 0.6);
                BottomSheetBehavior<View> bottomSheetBehavior = view != null ? BottomSheetBehavior.from(view) : null;
                if (bottomSheetBehavior != null) {
                    bottomSheetBehavior.setPeekHeight(peekHeight);
                }
                if (view != null) {
                    // requestLayout is needed because the width was changed in place on the
                    // existing LayoutParams object.
                    view.requestLayout();
                }
                return;
            default:
                int brightness = ReadONBookRenderActivity.systemMinBrightness;
                View settingsView = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                ReadONBookRenderActivity activity = (ReadONBookRenderActivity)host;
                if (settingsView != null) {
                    ViewGroup.LayoutParams params = settingsView.getLayoutParams();
                    if (params != null) {
                        params.width = CommonUtils.isTabletLayout()
                            ? activity.getResources().getDimensionPixelSize(kr.co.belrolor.epubreader.R.dimen.share_popup_width)
                            : -1;
                    }
                }
                int sheetHeight = (int) ((double) activity.getResources().getDisplayMetrics().heightPixels * 0.6);
                BottomSheetBehavior<View> behavior = settingsView != null ? BottomSheetBehavior.from(settingsView) : null;
                if (behavior != null) {
                    behavior.setPeekHeight(sheetHeight);
                }
                if (settingsView != null) {
                    settingsView.requestLayout();
                }
                return;
        }
    }
}
