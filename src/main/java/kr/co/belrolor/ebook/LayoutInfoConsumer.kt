package kr.co.belrolor.ebook

import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import app.background.CommonUtils as PrefUtils

class LayoutInfoConsumer(val activity: MainActivity) : Consumer<WindowLayoutInfo> {
    override fun accept(layoutInfo: WindowLayoutInfo) {
        // Non-foldable devices ignore every layout update, so the half-open flags keep whatever
        // values they already had.
        if (PrefUtils.isFoldableDevice()) {
            // Reset the fold posture flags before the new layout info is applied on the UI thread
            activity.mISHalfOpen = false
            activity.mISVeticalHalfOpen = false
            activity.runOnUiThread { MainActivity.onWindowLayoutInfo(layoutInfo, activity) }
        }
    }
}
