// Stand-in for MPAndroidChart's BarChart (com.github.PhilJay:MPAndroidChart is not served by any
// registry here). It keeps the settings the app makes and draws plain bars: one rectangle per
// entry, scaled to the axis range, with the x axis labels from its formatter under the bars and
// the right axis' labels beside them; with no data, the library's no-data text in the middle. No
// touch, zoom, animation or legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * A plain View, while the library's chart is a ViewGroup.
 */
public class BarChart extends View {

    private BarData data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private float extraBottomOffset;
    /**
     * Only stored: no bar shadow or grid background is drawn, and fit bars leaves the x range
     * alone.
     */
    private boolean drawBarShadow;
    private boolean pinchZoom;
    private boolean touchEnabled = true;
    private boolean drawGridBackground;
    private boolean fitBars;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getData() { return data; }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /** The library recomputes its ranges here; this chart reads them when it draws. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() { return description; }

    public void setDescription(Description description) { this.description = description; }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public void setExtraBottomOffset(float offset) { extraBottomOffset = offset; }

    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }

    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    public void setFitBars(boolean enabled) { fitBars = enabled; }

    private float px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            // As the library's chart: its default no-data text, 12dp, in its info colour.
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(px(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        // Half a unit either side whatever fit bars says; the library pads by half the bar width,
        // only with fit bars on.
        float xMin = Float.isNaN(xAxis.getAxisMinimum()) ? data.getXMin() - 0.5f : xAxis.getAxisMinimum();
        float xMax = Float.isNaN(xAxis.getAxisMaximum()) ? data.getXMax() + 0.5f : xAxis.getAxisMaximum();
        float yMax = Float.isNaN(axisLeft.getAxisMaximum()) ? data.getYMax() : axisLeft.getAxisMaximum();
        if (yMax <= 0f) yMax = 1f;
        if (xMax <= xMin) xMax = xMin + 1f;

        boolean rightLabels = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled();
        paint.setTextSize(px(axisRight.getTextSize()));
        float right = getWidth() - getPaddingRight() - (rightLabels ? paint.measureText(String.valueOf((int) yMax)) + px(4) : 0f);
        float left = getPaddingLeft();
        paint.setTextSize(px(xAxis.getTextSize()));
        float labelHeight = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? paint.getTextSize() + px(4) : 0f;
        float top = getPaddingTop() + px(4);
        float bottom = getHeight() - getPaddingBottom() - labelHeight - px(extraBottomOffset);
        if (right <= left || bottom <= top) return;
        float unit = (right - left) / (xMax - xMin);

        // No grid lines or limit lines are drawn, though the library draws grid lines by default.
        for (BarDataSet set : data.getDataSets()) {
            int i = 0;
            for (BarEntry e : set.getEntries()) {
                paint.setColor(set.getColor(i++));
                float cx = left + (e.getX() - xMin) * unit;
                float half = data.getBarWidth() * unit / 2f;
                float h = Math.min(e.getY(), yMax) / yMax * (bottom - top);
                canvas.drawRect(cx - half, bottom - h, cx + half, bottom, paint);
            }
        }

        // Always under the bars: the x axis position, which defaults to TOP in the library and
        // here, is not read.
        if (labelHeight > 0f) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            ValueFormatter formatter = xAxis.getValueFormatter();
            int first = (int) Math.ceil(xMin);
            int count = (int) Math.floor(xMax) - first + 1;
            int step = Math.max(1, (int) Math.ceil(count / (float) xAxis.getLabelCount()));
            for (int x = first; x <= xMax; x += step) {
                String label = formatter != null ? formatter.getFormattedValue(x) : String.valueOf(x);
                canvas.drawText(label, left + (x - xMin) * unit, bottom + paint.getTextSize(), paint);
            }
        }
        if (rightLabels) {
            paint.setColor(axisRight.getTextColor());
            paint.setTextSize(px(axisRight.getTextSize()));
            paint.setTextAlign(Paint.Align.LEFT);
            int n = Math.max(2, axisRight.getLabelCount());
            for (int k = 0; k < n; k++) {
                float v = yMax * k / (n - 1);
                canvas.drawText(String.valueOf((int) v), right + px(4), bottom - v / yMax * (bottom - top), paint);
            }
        }
        // Uses the text colour, where the library paints the line in the axis' own line colour.
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            paint.setColor(axisRight.getTextColor());
            canvas.drawLine(right, top, right, bottom, paint);
        }
    }
}
