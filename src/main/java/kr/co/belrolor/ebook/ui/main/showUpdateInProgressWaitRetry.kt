/*
 * Does the same as the non-retry wait above, except that the MainFragmentInitTask callback is
 * built with code 1 instead of 0.
 */
package kr.co.belrolor.ebook.ui.main

import kr.co.belrolor.lib.ui.WaitDialog
import kr.co.belrolor.ebook.ui.main.MainFragmentInitTask as MainWaitCallback

internal fun showUpdateInProgressWaitRetry(fragment: MainFragment) {
    WaitDialog(fragment.mActivity).wait(
        "\ucd5c\uc2e0 db \uc815\ubcf4\ub85c \uc5c5\ub370\uc774\ud2b8 \uc911\uc785\ub2c8\ub2e4. \uc571 \uc885\ub8cc\ub97c \ud558\uc2dc\uc9c0 \ub9c8\uc2dc\uae38 \ubd80\ud0c1\ub4dc\ub9bd\ub2c8\ub2e4.",
        MainWaitCallback(fragment, 1)
    )
}
