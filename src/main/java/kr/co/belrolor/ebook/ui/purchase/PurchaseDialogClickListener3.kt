/*
 * Applies a sort choice from a dialog to a PurchaseSetFragment, which the given fragment must be.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import kr.co.belrolor.ebook.data.EbookConfig

/**
 * The purchase set's sort dialog: the chosen option is saved and shown, and the list reloads.
 */
class PurchaseDialogClickListener3(private val kind: Int, private val fragment: Fragment) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // kind is ignored: every value reaches the one branch.
        when (kind) {
            else -> {
                val purchaseSetFilterDialogFragment = fragment as PurchaseSetFragment
                // which is both the stored preference and the index into fullSortLabels, so option
                // 2 stores 2 and shows fullSortLabels[2]; it must lie within that array.
                purchaseSetFilterDialogFragment.purchasePreferences.purchaseSortSetBookinfo = which
                purchaseSetFilterDialogFragment.binding.sortSelector.setText(EbookConfig.fullSortLabels[which] as String)
                dialog!!.dismiss()
                purchaseSetFilterDialogFragment.getPurchaseLoadDB()
            }
        }
    }
}
