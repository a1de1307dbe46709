/*
 * Passes the R.id.settingFragment id to navigate.
 */
package kr.co.belrolor.ebook.ui.setting

import kr.co.belrolor.ebook.R

suspend fun SettingFragment.onViewCreatedNavigate() {
    navigate(R.id.settingFragment)
}
