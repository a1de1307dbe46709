/*
 * Handles clicks on the book-info screen, with the action code choosing the response. 0 queues the
 * purchase for download and returns a DOWN result. 1 dismisses the fragment. 2 opens login with a
 * return destination and the item id. Any other value opens the purchase screen for the item.
 */
package kr.co.belrolor.ebook.ui

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.purchase.PurchaseBaseFragment

class BookinfoActionListener2(private val fragment: BookinfoFragment, private val action: Int): View.OnClickListener{

    override fun onClick(v:View?){

            when(action){
                0 ->{

                    // Looks for an open purchase fragment, trying PurchaseFragment first and
                    // PurchaseSetFragment second. If neither exists, the download is not queued,
                    // but the DOWN result is still returned.
                    val p = (fragment.activity as (MainActivity)).findFragment("PurchaseFragment")
                        ?: (fragment.activity as (MainActivity)).findFragment("PurchaseSetFragment")

                    p?.let {
                        (p as PurchaseBaseFragment).addToDownLoadManager(fragment.bookInfoModel.purchaseInfo)
                    }
                    PurchaseUtils.returnResult(fragment.findNavController(),BookInfoResult.DOWN, true)
                }
                1 -> {
                    fragment.dismiss()
                }
                2 -> {
                    fragment.findNavController().navigate(R.id.action_global_loginFragment, bundleOf("type" to 1,"destination" to "BookinfoFragment","item_id" to fragment.bookInfoModel.purchaseInfo?.itemId))
                }
                else ->{
                    fragment.findNavController().navigate(R.id.action_global_PurchaseFragment, bundleOf("item_id" to fragment.bookInfoModel.purchaseInfo.itemId))
                }
            }
    }
}
