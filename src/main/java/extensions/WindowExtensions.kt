package extensions

import android.app.Activity
import android.view.Window
import android.view.WindowManager

/** Lays a dialog's window out like the activity's: full screen when the activity is, and the same display-cutout mode. */
fun Activity?.configureWindow(window: Window?) {
    val activityWindow = this?.window ?: return
    if (window == null) {
        return
    }
    if (activityWindow.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
    window.attributes = window.attributes.also {
        it.layoutInDisplayCutoutMode = activityWindow.attributes.layoutInDisplayCutoutMode
    }
}
