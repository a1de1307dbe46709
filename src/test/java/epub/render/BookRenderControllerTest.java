package epub.render;

import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.cache.EntryCache;
import app.reader.page.BookView;
import app.render2.RenderHelper;
import app.render2.RenderHolder;
import app.render2.SceneRenderer;

import com.google.common.reflect.j;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page-curl display mode (mode 1) of the reader's page turning. */
@RunWith(RobolectricTestRunner.class)
public class BookRenderControllerTest {
    @Test
    public void aReleaseWhileRenderingIsOffTurnsItBackOn() {
        // The page view as the renderer builds it on surface creation; it starts with rendering off.
        RenderHolder holder = new RenderHolder();
        holder.glView = new GLSurfaceView(RuntimeEnvironment.getApplication()) {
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
        BookView view = (BookView) holder.helper.data;

        BookRenderController controller = new BookRenderController();
        controller.mode = 1;
        controller.engine = new BookRenderController2();
        controller.engine.renderThread = view;
        long t = SystemClock.uptimeMillis();
        controller.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100f, 100f, 0), false);
        assertTrue(view.renderEnabled);
    }
}
