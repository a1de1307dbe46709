// Stand-in for MPAndroidChart (not served here): turns an axis value into its label text.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}
