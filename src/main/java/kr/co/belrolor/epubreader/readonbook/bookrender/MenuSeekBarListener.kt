/*
 * Drives one of three seek bars in the reader menu, chosen by mode: 0 sets screen brightness, 1
 * seeks by page number, and any other value seeks by chapter index. While the user drags, modes
 * other than 0 update a label by posting DialogTextRunnable to the fragment's handler. On release,
 * they move bookCtrl, clear page state, refresh the page buttons and hide the label. Mode 1 also
 * saves the starting page in pageHistoryCircle when a drag begins.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import binding.ButtonRowBinding
import kr.co.belrolor.epubreader.definition.ChapterDefinition

class MenuSeekBarListener(
    private val fragment: MenuDialogFragment,
    private val mode: Int
) : SeekBar.OnSeekBarChangeListener {

    /**
     * Cast on each access; it throws ClassCastException if the fragment's listener is not a
     * MenuActionHandler.
     */
    private val menu: MenuActionHandler
        get() = fragment.menuEventListener as MenuActionHandler

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (mode) {
            0 -> if (fromUser) {
                menu.activity.setScreenBrightness(progress)
            }
            1 -> if (fromUser) {
                var pageStr: String
                // Progress is zero-based and pages are one-based. In two-page mode, progress 4
                // displays "5-6".
                val pageNum = seekBar.progress + 1
                pageStr = if (menu.activity.bookCtrl.isTwoPageMode) {
                    "" + pageNum + "-" + (pageNum + 1)
                } else {
                    "" + pageNum
                }
                val btnFrag = fragment.binding as ButtonRowBinding
                // The total is max + 1, so a max of 199 shows " / 200".
                val info = fragment.buildPageInfoText(
                    pageStr,
                    " / " + (btnFrag.playerControls.seekBar1.max + 1)
                )
                btnFrag.playerControls.timeView.setText(info)
                val pageInfoStore = menu.activity.bookCtrl.pageInfoStore
                // A missing store gives an empty title, which hides the label.
                val layerName = pageInfoStore?.getChapterTitle(progress) ?: ""
                if (TextUtils.isEmpty(layerName)) {
                    btnFrag.labelView.visibility = View.GONE
                } else {
                    btnFrag.labelView.visibility = View.VISIBLE
                    fragment.mHandler.post(
                        DialogTextRunnable(
                            fragment,
                            layerName!!,
                            0
                        )
                    )
                }
            }
            else -> if (fromUser) {
                // This mode needs a non-null pageInfoStore. A progress outside 0 until count
                // yields an empty keyword, which hides the label.
                val pageInfoStore = menu.activity.bookCtrl.pageInfoStore!!
                val keyword: String
                if (progress > -1) {
                    keyword = if (progress < pageInfoStore.count) {
                        (pageInfoStore.layers.get(progress) as ChapterDefinition)
                            .label
                    } else {
                        ""
                    }
                } else {
                    keyword = ""
                }
                val menuFrag = fragment.binding as ButtonRowBinding
                if (TextUtils.isEmpty(keyword)) {
                    menuFrag.labelView.visibility = View.GONE
                } else {
                    menuFrag.labelView.visibility = View.VISIBLE
                    fragment.mHandler.post(
                        DialogTextRunnable(
                            fragment,
                            keyword!!,
                            1
                        )
                    )
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        when (mode) {
            0 -> {}
            1 -> {
                val menuEventHandler = menu
                // The page before the jump is saved only for reflowable books with a current page
                // above 0, and only while the history control is enabled.
                if (menuEventHandler.isReflowable() && menuEventHandler.getCurrentPage() > 0 && fragment.pageHistoryCircle.isEnabled) {
                    fragment.pageHistoryCircle.push(menuEventHandler.getCurrentPage())
                }
            }
            else -> {}
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        when (mode) {
            0 -> {}
            1 -> {
                val menuEventHandler = menu
                // Uses the same +1 conversion as the label, and gestureHelper records the target
                // page before the turn.
                val targetPage = seekBar.progress + 1
                val activity = menuEventHandler.activity
                activity.gestureHelper.push(targetPage)
                activity.bookCtrl.turnToPage(targetPage)
                activity.bookCtrl.clearPageState()
                fragment.updatePageButtons()
                (fragment.binding as ButtonRowBinding).labelView.visibility = View.GONE
            }
            else -> {
                val menuEventHandler = menu
                val pageIndex = seekBar.progress
                val activity = menuEventHandler.activity
                // The chapter bar passes the zero-based progress with no +1.
                activity.bookCtrl.goToPageIndex(pageIndex, 1)
                activity.bookCtrl.clearPageState()
                fragment.updatePageButtons()
                (fragment.binding as ButtonRowBinding).labelView.visibility = View.GONE
            }
        }
    }
}
