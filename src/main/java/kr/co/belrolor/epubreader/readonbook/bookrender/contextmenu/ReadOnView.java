/*
 * LinearLayout that keeps a replaceable SizeChangedListener; size changes reach onSizeChanged,
 * which reads the listener field without calling any of its methods.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.contextmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.gms.measurement.internal.A_2;

import listeners.SizeChangedListener;

public class ReadOnView extends LinearLayout {
    public SizeChangedListener sizeChangedListener = new A_2(12);

    public ReadOnView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // android.view.View
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        // getClass() dereferences the field, so after null is passed to setOnSizeChangedListener
        // each later size change throws NullPointerException.
        this.sizeChangedListener.getClass();
    }

    public void setOnSizeChangedListener(SizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }
}
