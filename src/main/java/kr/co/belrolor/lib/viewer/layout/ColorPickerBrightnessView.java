/*
 * Draws a horizontal brightness strip for one hue and saturation and lets the user drag a marker
 * along it to pick a shade. setColor or setBaseColor derives the strip's dark and bright ends from
 * a color and places the marker from that color's average RGB. updateGradients rebuilds the two
 * half-strip drawables that onDraw paints. Touches map the x position back to brightness, and
 * getCurrentColor turns that into the color sent to the listener. The optional picker bitmap sets
 * the marker's size and the padding that keeps the strip clear of it.
 */
package kr.co.belrolor.lib.viewer.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 색상 밝기(Brightness) 조절 뷰. 색상 팔레트에서 선택된 색상의 밝기를 위치로 조절한다.
 */
public class ColorPickerBrightnessView extends AppCompatImageView {

    /**
     * Scratch buffer for the color's hue, saturation and value; startHsv and endHsv copy its hue
     * and saturation, with value 0 and 255.
     */
    public final float[] hsv = new float[3];
    public final float[] startHsv = new float[3];
    public final float[] endHsv = new float[3];
    public final Paint indicatorPaint = new Paint();

    /**
     * Marker position in 0..1, where 0 is the left end of the strip.
     */
    public float brightness;
    public GradientDrawable leftGradient, rightGradient;
    public Bitmap pickerBitmap;
    public ColorPickListener listener;

    public ColorPickerBrightnessView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    // 색상 블렌딩
    public static int blendColors(float ratio, int c1, int c2) {
        // Mixes each RGB channel linearly and truncates. Alpha is dropped, so the result is
        // opaque; ratio 0.5 between black and white gives 127 per channel.
        int r = (int)(Color.red(c1) * (1f - ratio) + Color.red(c2) * ratio);
        int g = (int)(Color.green(c1) * (1f - ratio) + Color.green(c2) * ratio);
        int b = (int)(Color.blue(c1) * (1f - ratio) + Color.blue(c2) * ratio);
        return Color.rgb(r, g, b);
    }

    // 음영 범위 설정
    public final void setColor(int color, ColorPickListener l) {
        // Keeps the listener for later touches, then repeats setBaseColor. One of the two must run
        // before the first draw, because onDraw uses the gradients that updateGradients creates.
        this.listener = l;
        Color.colorToHSV(color, hsv);

        startHsv[0] = hsv[0];
        startHsv[1] = hsv[1];
        startHsv[2] = 0;

        endHsv[0] = hsv[0];
        endHsv[1] = hsv[1];
        endHsv[2] = 255;

        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // The marker starts at the channel average over 255; 0xFF8040 gives (255+128+64)/3/255 ≈
        // 0.58.
        brightness = (r + g + b) / 3f / 255.0f;
        updateGradients();
    }

    // 좌표 위치로부터 음영 값
    public final float positionToBrightness(float x) {
        // Maps x from [w, width - w] onto 0..1 and clamps outside that range, w being half the
        // marker width. With a 300 px view and a 20 px bitmap, x = 155 gives (155-10)/280 ≈ 0.52.
        int w = pickerBitmap != null ? pickerBitmap.getWidth() / 2 : 0;
        float b = (x - w) / (float)(getWidth() - w * 2);
        if (b < 0) return 0;
        if (b > 1) return 1;
        return b;
    }

    // 음영 업데이트
    public final void updateGradients() {
        // The left drawable fades from the value-0 end to the value-255 end, and the right from
        // there to opaque white, matching the two halves that getCurrentColor blends across.
        int startColor = Color.HSVToColor(startHsv);
        int endColor = Color.HSVToColor(endHsv);

        leftGradient = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        rightGradient = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, new int[]{endColor, 0xFFFFFFFF});

        // Invalidating here means every caller of setColor or setBaseColor gets a redraw without
        // asking for one.
        invalidate();
    }

    /**
     * Same as setColor but leaves the listener unchanged; the panel classes call it whenever the
     * edited color changes, which also moves the marker.
     */
    public final void setBaseColor(int color) {
        Color.colorToHSV(color, hsv);

        startHsv[0] = hsv[0];
        startHsv[1] = hsv[1];
        startHsv[2] = 0;

        endHsv[0] = hsv[0];
        endHsv[1] = hsv[1];
        endHsv[2] = 255;

        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        brightness = (r + g + b) / 3f / 255.0f;
        updateGradients();
    }

    public int getCurrentColor() {
        float ratio = this.brightness;
        int startColor = Color.HSVToColor(startHsv);
        int endColor = Color.HSVToColor(endHsv);

        // Below 0.5 the ratio is stretched to 0..1 over start→end, otherwise over end→white; 0.75
        // gives a half blend of the end color and white.
        if (ratio < 0.5f) {
            // 0% ~ 50%: 시작색→종료색
            return blendColors(ratio * 2f, startColor, endColor);
        } else {
            // 50% ~ 100%: 종료색→흰색
            return blendColors((ratio - 0.5f) * 2f, endColor, 0xFFFFFFFF);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {

        // x is half the marker width and y its height, so the strip sits below the marker and is
        // inset by x on both sides; both stay 0 without a bitmap.
        int x = 0, y = 0;

        if (this.pickerBitmap != null) {
            y = pickerBitmap.getHeight();
            x = pickerBitmap.getWidth() / 2;
        }

        int width  = getWidth();
        int height = getHeight();

        // 왼쪽 음영 그리기
        this.leftGradient.setBounds(x, y, width / 2, height);
        this.leftGradient.draw(canvas);

        // 오른쪽 음영 그리기
        this.rightGradient.setBounds(width / 2, y, width - x, height);
        this.rightGradient.draw(canvas);

        //피커 그리기
        float pickerLeft = this.brightness * (width - x*2) + x - x;
        // pickerLeft reduces to brightness × (width − 2x), which puts the marker's centre at the x
        // that positionToBrightness maps back to this brightness.
        if(this.pickerBitmap != null) {
            canvas.drawBitmap(this.pickerBitmap, pickerLeft, 0, indicatorPaint);
        }

        super.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Gradients are rebuilt only on a real width change; onDraw sets their bounds on every
        // frame anyway.
        if(w > 0 && h > 0 && w != oldw) {
            updateGradients();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        //=== BEGIN::브라이트니스
        switch(ev.getAction()) {
            // Down and move both report the new color so the listener follows the drag. Up only
            // stores the final position, without another callback. Returning true keeps move and
            // up events coming.
            case MotionEvent.ACTION_DOWN:
                //피커 그리기
                this.brightness = positionToBrightness(x);
                if(listener != null) listener.onColorPicked(getCurrentColor());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                this.brightness = positionToBrightness(x);
                if(listener != null) listener.onColorPicked(getCurrentColor());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                this.brightness = positionToBrightness(x);
                invalidate();
                break;
        }
        //=== END::브라이트니스

        return true;
    }

    /**
     * Setting the bitmap does not invalidate, so it should happen before layout or be followed by
     * a redraw.
     */
    public void setPickerBitmap(Bitmap pickerBitmap) {
        this.pickerBitmap = pickerBitmap;
    }
}
