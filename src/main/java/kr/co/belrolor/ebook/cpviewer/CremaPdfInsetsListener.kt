/*
 * Pads the pen submenu in the PDF fragment's binding from navigation-bar insets whenever insets
 * are dispatched, and returns the insets unchanged.
 */
package kr.co.belrolor.ebook.cpviewer

import android.view.View
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat
import androidx.media3.session.legacy.ViewerPreferences
import app.background.CommonUtils

/**
 * 시스템 인셋 적용 리스너.
 */
class CremaPdfInsetsListener(
    val fragment: CremaPDFMainFragment
) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsets?): WindowInsets {
        val fragment = this.fragment
        try {
            val hasNavigationBar = CommonUtils.hasNavigationBar(fragment.mActivity)
            // The top padding gets the navigation bar height in two cases: a navigation bar exists
            // and the status bar is off, or the status bar is on and the soft-key setting is off.
            // In every other case it is 0.
            val bottomNavHeight =
                if (hasNavigationBar && !ViewerPreferences.isStatusBarOn() ||
                    ViewerPreferences.isStatusBarOn() && ViewerPreferences.isSoftKeyOff()
                ) {
                    CommonUtils.getNavigationBarHeight()
                } else {
                    0
                }

            // With null insets, the left, right and bottom padding fall back to 0.
            val realInsets = insets?.let {
                WindowInsetsCompat.toWindowInsetsCompat(it, null)
                    .getInsets(WindowInsetsCompat.Type.navigationBars())
            }

            val binding = fragment.binding!!
            val menuView = binding.viewerViewSubPen.root
            menuView.setPadding(
                realInsets?.left ?: 0,
                bottomNavHeight,
                realInsets?.right ?: 0,
                realInsets?.bottom ?: 0
            )
        } catch (e: Exception) { }

        return insets!!
    }
}
