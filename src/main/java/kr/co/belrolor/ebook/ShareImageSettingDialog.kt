/*
 * Shows a full-height bottom settings dialog for the share image screen that hosts a
 * FontSelectionPanel. init falls back to the first default font when no style is given, then finds
 * the content container and the back button. It hides the top shadow on e-ink or wide screens and
 * sets up the panel in the container with the chosen style and a ReaderDispatcher bound to this
 * dialog.
 */
package kr.co.belrolor.ebook

import android.support.v4.media.EbookUtils
import android.view.KeyboardShortcutGroup
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import com.garvirio.crema.module.db.`object`.FontInfo
import app.reader.engine.ReaderDispatcher
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.epubreader.definition.FontStyle
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.controls.FontSelectionPanel
import kr.co.belrolor.lib.widget.MultiDialog
import app.background.CommonUtils

class ShareImageSettingDialog(
    activity: ShareImageActivity,
    style1: FontStyle?,
    val listener: ReaderDispatcher
) : MultiDialog(
    activity, MultiDialog.DIALOG_AL_SETTING_BOTTOM_FULL,
    R.layout.inpage_setting_share_img_dlg, -1, true,
    R.style.FullHeightDialogViewerSetting
), View.OnClickListener {

    /**
     * Never null after init, because a missing style1 is replaced by defaultStyle.
     */
    var style: FontStyle?

    val controller = FontSelectionPanel()

    val defaultStyle = FontStyle(
        FontInfo.DEFAULT_FONT_NAMES[0],
        FontInfo.DEFAULT_FONT_NAMES[0],
        FontInfo.DEFAULT_FONT_PATHS[0]
    )


    val container: ViewGroup
    val prevButton: View

    override fun onClick(v: View) {
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    override fun onProvideKeyboardShortcuts(
        data: MutableList<KeyboardShortcutGroup>,
        menu: Menu?,
        deviceId: Int
    ) {
    }


    init {
        style = if (style1 == null) defaultStyle else style1

        container =
            findViewById<View>(R.id.inpage_setting_allset_inside) as ViewGroup
        prevButton =
            findViewById<View>(R.id.setting_prev)!!
        // The back button closes the dialog (DialogDismissListener with code 2).
        prevButton.setOnClickListener(DialogDismissListener(this, 2))

        // The shadow is hidden in e-ink mode or when getScreenWidth reports 720 or more.
        if (EbookUtils.isEinkMode() || CommonUtils.getScreenWidth() >= 720) {
            findViewById<View>(R.id.inpage_setting_top_shadow)
                .visibility = View.GONE
        }

        // style!! cannot throw here, because init assigned a non-null style a few lines above.
        controller.setup(mContext, 1, container, null, null, style!!,
            ReaderDispatcher(25, this)
        )
    }

}
