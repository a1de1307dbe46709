// Stand-in for MPAndroidChart (not served here): the data sets a bar chart shows, with the bar
// width in x units.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {

    private final List<BarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() { return dataSets; }

    public float getBarWidth() { return barWidth; }

    public void setBarWidth(float width) { barWidth = width; }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (BarDataSet set : dataSets) for (BarEntry e : set.getEntries()) min = Math.min(min, e.getX());
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (BarDataSet set : dataSets) for (BarEntry e : set.getEntries()) max = Math.max(max, e.getX());
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    public float getYMax() {
        // Starts at 0, so all-negative data gives 0, where the library returns the largest y even
        // when negative.
        float max = 0f;
        for (BarDataSet set : dataSets) for (BarEntry e : set.getEntries()) max = Math.max(max, e.getY());
        return max;
    }
}
