package app.render2;

import android.opengl.GLSurfaceView;

import app.viewer.state.BooleanFlag;

import com.google.common.reflect.j;

import epub.render.OffsetTable;

import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;

/**
 * Plain holder of the renderer's shared objects; fields are public and read or set directly, with
 * no locking in this class.
 */
public final class RenderHolder {
    public ReadONBookRenderActivity activity;
    public GLSurfaceView glView;
    public boolean ready;
    public j invalidation;
    public OffsetTable config;
    public boolean paused;
    public RenderThread renderThread;
    public WorkerThread listener;
    public RenderHelper helper;
    public BooleanFlag pageSettings;
    // The worker thread started on surface creation; and what BookRenderController2 sets up beside
    // the renderer: GL mode, its render switch and the render callback.
    public WorkerThread renderThreadWorker;
    public boolean glMode;
    public Object renderSwitch;
    public Object callback;

    // The frame clock exists from the start: the view made on surface creation takes it as its GL
    // thread (BookView.glThread), and onDrawFrame reads it.
    public RenderHolder() {
        this.renderThread = new RenderThread();
    }
}
