/*
 * Tests BookRenderController in its page-curl mode and SceneRenderer's surface setup. Each test
 * fills a RenderHolder by hand (GL view, RenderHelper, the invalidation object and its fields) and
 * calls onSurfaceCreated with null arguments. That call builds the BookView that RenderHelper.data
 * then holds. The first test feeds that view to the controller's engine and sends a touch release.
 * The second test creates the surface from a separate thread while the holder is paused, then
 * checks the main looper for the result.
 */
package epub.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.cache.EntryCache;
import app.reader.page.BookView;
import app.render2.RenderHelper;
import app.render2.RenderHolder;
import app.render2.SceneRenderer;

import com.google.common.reflect.j;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/** The page-curl display mode (mode 1) of the reader's page turning. */
@RunWith(RobolectricTestRunner.class)
public class BookRenderControllerTest {
    @Test
    public void aReleaseWhileRenderingIsOffTurnsItBackOn() {
        // The page view as the renderer builds it on surface creation; it starts with rendering off.
        RenderHolder holder = new RenderHolder();
        holder.glView = new GLSurfaceView(RuntimeEnvironment.getApplication()) {
            // This is overridden to do nothing: no renderer is ever set on this view, so it has no
            // GL thread to pass a render mode to.
            @Override
            public void setRenderMode(int renderMode) {
            }
        };
        holder.helper = new RenderHelper();
        holder.invalidation = new j(1, false);
        holder.invalidation.x0 = new EntryCache();
        holder.invalidation.w0 = new Object();
        holder.invalidation.y0 = new EntryCache(0);
        holder.config = new OffsetTable();
        viewer.Settings settings = new viewer.Settings();
        settings.handler = new Handler(Looper.getMainLooper());
        holder.config.viewer = settings;
        new SceneRenderer(holder).onSurfaceCreated(null, null);
        // onSurfaceCreated leaves the new BookView in helper.data, and the controller needs it as
        // its render thread.
        BookView view = (BookView) holder.helper.data;

        BookRenderController controller = new BookRenderController();
        // Mode 1 selects page-curl handling in onTouchEvent.
        controller.mode = 1;
        controller.engine = new BookRenderController2();
        controller.engine.renderThread = view;
        long t = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (100, 100), with no DOWN before it, is enough to re-enable
        // rendering.
        controller.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100f, 100f, 0), false);
        assertTrue(view.renderEnabled);
    }

    @Test
    public void aSurfaceMadeWhilePausedShowsTheViewFromTheUiThread() throws Exception {
        // A paused holder whose view is GONE in the reader's window; the GL thread makes the surface.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GLSurfaceView glView = new GLSurfaceView(activity);
        glView.setVisibility(View.GONE);
        // Attaching the view puts it in a window, where changing a view from a thread other than
        // the main one fails Android's thread check.
        activity.setContentView(glView);
        ShadowLooper.idleMainLooper();
        RenderHolder holder = new RenderHolder();
        holder.glView = glView;
        holder.helper = new RenderHelper();
        holder.invalidation = new j(1, false);
        holder.invalidation.x0 = new EntryCache();
        holder.invalidation.w0 = new Object();
        holder.invalidation.y0 = new EntryCache(0);
        // Paused holders are the case where the surface arrives while the view is GONE.
        holder.paused = true;
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        // This thread plays the GL thread, so onSurfaceCreated runs off the main thread here.
        Thread glThread = new Thread(() -> {
            try {
                new SceneRenderer(holder).onSurfaceCreated(null, null);
            } catch (Throwable t) {
                thrown.set(t);
            }
        });
        glThread.start();
        glThread.join();
        // A throw here would mean the view was changed directly from the GL thread.
        assertNull(thrown.get());
        ShadowLooper.idleMainLooper();
        // Visibility changes only after the main looper runs, so the change was posted to it.
        assertEquals(View.VISIBLE, glView.getVisibility());
    }
}
