package kr.co.belrolor.ebook.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import app.databinding.TabPagerBinding;
import kr.co.belrolor.ebook.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import kr.co.belrolor.ebook.ui.main.Finger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (README, "Start the app"): Robolectric creates the Application that the
 * manifest names, then the launcher activity is started with its launch intent. On a first start it shows the
 * guide (view tree printed, PNG in target/start-guide.png); its start button is pressed, and the activity the
 * launcher then starts (the main window) is started in turn. Prints its view tree and writes a PNG of its
 * window to target/start.png, then lets the integrity check's posted finish of the window run. The backend stand-in (stubs/backend) runs on 127.0.0.1 with
 * the starting data of stubs/backend/sample-data.json, and the app's base URLs point at it. Not part of the
 * default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        backend.BackendServer server = backend.BackendServer.start(0, "stubs/backend/sample-data.json");
        System.setProperty("ebook.api.url", server.baseUrl());
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("The manifest names no launcher activity.");
            return;
        }
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        ShadowLooper.idleMainLooper();
        show(activity, "target/start-guide.png");

        // A first start shows the guide: the user pages to its end and presses its start button. The launcher
        // then does its start-up work off the main thread and starts the main window.
        if (activity instanceof SplashActivity && ((SplashActivity) activity).isBinding()) {
            TabPagerBinding guide = ((SplashActivity) activity).binding;
            guide.pager.setCurrentItem(guide.pager.getAdapter().getItemCount() - 1, false);
            ShadowLooper.idleMainLooper();
            System.out.println("Guide: start pressed");
            Finger.tap(guide.button2);
        }
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            ShadowLooper.idleMainLooper(); // only tasks that are due: delayed checks stay pending
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        if (next == null) {
            System.out.println("The launcher started no activity.");
            return;
        }
        Class<? extends Activity> mainCls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(mainCls, next).setup().get();
        ShadowLooper.idleMainLooper();
        show(main, "target/start.png");
        // The main window's integrity check fails on this unsigned host and posts the window's finish after a
        // random delay: the main looper's tasks run in their order of time until it has run.
        for (int i = 0; i < 10000 && !main.isFinishing(); i++) shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        System.out.println("Main window finishing (integrity check failed): " + main.isFinishing());
    }

    private static void show(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + activity.getClass().getName() + "; view tree:");
        print(root, "  ");
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(file);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to " + png.getAbsolutePath());
    }

    private static void print(View v, String indent) {
        String id = v.getId() != View.NO_ID && v.getId() > 0 ? idName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String shown = v.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + shown);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    private static String idName(View v) {
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return " #" + v.getId();
        }
    }
}
