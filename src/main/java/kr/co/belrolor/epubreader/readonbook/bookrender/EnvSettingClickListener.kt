/*
 * Handles clicks in the settings dialog: type 0 dismisses it, and any other type resets the
 * environment settings to defaults. The reset writes default values into the activity's
 * settingManager.envSetting, saves and applies them, builds a new EnvSetting from the result and
 * makes it the activity's curEnvSetting. Any open settings dialog then takes that object as its
 * prefs and refreshes its views, brightness and touch-area label. Last, the book is relaid out and
 * rendered with curEnvSetting, so the relayout must come after curEnvSetting is replaced.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.view.View
import app.background.CommonUtils
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.epubreader.definition.FontStyle
import fontpicker.ConnectivityHelper as EnvSetting

/**
 * EnvSettingClickListener - 환경설정 다이얼로그 클릭 리스너
 *
 * type 값:
 * - 0: CLOSE (다이얼로그 닫기)
 * - 그 외: 설정 초기화 (기본값)
 */
class EnvSettingClickListener(private val dialog: EnvSettingDialog, private val type: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {  // CLOSE
                dialog.dismiss()
            }

            else -> {  // 기본값
                initEnvSetting()
            }
        }
    }

    /**
     * 환경설정 초기화
     */
    private fun initEnvSetting() {
        val activity = dialog.settingListener.activity
        val lPm = activity.settingManager
        // prefs is changed in place, so the manager's own envSetting holds the defaults before it
        // is saved.
        val prefs = lPm.envSetting as EnvSetting

        // 모든 환경설정을 기본값으로 초기화
        prefs.fontStyleIndex = CommonUtils.getFontStyleIndex()
        prefs.bookmarkLinkMemo = false
        prefs.lockScreen = false
        prefs.showLargeTitle = true
        prefs.brightnessMode = 0
        prefs.disabledOverlays = false
        prefs.tapZoom = true
        prefs.showPageNum = true
        prefs.showTopTitle = false
        prefs.highlightColor = Color.parseColor(ThemeColors.accentColor)
        prefs.borderBottom = false
        // landscapeTwoPage keeps any stored "PageTwoPageType" value; with none stored it becomes 1
        // when CommonUtils.isTwoPageDefault() is true and 0 otherwise.
        val twoPageDefault = if (CommonUtils.isTwoPageDefault()) 1 else 0
        val preferences = lPm.envPrefs
        prefs.landscapeTwoPage = preferences.getInt("PageTwoPageType", twoPageDefault)
        prefs.userBrightness = false
        prefs.pageEffect = 0
        prefs.gestureBrightness = true
        prefs.flingRefresh = true
        prefs.save(preferences)
        prefs.applyPrefsWithContext(preferences, lPm.context as Context)

        prefs.save(activity.settingManager.envPrefs)

        // The new object is what both the activity and the open dialog read from here on.
        val newPrefs = EnvSetting(prefs)
        activity.curEnvSetting = newPrefs

        // 열려 있는 환경설정 다이얼로그 화면 갱신
        activity.alertDialog?.run {
            // settingsChanged is set before it is passed to applyEnvSetting below.
            settingsChanged = true
            this.prefs = newPrefs
            val realActivity = mContext
            // Underline is turned off as part of the reset, outside the EnvSetting fields.
            FontStyle.setTextUnderLine(realActivity, false)

            androidx.media3.session.legacy.c_2.P(0, "epub_env_setting")
            // The label is the entry of R.array.touch_area_type at the index that c_2.A returns
            // for "epub_env_setting".
            touchModeView.text =
                realActivity.resources.getTextArray(R.array.touch_area_type)[androidx.media3.session.legacy.c_2.A("epub_env_setting")]

            val seekBar = brightnessBar.seekBar
            EnvSetting.getInstance()
            // The seek bar is set from the stored brightness, and that progress is then applied as
            // the screen brightness.
            seekBar.progress = EnvSetting.load(realActivity, "epub_env_setting")
            val level = brightnessBar.seekBar.progress
            val listener = settingListener
            listener.activity.setScreenBrightness(level)
            listener.applyEnvSetting(this.prefs, settingsChanged)

            setupViews(pageView)
        }

        activity.run {
            // This runs after the dialog refresh and uses the replaced curEnvSetting; rendering
            // follows with -1, -1.
            bookCtrl.relayoutPage(curFontStyle, curEnvSetting, true)
            bookCtrl.renderAfterLayout(-1, -1)
        }
    }
}
