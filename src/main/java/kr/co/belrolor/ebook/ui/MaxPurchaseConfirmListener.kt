/*
 * On click, inflates the max-purchase confirmation layout and sets its text by purchase state. It
 * then opens an OK/Cancel alert handled by BookinfoWaitClickListener, which gets the same isBundle
 * and isFree flags.
 */
package kr.co.belrolor.ebook.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.EditAlertMaxpurchaseBinding
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.Alert

class MaxPurchaseConfirmListener(private val fragment: BookinfoFragment,private val isBundle: Boolean, private val isFree: Boolean): View.OnClickListener{

    @SuppressLint("InflateParams")
    override fun onClick(v: View?) {
        var templateView: View = LayoutInflater.from(fragment.context).inflate(R.layout.edit_alert_maxpurchase, null, false)
        EditAlertMaxpurchaseBinding.bind(templateView).apply {
            fragment.bookInfoModel.purchaseInfo.isMax.let{ isMax ->
                if((isMax && !isBundle) || (isFree && isBundle)){
                    alertEditSub2.visibility = View.GONE
                    alertEditSubTitle1.setText(if(isFree && isBundle) R.string.unlimited_lend_confirm else R.string.max_purchase_alert2_confirm)
                }else if(!isFree && isBundle) alertEditSubTitle1.setText(R.string.max_purchase_alert2)
            }

            Alert.OKCancel(fragment.context, templateView as LinearLayoutCompat, BookinfoWaitClickListener(fragment, isBundle, isFree))
        }
    }

}
