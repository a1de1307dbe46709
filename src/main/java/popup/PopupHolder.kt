package popup

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import kr.co.belrolor.epubreader.R

/**
 * The reader's selection popup (layout reader_selection_popup): the actions on the selected text,
 * whose buttons call the activity's click handlers (clickHighlight, clickMemo, clickShare, clickDic,
 * clickTypoError), or a memo's text. menuType tells what it was opened on: 0 a selection, 2 a memo.
 */
class PopupHolder(val activity: Activity) {
    var popupWindow: PopupWindow? = null
    var menuType = 0
    var onMemoClosed: Runnable? = null

    fun isShowing(): Boolean = popupWindow?.isShowing == true

    fun dismiss() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    fun close(clearSelection: Boolean) = dismiss()

    /** Keeps the popup but hides its content (e.g. while the selection is carried to the next page). */
    fun hide() = setVisible(false)

    fun setVisible(visible: Boolean) {
        popupWindow?.contentView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun refresh() {
        popupWindow?.update()
    }

    /**
     * Shows the actions above the selection (left, top .. right, bottom), or below it when there is
     * no room above; nothing is shown while read-aloud plays.
     */
    fun showPopupPosition(left: Int, ttsPlaying: Boolean, top: Int, right: Int, bottom: Int,
                          width: Int, height: Int, offsetX: Int, offsetY: Int, memo: Boolean) {
        if (ttsPlaying) {
            return
        }
        menuType = if (memo) 2 else 0
        show(null, left + offsetX, top + offsetY, bottom + offsetY)
    }

    /** Shows a memo's text at the top of the page; [onClose] runs when it closes. */
    fun showMemo(cfi: String?, text: String?, onClose: Runnable?) {
        menuType = 2
        onMemoClosed = onClose
        show(text ?: "", 0, 0, 0)
    }

    /** Event 3 (the page moved) closes the popup. */
    fun notifyEvent(event: Int, ttsPlaying: Boolean, page: Int, a: Int, b: Int, position: Int,
                    c: Int, d: Int, e: Int, flag: Boolean) {
        if (event == 3) {
            dismiss()
        }
    }

    private fun show(memoText: String?, x: Int, top: Int, bottom: Int) {
        dismiss()
        val content = LayoutInflater.from(activity).inflate(R.layout.reader_selection_popup, null)
        val memoView = content.findViewById<TextView>(R.id.selection_popup_memo_text)
        if (memoText != null) {
            memoView.text = memoText
            memoView.visibility = View.VISIBLE
            content.findViewById<View>(R.id.selection_popup_buttons).visibility = View.GONE
        }
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val window = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.isOutsideTouchable = true
        val onClose = onMemoClosed
        window.setOnDismissListener { if (memoText != null) onClose?.run() }
        val y = if (top - content.measuredHeight >= 0) top - content.measuredHeight else bottom
        window.showAtLocation(activity.window.decorView, Gravity.NO_GRAVITY, x, y)
        popupWindow = window
    }
}
