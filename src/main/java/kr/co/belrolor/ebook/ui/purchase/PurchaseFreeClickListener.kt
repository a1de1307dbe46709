/*
 * Button handler for a free item. Type 0 leaves the screen and starts login for the library tab,
 * passing the item id as "item_id". Any other type opens the download dialog for the item with
 * purchase recording on, and reports results through a PurchaseCallback on this fragment.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.model.purchase.PurchaseFreeItem
import kr.co.belrolor.ebook.ui.DownAndOpenFileDialog

class PurchaseFreeClickListener(private val fragment: PurchaseFreeFragment,
                                private val item: PurchaseFreeItem,
                                private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (type == 0) { // 로그인하기
            fragment.findNavController().navigateUp()
            (fragment.mActivity as MainActivity).loginMove(R.id.tabLibrary, bundleOf("item_id" to item.itemId.toString()))
            return
        } else { // 다운로드하기
            val fragmentActivity = fragment.mActivity
            if(fragmentActivity != null) {
                DownAndOpenFileDialog(fragmentActivity, item.itemId.toString(), 0, recordPurchase = true, listener = PurchaseCallback(fragment), subject = null).show()
            }
        }
    }
}
