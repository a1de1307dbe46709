/*
 * A RecyclerView that owns one grid and one vertical list layout manager and can swap between
 * them. When android:columnWidth is set, each measure pass resizes the grid's span count to fit
 * the measured width, and setGridSpanCount turns that off by fixing the count.
 */
package kr.co.belrolor.ebook.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitGridRecyclerView extends RecyclerView {
    public GridLayoutManager gridManager;
    public LinearLayoutManager linearManager;
    public int columnWidth = -1;

    public AutoFitGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            try {
                int[] attrsArray = {
                        android.R.attr.columnWidth,
                };
                // The column width is read in pixels and stays -1 when the attribute is absent,
                // which leaves the grid at the three spans set below.
                TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
                columnWidth = array.getDimensionPixelSize(0, -1);
                gridManager = new GridLayoutManager(context, 3);
                setLayoutManager(gridManager);
                linearManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                array.recycle();
            } catch (Exception e) {}
        }
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        try {
            // fit as many columns as the measured width allows
            if (columnWidth > 0) {
                // Worked: 1080 px wide with 300 px columns gives 3 spans; 200 px wide gives 0,
                // which is raised to 1.
                int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
                gridManager.setSpanCount(spanCount);
            }
        } catch (Exception e) {}
    }

    public void setGridSpanCount(int spanCount) {
        // Zero makes onMeasure skip resizing, so the given count survives later layouts.
        columnWidth = 0;
        gridManager.setSpanCount(spanCount);
        setLayoutManager(gridManager);
    }

    public void setLayoutMangerChange(boolean isList) {
        LayoutManager manager = gridManager;
        if (isList) {
            manager = linearManager;
        }
        setLayoutManager(manager);
    }
}
