/*
 * Plain mutable holder for an image's scale, x/y offset and ScaleType.
 */
package kr.co.belrolor.lib.viewer.comicview;

import android.widget.ImageView;

public final class ImageTransform {
    public float scale;
    public float offsetX;
    public float offsetY;
    public ImageView.ScaleType scaleType;
}
