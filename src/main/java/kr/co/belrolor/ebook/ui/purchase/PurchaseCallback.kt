/*
 * Relays ResultCallback results to a purchase screen: success replaces the loading dialog's text
 * with the message, an error toasts a non-empty message, closes the dialog and reloads purchases
 * from the database, and a cancel reloads too, then handles a pending referrer purchase. These
 * three cast the fragment unchecked, so it must be a PurchaseFragment; onPurchaseFinish casts
 * safely.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.text.TextUtils
import androidx.fragment.app.Fragment
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.manager.ResultCallback
import kr.co.belrolor.lib.ui.ALToast

class PurchaseCallback(val fragment: Fragment) : ResultCallback {
    override fun onSuccess(msg: String) {
        (fragment as PurchaseFragment).showLoadingDialogMsgChange(msg)
    }

    override fun onError(code: Int, msg: String) {
        if (!TextUtils.isEmpty(msg)) ALToast.shortMSG((fragment as PurchaseFragment).mActivity, msg)
        (fragment as PurchaseFragment).dismissLoadingDialog()
        fragment.getPurchaseLoadDB()
    }

    override fun onCancel() {
        (fragment as PurchaseFragment).dismissLoadingDialog()
        fragment.getPurchaseLoadDB()
        fragment.processPendingPurchaseFromReferrer()
    }

    /** A download of a book with no purchase record (a free book): the purchase list is read again. */
    fun onPurchaseFinish(itemId: String, result: EbookConfig.PurchaseResult) {
        (fragment as? PurchaseFragment)?.getPurchaseLoadDB()
    }
}
