package kr.co.belrolor.epubreader.readonbook.bookrender

import kotlin.jvm.internal.Ref
import task.Task

/**
 * Gets the selection's rectangle from the page script ("left,top,right,bottom" in page px) and
 * shows the selection popup over it. popupOnly (1 in the shared ref) shows the actions alone; 0
 * keeps the selection for its handles as well.
 */
class SelectedAreaCallback(
    val activity: ReadONBookRenderActivity,
    val showPopupOnly: Boolean,
    val popupOnly: Ref.IntRef
) : Task() {
    override fun run() {
        val parts = result?.split(",")?.mapNotNull { it.trim().toFloatOrNull() } ?: return
        if (parts.size < 4) return
        val ctrl = activity.bookCtrl
        // Page px to screen px, from where the page's view stands on the screen.
        val scale = ctrl.density * ctrl.zoomScale
        val origin = IntArray(2)
        ctrl.contentView.getLocationOnScreen(origin)
        val left = (parts[0] * scale).toInt()
        val top = (parts[1] * scale).toInt()
        val right = (parts[2] * scale).toInt()
        val bottom = (parts[3] * scale).toInt()
        if (popupOnly.element == 0) {
            ctrl.hasSelection = true
        }
        activity.memoController?.showPopupPosition(
            left, activity.ttsPlaying, top, right, bottom,
            right - left, bottom - top, origin[0], origin[1], false
        )
    }
}
