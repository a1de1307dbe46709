/*
 * Runnable with three modes. Mode 0 re-posts the same timestamp and text in mode 1 through
 * target.o.b. Mode 1 writes a timestamped log line unless the controller's handler is present and
 * its e reads true. Mode 2 sends a rendered-frame event to the player's analytics, and notifies
 * listeners only when the frame's surface is the player's current video output.
 */
package com.google.firebase.crashlytics.internal.common;

import analytics.AnalyticsCollector;
import analytics.EventTime;

import events.LogWriter;

import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.ReaderStateHolder;

import listeners.RenderedFrameEvent;

import media.ExoPlayerImpl;
import media.PlayerWrapper;

import util.InflaterUtils;

public final class n_2 implements Runnable {
    public final int v0;
    public final Object w0;
    public final long x0;
    public final Object y0;

    /**
     * Used for modes 0 and 1: y0 holds the text written by mode 1 and x0 its timestamp.
     */
    public n_2(p_2 target, long timestamp, String path, int mode) {
        v0 = mode;
        this.w0 = target;
        this.x0 = timestamp;
        y0 = path;
    }

    /**
     * The frame constructor fixes mode 2, with y0 holding the surface and x0 the elapsed realtime.
     */
    public n_2(ReaderStateHolder target, Object surface, long elapsedRealtime) {
        v0 = 2;
        this.w0 = target;
        this.y0 = surface;
        this.x0 = elapsedRealtime;
    }

    @Override
    public final void run() {
        switch (v0) {
            case 0: {
                p_2 target = (p_2) this.w0;
                // The write runs wherever o.b runs the mode-1 copy, not in this call.
                target.o.b.a(new n_2(target, this.x0, (String) y0, 1));
                break;
            }
            case 1: {
                k_2 controller = ((p_2) w0).g;
                r_2 handler = controller.n;
                // The write happens when there is no handler or its e reads false.
                if (handler == null || !handler.e.get()) {
                    ((LogWriter) controller.i_2.w0).write(x0, (String) y0);
                }
                break;
            }
            default: {
                ReaderStateHolder stateHolder = (ReaderStateHolder) w0;
                String logPrefix = InflaterUtils.TAG;
                ExoPlayerImpl player = ((PlayerWrapper) stateHolder.secondary).player;
                AnalyticsCollector collector = player.analytics;
                EventTime eventTime = collector.currentEventTime();
                // The frame event is sent on every run; the listener notification below also
                // requires y0 to be the very object set as the player's video output.
                collector.sendEvent(eventTime, 26, new RenderedFrameEvent(eventTime, this.y0, this.x0));
                if (player.videoOutput == this.y0) {
                    com.google.gson.internal.a_2 event = new com.google.gson.internal.a_2(20);
                    player.listeners.e(26, event);
                }
                break;
            }
        }
    }
}
