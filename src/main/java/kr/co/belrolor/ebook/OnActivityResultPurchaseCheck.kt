/*
 * Looks up a purchase record by the first element of reloadKhali and does nothing when none is
 * found. With a record, the current navigation destination decides the path: on puchoice a
 * DispatchRunnable with code 4 is posted to the activity's handler after 500 ms.
 */
package kr.co.belrolor.ebook

import app.book.query.BookDbSync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import androidx.navigation.NavBackStackEntry

fun onActivityResultPurchaseCheck(activity: MainActivity, reloadKhali: Array<String>){
    val purchaseResult: PurchaseRecord? =
        BookDbSync.bookInfoDatabase.recordDao().getPurchaseItemIdOne(reloadKhali[0])
    if(purchaseResult != null){
        val enukka: NavBackStackEntry? = activity.navController.currentBackStackEntry

        // purDepth is null when enukka is null, which falls through to the confirm branch.
        val purDepth = enukka.let { it?.destination }?.id
        if(purDepth == R.id.puchoice) {
            activity.mHandler.postDelayed(DispatchRunnable(activity, purchaseResult, 4), 500)
        } else {
            // Any other destination, or no back stack entry, shows the purchase confirmation
            // instead, launched on the main dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                onActivityResultPurchaseConfirm(activity, reloadKhali)
            }
        }
    }
}
