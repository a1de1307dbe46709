package app.popup

import android.os.Handler
import android.os.Looper
import android.widget.PopupWindow

/** A drop-down list in a popup window; a touch scroll of its list first runs the pending resize. */
class DropDownPopup(@JvmField val popupWindow: PopupWindow) {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    val resizeRunnable = Runnable { popupWindow.update() }
}
