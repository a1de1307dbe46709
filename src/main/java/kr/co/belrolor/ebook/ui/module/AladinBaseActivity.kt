/*
 * Base activity that applies the app's night mode and theme before super.onCreate, so the first
 * layout inflation already uses them. In e-ink mode it forces light mode for both the app-wide
 * default and this activity's delegate. Otherwise EbookUtils.getThemeMode() picks the mode: 0
 * forces light, 1 forces dark, and any other value follows the system. isNewOnCreate is set when
 * the forced mode contradicts the system's current night state. onResume and onDestroy only log
 * before calling the superclass.
 */
package kr.co.belrolor.ebook.ui.module

import android.app.UiModeManager
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.media.EbookUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import kr.co.belrolor.ebook.ui2.R.color
import kr.co.belrolor.ebook.ui2.R.style
import util.BaseLog

/**
 * class Info AladinBaseActivity
 * AladinBaseActivity
 *
 * [AladinBaseActivity.onCreate] : 테마설정 공통화
 * [AladinBaseActivity.onDestroy] : 로깅
 * [AladinBaseActivity.onResume] : 로깅
 */


open class AladinBaseActivity : AppCompatActivity() {

    var isNewOnCreate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        BaseLog.d()

        var systemNightMode = -1

        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
        systemNightMode = uiModeManager.nightMode
        EbookUtils.getThemeMode()
        if (EbookUtils.isEinkMode()) {
            // Masking with UI_MODE_NIGHT_MASK keeps only the night bits, so the result can be
            // compared directly with UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO.
            val isSystemNightmode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (isSystemNightmode == Configuration.UI_MODE_NIGHT_YES) {
                // 시스템다크모드에서 이링크로 전환되면 리로드
                isNewOnCreate = true
            }
            // Setting both the delegate's local mode and the app-wide default puts this activity
            // and any activity created later into light mode.
            delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            // The status bar color is set in the e-ink, light and follow-system branches but not
            // in the dark branch.
            window.statusBarColor = getColor(color.black_t3)
            setTheme(style.AppTheme21_base_eink)
        } else {
            val delegateNightMode = delegate.localNightMode

            val isSystemNightmode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            // Example: with mode 1 while the system is in light mode, masked uiMode equals
            // UI_MODE_NIGHT_NO, so isNewOnCreate becomes true and dark mode is forced.
            when (EbookUtils.getThemeMode()) {
                0 -> {
                    window.statusBarColor = getColor(color.black_t3)
                    if (isSystemNightmode == Configuration.UI_MODE_NIGHT_YES) {
                        // 시스템다크모드에서 라이트로 전환되면 리로드
                        isNewOnCreate = true
                    }
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
                }

                1 -> {
                    if (isSystemNightmode == Configuration.UI_MODE_NIGHT_NO) {
                        // 시스템라이트모드에서 다크로 전환되면 리로드
                        isNewOnCreate = true
                    }
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
                }

                else -> {
                    window.statusBarColor = getColor(color.black_t3)
                    AppCompatDelegate.setDefaultNightMode(-1)
                    delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                }
            }

            setTheme(style.AppTheme21_base)
        }

        //테마설정 후 onCreate() 호출
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        BaseLog.d()
        val hCurrentNightMode = (resources.configuration.uiMode)
        val delegateNightMode = delegate.localNightMode

        super.onResume()
    }

    override fun onDestroy() {
        BaseLog.d()

        super.onDestroy()
    }
}
