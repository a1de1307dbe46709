/*
 * Reloads the main fragment when the activity is MainActivity; any other activity is ignored.
 */
package kr.co.belrolor.ebook.ui.viewer

import android.app.Activity
import kr.co.belrolor.ebook.MainActivity

internal fun remainRentTimeReload(activity: Activity) {
    if (activity is MainActivity) {
        val mainActivity = activity
        mainActivity.fragmentReload()
    }
}
