/*
 * Handles clicks on the buttons of FontSettingDialog, chosen by action. Action 0 closes the
 * dialog. Action 1 toggles the apply-to-all flag and saves it to preferences and c_2.v0. Any other
 * value resets the font settings: it builds a FontStyle from saved preferences and gives it to the
 * activity. If the main dialog is open, it also gives that style to the dialog's views and
 * previewer and reapplies every style aspect to the preview web view. Finally it relays the book
 * page.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.media3.session.legacy.c_2
import com.garvirio.crema.module.db.`object`.FontInfo
import app.background.CommonUtils
import kr.co.belrolor.epubreader.definition.FontStyle

class SettingClickListener(
    val dialog: FontSettingDialog,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> dialog.dismiss()
            1 -> {
                // The new value is toggled, shown on the button, saved, and mirrored as a number;
                // for example, false becomes true, is stored as true, and sets c_2.v0 to 1.
                dialog.applyToAll = !dialog.applyToAll
                dialog.updateApplyAllButton()
                CommonUtils.putBoolean("viewer_setting_apply_set_all",
                    dialog.applyToAll
                )
                c_2.v0 = if (dialog.applyToAll) 1 else 0
            }
            else -> {
                // reset
                val a = dialog.settingListener.activity
                val settingManager = a.settingManager
                val style = FontStyle()
                style.initFontStyle(settingManager.prefs, settingManager.context)
                // defaultStyle is the one object then handed to the activity, the dialog and the
                // previewer, so all three hold the same reference.
                val defaultStyle = FontStyle(style)
                a.fontStyle = defaultStyle
                val bookViewer = a.mainDialog
                // Dialog updates happen only when mainDialog is non-null; the relayout at the end
                // runs either way.
                if (bookViewer != null) {
                    bookViewer.resetApplied = true
                    bookViewer.fontStyle = defaultStyle
                    bookViewer.updateFontViews()
                    bookViewer.styleSelector.setCheckIndex(0)
                    val webView = bookViewer.webView
                    bookViewer.webView = webView
                    val previewer = bookViewer.previewer
                    previewer.fontStyle = bookViewer.fontStyle
                    previewer.webView = webView
                    // A main-looper Handler is created only when none exists, so an existing one
                    // is reused.
                    if (bookViewer.handler == null) {
                        bookViewer.handler = Handler(Looper.getMainLooper())
                    }
                    val preview = bookViewer.previewer
                    // prepare runs before the JavaScript call and each apply step, all of which
                    // act on preview.webView, with font size taken from the preview's own style.
                    preview.prepare()
                    preview.webView.loadUrl("javascript:fontAdded(\"\", \"\", \"null\")")
                    preview.applyFontSize(preview.fontStyle.mFontSizeLevel)
                    preview.applyLineSpacing()
                    preview.applyMargin()
                    preview.applyParagraphSpacing()
                    preview.applyAlignment()
                    preview.applyTheme()
                    bookViewer.defaultStyleButton.callOnClick()
                    val info = FontInfo()
                    info.fontPosType = "in_app"
                    bookViewer.fontListAdapter.clearSelection()
                    // The font list selection is cleared first so that only this in-app font ends
                    // up selected.
                    bookViewer.selectFont("\uc6d0\ubcf8 \uae00\uaf34", info)
                    c_2.P(0, "epub_env_setting")
                    // Setting false before the simulated click gives the apply-all button's
                    // handler a known starting state.
                    bookViewer.applyToAll = false
                    bookViewer.applyAllButton.callOnClick()
                }
                val bookCtrl = a.bookCtrl
                val fontStyle = a.fontStyle
                val curEnvSetting = a.curEnvSetting
                // a.fontStyle now holds defaultStyle, so the page is laid out again with the reset
                // style.
                bookCtrl.relayoutPage(fontStyle, curEnvSetting, true)
            }
        }
    }
}
