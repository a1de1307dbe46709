// Stand-in for the circle progress view of com.github.jakob-grabner:Circle-Progress-View (not served
// by any registry here). It draws a grey ring, the part of it that the value (0..100) fills, and
// its text in the middle. The app calls the view's spin() under the shrunk name k(): the ring then
// shows a waiting arc instead of a value, until the next value is set.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private float value;
    private float maxValue = 100f;
    private boolean spinning;
    private String text = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getValue() { return value; }

    public void setValue(float value) {
        this.value = Math.max(0f, Math.min(maxValue, value));
        spinning = false;
        invalidate();
    }

    public void setMaxValue(float max) { maxValue = max; }

    public String getText() { return text; }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    /** spin(): the value is not known yet; a waiting arc shows until setValue. */
    public void k() {
        spinning = true;
        invalidate();
    }

    public boolean isSpinning() { return spinning; }

    /** Without a size from its layout the ring takes 48dp, not all the room its parent offers. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A round ring centred in the view, however long its other side.
        float side = Math.min(getWidth(), getHeight());
        float stroke = Math.max(2f, side / 10f);
        float left = (getWidth() - side) / 2f, top = (getHeight() - side) / 2f;
        oval.set(left + stroke, top + stroke, left + side - stroke, top + side - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0f, 360f, false, paint);
        paint.setColor(Color.rgb(33, 150, 243));
        if (spinning) canvas.drawArc(oval, -90f, 90f, false, paint);
        else canvas.drawArc(oval, -90f, 360f * value / maxValue, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(side / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3f, paint);
    }
}
