package kr.co.belrolor.ebook.ui.purchase

import kr.co.belrolor.ebook.MaxUtil

suspend fun setAllDownRun(fragment:PurchaseBaseFragment,sel: List<Any?>){
    // Download starts only when the login check returns true; both callbacks do nothing.
    if (MaxUtil.checkAndUpdate(fragment.mActivity, {}, {})){
        fragment.tryDownload(sel)
    }
}
