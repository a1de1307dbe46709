/*
 * Starts continuous frame timing: records the start time and speed, sets running, gives an
 * attached worker thread Thread.MAX_PRIORITY, and switches glView, which must already be set, to
 * RENDERMODE_CONTINUOUSLY.
 */
package app.render2;

import android.opengl.GLSurfaceView;

import app.background.AppConstants;

public final class RenderThread {
    public GLSurfaceView glView;
    public float renderSpeed;
    public long startTime;
    public boolean running;
    public WorkerThread thread;

    public final void start(float speed) {
        int i = AppConstants.logLevel;
        this.startTime = System.currentTimeMillis();
        this.running = true;
        WorkerThread workerThread = this.thread;
        if (workerThread != null) {
            workerThread.setPriority(10);
        }
        this.renderSpeed = speed;
        this.glView.setRenderMode(1);
    }
}
