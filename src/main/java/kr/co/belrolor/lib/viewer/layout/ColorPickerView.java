/*
 * Shows a palette image and reports the color of the bitmap pixel under the user's finger. The
 * view may be drawn larger than pickerBitmap, so getPixelColor scales touch coordinates down by
 * the ratio of view width to bitmap width before reading the pixel. Touch down and move send each
 * non-zero color to the listener; up sends nothing.
 */
package kr.co.belrolor.lib.viewer.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.background.AppConstants;

/**
 * 색상 피커 뷰. 비트맵에서 터치한 위치의 색상을 추출한다.
 */
public class ColorPickerView extends AppCompatImageView {

    public Bitmap pickerBitmap = null;
    public ColorPickListener listener;
    public float scale = 0.0f;

    public ColorPickerView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public final int getPixelColor(int x, int y) {
        try {
            // The ratio is worked out on the first lookup and cached, so it is not refreshed after
            // a resize unless scale is set back to 0. Only width is used, so the bitmap must be
            // scaled evenly in both directions.
            if (this.scale == 0.0f) {
                this.scale = (float) getWidth() / pickerBitmap.getWidth();
                int viewW = getWidth();
                int bmpW  = pickerBitmap.getWidth();
                int logLevel = AppConstants.logLevel;
            }

            // 비트맵은 크기가 작으므로 확대된 좌표를 바탕으로 원본 이미지에서 값을 읽어와야 한다
            x = (int)((double)Math.round(x / this.scale) + 0.5);
            // Both coordinates are divided and rounded; with a 600 px view over a 200 px bitmap
            // the scale is 3, and a touch at x = 100 reads bitmap column 33.
            y = (int)((double)Math.round(y / this.scale) + 0.5);
            int logLevel = AppConstants.logLevel;

            // getPixel throws for coordinates outside the bitmap, such as touches past its edge;
            // the catch turns that, or a missing bitmap, into 0.
            return pickerBitmap.getPixel(x, y);

        } catch (Exception e) {
            String msg = e.toString();
            int logLevel = AppConstants.logLevel;
        }
        return 0;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {

        int x = (int)ev.getX();
        int y = (int)ev.getY();

        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int c = getPixelColor(x, y);
                // 0 doubles as the failure value, so fully transparent black pixels are never
                // reported either; listener must be set before any touch lands on a real color.
                if (c != 0) {
                    listener.onColorPicked(c);   // TOUCH DOWN 시 최초 색상 반영
                }
                break;
            case MotionEvent.ACTION_MOVE:
                c = getPixelColor(x, y);
                if (c != 0) {
                    listener.onColorPicked(c);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        return true;
    }
}
