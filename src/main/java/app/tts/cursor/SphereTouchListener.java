/*
 * Turns touch drags into pitch and yaw rotations for an AudioServiceHolder, and single taps into
 * clicks. onTouch feeds every event to a GestureDetector, and onDown records the starting point.
 * onScroll converts each drag step into rotation and rebuilds the holder's pitch and yaw matrices
 * under the holder's lock. onSingleTapUp calls performClick on the holder's view. angle, set
 * through setAngle, turns the drag direction before it is applied.
 */
package app.tts.cursor;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class SphereTouchListener extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener, FontSelectionListener {
    public final PointF lastTouchPoint = new PointF();
    public final PointF rotation = new PointF();
    public final AudioServiceHolder viewer;
    /**
     * A drag of 25 pixels changes the rotation by one degree.
     */
    public final float sensitivity;
    public final GestureDetector gestureDetector;
    /**
     * angle starts at pi and is replaced by the negated value passed to setAngle. It is volatile,
     * so a write from another thread is seen by the next scroll.
     */
    public volatile float angle;

    public SphereTouchListener(Context context, AudioServiceHolder viewer) {
        this.viewer = viewer;
        this.sensitivity = 25.0f;
        this.gestureDetector = new GestureDetector(context, this);
        this.angle = 3.1415927f;
    }

    @Override
    public void setAngle(float[] fArr, float f) {
        this.angle = -f;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        this.lastTouchPoint.set(motionEvent.getX(), motionEvent.getY());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        double d = this.angle;
        float x = (motionEvent2.getX() - this.lastTouchPoint.x) / this.sensitivity;
        float y = (motionEvent2.getY() - this.lastTouchPoint.y) / this.sensitivity;
        this.lastTouchPoint.set(motionEvent2.getX(), motionEvent2.getY());
        // The drag is rotated by angle before use. With angle 0, a horizontal drag changes only
        // the yaw in rotation.x. With angle pi/2, a horizontal drag changes only the pitch.
        float cos = (float) Math.cos(d);
        float sin = (float) Math.sin(d);
        this.rotation.x -= (x * cos) - (y * sin);
        PointF pointF = this.rotation;
        // Pitch is clamped to the range -45 to 45 degrees, while yaw has no bound.
        pointF.y = Math.max(-45.0f, Math.min(45.0f, (sin * x) + pointF.y + (y * cos)));
        AudioServiceHolder holder = this.viewer;
        PointF pointF2 = this.rotation;
        // The pitch, the pitch matrix and the yaw matrix are all written under the holder's
        // monitor. Code synchronized on the holder therefore reads a matching set.
        synchronized (holder) {
            float f3 = -pointF2.y;
            holder.pitch = pointF2.y;
            Matrix.setRotateM(holder.pitchMatrix, 0, f3, (float) Math.cos(holder.axisAngle), (float) Math.sin(holder.axisAngle), 0.0f);
            Matrix.setRotateM(holder.yawMatrix, 0, -pointF2.x, 0.0f, 1.0f, 0.0f);
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return this.viewer.view.performClick();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }
}
