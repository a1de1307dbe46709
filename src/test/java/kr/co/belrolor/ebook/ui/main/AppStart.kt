package kr.co.belrolor.ebook.ui.main

import android.content.Context
import android.content.Intent
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.SplashActivity
import kr.co.belrolor.ebook.data.EbookConfig
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * The app started as a person starts it: the launcher activity, then the main window with the
 * intent the launcher sends once its start-up work (default shelf, fonts) is done. The reader has
 * started the app before: the guide was passed and the start screen (sign-in) shown once, the flags
 * that the guide's start button and the shelf write, as on every start after the first.
 *
 * Start fault worked around here (the start's part, not the shelf's): the Application's first
 * write of AppPrefs.appContext loads AppPrefs, whose static sort labels load EbookConfig before the
 * context is set, so EbookConfig.rootPath stays null and MainActivity's start-up folder check
 * throws. The root path is filled by EbookConfig's own getter, as BaseActivity does.
 *
 * On this unsigned host the main window's integrity check fails (MainFragment.onResume) and posts the
 * window's finish after a random delay, due at once about half the time. A window that closed so is
 * closed as Android closes it and the app is started again, as a person would, until a window stays
 * open; the tests drive it before its posted finish runs.
 */
object AppStart {
    private var window: ActivityController<MainActivity>? = null

    /** Closes the main window as Android closes a finished activity. */
    @JvmStatic
    fun close() {
        window?.pause()?.stop()?.destroy()
        window = null
    }

    /** Leaves the app and comes back to it: Android stops the main window, then starts and resumes it again. */
    @JvmStatic
    fun leaveAndReturn() {
        window!!.pause().stop().restart().start().resume()
    }

    /** Android tells the main window of the changed configuration (RuntimeEnvironment.setQualifiers): it is
     * recreated unless it takes the change itself, and shown (Robolectric's recreate leaves it unshown). */
    @JvmStatic
    fun configurationChange(): MainActivity =
        window!!.configurationChange(RuntimeEnvironment.getApplication().resources.configuration).visible().get()

    @JvmStatic
    fun mainWindow(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("KEY_GUIDE_2022", true).putBoolean("KEY_BOOKSHELF_START", false).commit()
        EbookConfig.getRootPath()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        var next: Intent? = null
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            next = shadowOf(splash).nextStartedActivity
            if (next != null) break
            Thread.sleep(50)
        }
        assertNotNull(next)
        repeat(30) {
            val started = Robolectric.buildActivity(MainActivity::class.java, next).setup()
            window = started
            ShadowLooper.idleMainLooper()
            if (!started.get().isFinishing) return started.get()
            close()
        }
        throw AssertionError("the main window closed at every start")
    }
}
