/*
 * Passes the user's id and number to the main activity; a null info passes both as null.
 */
package kr.co.belrolor.ebook.ui.main

import com.garvirio.crema.module.db.`object`.UserInfo

import kr.co.belrolor.ebook.MainActivity

internal fun setAladinInfo(fragment: MainFragment, info: UserInfo?) {
    (fragment.mActivity as MainActivity).setAladinInfoAndNoti(info?.userId, info?.userNo)
}
