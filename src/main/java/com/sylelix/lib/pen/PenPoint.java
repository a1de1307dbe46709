/*
 * A mutable stylus or touch sample holding integer position, pressure, size and event time. It can
 * be built from explicit values, from a MotionEvent's current or historical sample, or from
 * another point. MotionEvent floats are truncated toward zero by the int casts, so pressure and
 * size keep only their integer part. Every field is a public primitive, so clone, set and the copy
 * constructor each give a point that shares no state with its source.
 */
package com.sylelix.lib.pen;

import android.view.MotionEvent;

import java.io.Serializable;

@SuppressWarnings({"SameParameterValue", "unused"})
public class PenPoint implements Serializable, Cloneable {
    public int x, y, pressure, size;
    public long timestamp;

    // Size and timestamp stay 0 here; the reader builds its points with this constructor.
    public PenPoint(int x, int y, int pressure) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
    }

    public PenPoint(final int x, final int y, final int pressure, final int size, final long timestamp) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.size = size;
        this.timestamp = timestamp;
    }

    public PenPoint(final MotionEvent event) {
        this.x = (int) event.getX();
        this.y = (int) event.getY();
        this.pressure = (int) event.getPressure();
        this.size = (int) event.getSize();
        this.timestamp = event.getEventTime();
    }

    public PenPoint(final PenPoint point) {
        this.x = point.getX();
        this.y = point.getY();
        this.pressure = point.getPressure();
        this.size = point.getSize();
        this.timestamp = point.getTimestamp();
    }

    public static PenPoint create(final MotionEvent event) {
        return new PenPoint(event);
    }

    // Reads batched sample i of the event, from 0 up to getHistorySize() minus one, which
    // MotionEvent packs before the current sample.
    public static PenPoint fromHistorical(final MotionEvent e, final int i) {
        return new PenPoint(
                (int) e.getHistoricalX(i), (int) e.getHistoricalY(i),
                (int) e.getHistoricalPressure(i), (int) e.getHistoricalSize(i),
                e.getHistoricalEventTime(i));
    }

    @Override
    public PenPoint clone() {
        try {
            return (PenPoint) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getPressure() {
        return pressure;
    }

    public int getSize() {
        return size;
    }

    public long getTimestamp() {
        return timestamp;
    }

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    // The sum is taken in float and cast back, so it truncates toward zero.
    public void offset(final int x, final int y) {
        this.x = (int) ((float) this.x + x);
        this.y = (int) ((float) this.y + y);
    }

    public void set(final PenPoint point) {
        this.x = point.x;
        this.y = point.y;
        this.pressure = point.pressure;
        this.size = point.size;
        this.timestamp = point.timestamp;
    }

    @Override
    public String toString() {
        // Size and timestamp are left out of the text.
        return "PenPoint{" + "x=" + x + ", y=" + y + ", pressure=" + pressure + '}';
    }
}
