/*
 * FrameLayout whose visibility hook only defers to the superclass; setOnVisibilityChangedListener
 * accepts a listener but stores nothing, so no listener receives visibility changes.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import fontpicker.VisibilityChangedListener;

public class MyView extends FrameLayout {
    public MyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // android.view.View
    public final void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
    }

    public void setOnVisibilityChangedListener(VisibilityChangedListener visibilityChangedListener) {
    }
}
