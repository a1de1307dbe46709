/*
 * Holds the same kind of lookup table as CenterScaleTypeMap, but covering all eight ScaleType
 * constants in another order: FIT_CENTER 1, FIT_START 2, FIT_END 3, FIT_XY 4, CENTER 5,
 * CENTER_CROP 6, CENTER_INSIDE 7, MATRIX 8.
 */
package kr.co.belrolor.lib.viewer.comicview;

import android.widget.ImageView;

/**
 * ImageView.ScaleType 별 switch 분기 인덱스 표.
 */
public abstract class FitScaleTypeMap {
    public static final int[] $SwitchMap$android$widget$ImageView$ScaleType;

    static {
        // The array is sized from the runtime enum. A NoSuchFieldError on any constant just leaves
        // that slot at 0, which a switch then treats as no matching case.
        int[] is = new int[ImageView.ScaleType.values().length];
        try {
            is[ImageView.ScaleType.FIT_CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.FIT_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.FIT_END.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.FIT_XY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.CENTER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.CENTER_CROP.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.CENTER_INSIDE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[ImageView.ScaleType.MATRIX.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$widget$ImageView$ScaleType = is;
    }
}
