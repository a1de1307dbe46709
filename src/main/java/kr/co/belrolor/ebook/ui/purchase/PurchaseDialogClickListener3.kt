package kr.co.belrolor.ebook.ui.purchase

import android.content.DialogInterface
import androidx.fragment.app.G_2
import kr.co.belrolor.ebook.data.EbookConfig

/**
 * kind picks the fragment that handles the chosen sort option: 0 purchase, 1 search, otherwise the
 * purchase set.
 */
class PurchaseDialogClickListener3(private val kind: Int, private val fragment: G_2) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> (fragment as PurchaseFragment).onSortOptionSelected(dialog, which)
            1 -> (fragment as PurchaseSearchFragment).onSortOptionSelected(dialog, which)
            else -> {
                val purchaseSetFilterDialogFragment = fragment as PurchaseSetFragment
                // which indexes fullSortLabels, so it must be inside its bounds. The preference is
                // saved and the label set before the dialog closes and the list reloads.
                purchaseSetFilterDialogFragment.getPurchasePreferences().setPurchaseSortSetBookinfo(which)
                purchaseSetFilterDialogFragment.getBinding().sortSelector.setText(EbookConfig.fullSortLabels[which] as String)
                dialog!!.dismiss()
                purchaseSetFilterDialogFragment.getPurchaseLoadDB()
            }
        }
    }
}
