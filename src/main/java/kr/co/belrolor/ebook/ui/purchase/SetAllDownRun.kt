package kr.co.belrolor.ebook.ui.purchase

import kr.co.belrolor.ebook.LoginCheckHelper

suspend fun setAllDownRun(fragment:PurchaseBaseFragment,sel: List<Any?>){
    // Download starts only when the login check returns true; both callbacks do nothing.
    if (LoginCheckHelper.checkAndUpdate(fragment.mActivity, {}, {})){
        fragment.tryDownload(sel)
    }
}
