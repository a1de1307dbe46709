/*
 * Uses the first element of reloadKhali as the kind and shows the purchase confirmation with true;
 * an empty array throws.
 */
package kr.co.belrolor.ebook

import kr.co.belrolor.ebook.ui.purchase.PurchaseUtil

fun onActivityResultPurchaseConfirm(activity: MainActivity, reloadKhali: Array<String>){
    val kind = reloadKhali[0]
    PurchaseUtil.showPurchaseConfirm(activity, kind, true)
}
