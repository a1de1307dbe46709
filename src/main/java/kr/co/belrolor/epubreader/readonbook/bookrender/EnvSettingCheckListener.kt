/*
 * Routes a toggle in the environment-settings dialog to one setting, chosen by the checkType fixed
 * when the listener is built, so each control gets its own instance. Most branches only copy
 * isChecked into a field of dialog.prefs, and the two-page branches store it as 1 or 0. Branch 0
 * also writes the flag to the "epub_env_setting" shared preferences and reapplies screen
 * orientation, and branch 6 also hands the flag to the dialog. Branch 7 stores the underline style
 * through FontStyle, updates the dialog's preview page by JavaScript and reopens the current book.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.widget.CompoundButton
import app.background.CommonUtils
import kr.co.belrolor.epubreader.definition.FontStyle
import kr.co.belrolor.lib.ui.Alert
import fontpicker.ConnectivityHelper as EnvSetting
import web.bridge.ReadOnWebView

/**
 * 환경설정 다이얼로그의 체크박스/스위치 변경 리스너
 *
 * checkType:
 * - 0: LOCK_SCREEN
 * - 1: SHOW_GUIDE
 * - 2: SHOW_PAGE_NUMBER
 * - 3: VOLUME_KEY_PAGE
 * - 4: PAGE_TWO
 * - 5: PAGE_EFFECT
 * - 6: OVERLAY
 * - 7: TEXT_UNDERLINE
 * - 8: BOLD_TEXT
 * - 9: HYPHENATION
 * - 10: KEEP_SCREEN_ON
 * - 그 외: IMMERSIVE
 */
class EnvSettingCheckListener(private val dialog: EnvSettingDialog, private val checkType: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The branch depends only on checkType and never on buttonView; for example checkType 4
        // with isChecked true sets landscapeTwoPage to 1.
        when (checkType) {
            0 -> {  /* LOCK_SCREEN */
                dialog.prefs.lockScreen = isChecked
                val settingListener = dialog.settingListener
                EnvSetting.getInstance()
                val activity = settingListener.activity
                // Mode 0 is Context.MODE_PRIVATE, and commit() writes synchronously, so the flag
                // is on disk before orientation is reapplied below.
                val editor = activity.context.getSharedPreferences("epub_env_setting", 0).edit()
                editor.putBoolean("LockScreen2019", isChecked)
                editor.commit()

                // The current orientation is saved under AL_ORIENTATION_VIEWER_VALUE only when
                // locking; unlocking leaves the last saved value as it was.
                if (isChecked) {
                    val orientation = CommonUtils.getOrientationValue(activity.context)
                    CommonUtils.saveIntPref(orientation, "AL_ORIENTATION_VIEWER_VALUE")
                }
                // Runs for both lock and unlock.
                activity.applyOrientation()
            }
            1 -> {  /* PAGE_NUMBER_VIEW */
                dialog.prefs.showPageNum = isChecked
            }
            2 -> {  /* TOP_TITLE_VIEW */
                dialog.prefs.showTopTitle = isChecked
            }
            3 -> {  /* BOOKMARK_LINK_MEMO */
                dialog.prefs.bookmarkLinkMemo = isChecked
            }
            4 -> {  /* LANDSCAPE_TWO_PAGE */
                // Stored as an Int, so checked gives 1 and unchecked gives 0.
                dialog.prefs.landscapeTwoPage = if (isChecked) 1 else 0
            }
            5 -> {  /* PORTRAIT_TWO_PAGE */
                dialog.prefs.portraitTwoPage = if (isChecked) 1 else 0
            }
            6 -> {  /* VERTICAL_MODE */
                dialog.prefs.disabledOverlays = isChecked
                // Besides storing the flag in prefs, this passes it to the dialog itself.
                dialog.setDisabledOverlays(isChecked)
            }
            7 -> {  /* TEXT_UNDERLINE */
                // The underline flag is kept through FontStyle with the dialog context, not in
                // dialog.prefs.
                FontStyle.setTextUnderLine(dialog.mContext, isChecked)
                if (isChecked) {
                    // The notice is shown only when underline is turned on.
                    Alert.OK(dialog.mContext, "난독증 완화를 위한 기능입니다. \n설정 시 모든 도서의 모든 텍스트에 밑줄이 표시됩니다.")
                }

                // The dialog's preview page shows the change.
                (dialog.pageView as ReadOnWebView).loadUrl(
                    "javascript:changeStyleSheet2('text-decoration', '${if (isChecked) "underline" else ""}', 'text-underline-position', '${if (isChecked) "under" else ""}')"
                )
                // The viewer is set up and its cache cleared before the book is reopened from its
                // own bookInfo with -1, -1 as the two position arguments.
                val activity = dialog.settingListener.activity
                activity.bookCtrl.setupViewer()
                activity.bookCtrl.clearCache()

                val BookCtrl = activity.bookCtrl
                BookCtrl.openBook(BookCtrl.bookInfo, -1, -1)
            }
            8 -> {  /* GESTURE_BRIGHTNESS */
                dialog.prefs.gestureBrightness = isChecked
            }
            9 -> {  /* USER_BRIGHTNESS */
                dialog.prefs.userBrightness = isChecked
            }
            10 -> {  /* BORDER_BOTTOM */
                dialog.prefs.borderBottom = isChecked
            }
            else -> {  /* FLING_REFRESH */
                // Every checkType outside 0 to 10 lands here, including negative values.
                dialog.prefs.flingRefresh = isChecked
            }
        }
    }
}
