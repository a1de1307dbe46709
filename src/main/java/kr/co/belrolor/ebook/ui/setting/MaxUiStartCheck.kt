package kr.co.belrolor.ebook.ui.setting

import kr.co.belrolor.ebook.MaxUtil
import app.provider.SingletonProvider

/**
 * Runs the login check without its own loading indicator. It must be called from a coroutine.
 */
internal suspend fun runMaxUiStartCheck(fragment: SettingFragment) =
    MaxUtil.checkAndUpdateIfNeeded(
        fragment.requireActivity(),
        { SingletonProvider(15)() },
        { SingletonProvider(29)() },
        showNetworkError = false
    )
