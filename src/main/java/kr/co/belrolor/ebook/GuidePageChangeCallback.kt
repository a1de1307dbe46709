package kr.co.belrolor.ebook

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Guide pages of the first start: the last page shows the start button, the others the next
 * button.
 */
class GuidePageChangeCallback(val activity: SplashActivity) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        val binding = activity.binding
        val isLast = position == (binding.pager.adapter?.itemCount ?: 0) - 1
        binding.button2.visibility = if (isLast) View.VISIBLE else View.GONE
        binding.button1.visibility = if (isLast) View.GONE else View.VISIBLE
    }
}
