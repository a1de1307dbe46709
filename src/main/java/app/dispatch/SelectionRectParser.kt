/*
 * Turns selection strings from the page, made of comma-separated groups of four dot-separated
 * integers, into touch rectangles around the start and end handles. parseRect reads the first
 * group and widens it by density-scaled margins; parseEndRect reads the last group. For one
 * selection, parseRect must run before parseEndRect. parseRect records leftClipped and lastRect,
 * which parseEndRect reads to keep the end rect right of the start rect; parseEndRect then clears
 * leftClipped.
 */
package app.dispatch

import android.graphics.Rect
import app.background.CommonUtils
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity

class SelectionRectParser(context: ReadONBookRenderActivity) {

    /** Whether the left side was clipped in parseRect() */
    var leftClipped: Boolean = false

    /** Last parsed start rect (used by parseEndRect() for edge clamping) */
    var lastRect: Rect? = null

    /** Density scale factor */
    val scale: Float

    init {
        // This sets the shared companion field, so every instance reads the most recently loaded
        // dimension.
        selectionAreaDp = context.resources.getDimension(R.dimen.selection_rect_area_dp)
        scale = CommonUtils.getDensity()
    }

    fun parseRect(rectStr: String?): Rect? {
        // Strings containing '|' return null without being parsed.
        if (rectStr == null || rectStr.contains("|")) return null

        val parts = rectStr.split(",").toTypedArray()
        val values = parts[0].split(".").toTypedArray()
        // Only the first group is read here, and it must have exactly four parts or null is
        // returned.
        if (values.size != 4) return null

        val rect = IntArray(4)
        try {
            rect[0] = values[0].toInt()
            rect[1] = values[1].toInt()
            rect[2] = values[0].toInt()
            rect[3] = values[3].toInt()
        } catch (e: Exception) {
            return null
        }

        // Extend the rect to cover selection handles
        rect[0] -= (24f * scale).toInt()
        // For example, at scale 2 a left of 30 becomes 30 - 48 = -18 and clamps to 0. The right
        // then gains 36 instead of 24, and leftClipped is set for parseEndRect.
        if (rect[0] < 0) {
            rect[0] = Math.abs(rect[0])
            rect[0] = 0
            rect[2] += (18f * scale).toInt()
            leftClipped = true
        } else {
            rect[2] += (12f * scale).toInt()
        }
        // The top moves up by 12 * scale while the bottom grows by a fixed 12. A negative top is
        // clamped to 0 and its overflow is added to the bottom.
        rect[1] -= (12f * scale).toInt()
        rect[3] += 12
        if (rect[1] < 0) {
            val abs2 = Math.abs(rect[1])
            rect[1] = 0
            rect[3] += abs2
        }
        if (rect[2] < 0) rect[2] = 0

        // Only the stored left edge is pushed out by selectionAreaDp, so lastRect.right, which
        // parseEndRect compares against, is unchanged.
        lastRect =
                Rect(
                        rect[0] - selectionAreaDp.toInt(),
                        rect[1],
                        rect[2],
                        rect[3],
                )
        return lastRect
    }

    fun parseEndRect(rectStr: String?): Rect? {
        if (rectStr == null || rectStr.contains("|")) return null

        val parts = rectStr.split(",").toTypedArray()
        // Use the last comma-separated part
        val lastPart = parts[parts.size - 1]
        // The end handle uses the last group, and its third value feeds both the left and right
        // edges.
        val values = lastPart.split(".").toTypedArray()
        if (values.size != 4) return null

        val rect = IntArray(4)
        try {
            rect[0] = values[2].toInt()
            rect[1] = values[1].toInt()
            rect[2] = values[2].toInt()
            rect[3] = values[3].toInt()
        } catch (e: Exception) {
            return null
        }

        // The clipped flag is consumed here, so it affects only the next end rect.
        if (!leftClipped) {
            rect[0] -= 12
            rect[2] += (24f * scale).toInt()
            if (rect[0] < 0) {
                val abs0 = Math.abs(rect[0])
                rect[0] = 0
                rect[2] += abs0
            }
        } else {
            leftClipped = false
            rect[0] -= 12
            rect[2] += (24f * scale).toInt()
            val savedRight = rect[2]
            // Keep the end rect from overlapping the start rect
            val lr = lastRect
            // This moves both edges right so the end rect starts at lastRect.right; for example, a
            // left of 80 against a start right of 100 shifts both edges by 20.
            if (lr != null && rect[0] < lr.right) {
                val diff = lr.right - rect[0]
                rect[0] += diff
                rect[2] = savedRight + diff
            }
        }
        rect[1] -= 12
        rect[3] += (12f * scale).toInt()
        if (rect[1] < 0) {
            val abs1 = Math.abs(rect[1])
            rect[1] = 0
            rect[3] += abs1
        }
        // Both horizontal edges are capped at the screen width before selectionAreaDp is added to
        // the right, so the returned right edge may pass the screen width by that amount.
        val maxDisplay = CommonUtils.getScreenWidth()
        if (rect[0] > maxDisplay) rect[0] = maxDisplay
        if (rect[2] > maxDisplay) rect[2] = maxDisplay
        return Rect(rect[0], rect[1], rect[2] + selectionAreaDp.toInt(), rect[3])
    }

    companion object {
        /** Extra selection area in px, read from a dimension resource */
        @JvmField
        var selectionAreaDp: Float = 0f
    }
}
