/*
 * Holds a lookup table that turns an ImageView.ScaleType into a small case number (CENTER 1,
 * CENTER_CROP 2, CENTER_INSIDE 3, FIT_CENTER 4, FIT_XY 5), so switch code can branch by array
 * index; every other type maps to 0.
 */
package kr.co.belrolor.lib.viewer.comicview;

import android.widget.ImageView;

/**
 * ImageView.ScaleType 별 switch 분기 인덱스 표.
 */
public abstract class CenterScaleTypeMap {
    public static final int[] $SwitchMap$android$widget$ImageView$ScaleType;

    static {
        int[] is = new int[ImageView.ScaleType.values().length];
        // Each assignment is guarded on its own, so a constant missing at runtime only leaves its
        // slot at 0 instead of failing class loading.
        try {
            is[ImageView.ScaleType.CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.CENTER_CROP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.CENTER_INSIDE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.FIT_CENTER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.FIT_XY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$widget$ImageView$ScaleType = is;
    }
}
