/*
 * Signs the user out of the info's store, then lets MainActivity run its login check toward the
 * bookshelf, and finally reloads every view.
 */
package kr.co.belrolor.ebook.ui.main

import com.garvirio.crema.module.db.`object`.UserInfo

import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.manager.AccountUtils

internal fun logoutAndMoveToLogin(fragment: MainFragment, info: UserInfo) {
    AccountUtils.logout(fragment.mActivity, fragment.getDbHelper(), info.storeId, fragment.purchasePreferences)
    (fragment.mActivity as MainActivity).setLoginCheckAndMove(false, R.id.bookshelfFragment)
    fragment.reloadAllView(false)
}
