/*
 * Handles the set screen's buttons by type. 0 goes back. 1 opens a single-choice sort dialog with
 * the saved sort index preselected, and PurchaseDialogClickListener3 takes the choice. Any other
 * value toggles cover-only view.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.app.AlertDialog
import android.view.View
import androidx.navigation.fragment.findNavController
import app.databinding.SearchListBinding
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.EbookConfig

class PurchaseSetClickListener(private val fragment: PurchaseSetFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                fragment.findNavController().navigateUp()
            }
            1 -> { // 정렬
                val selectedSort = fragment.purchasePreferences.purchaseSortSetBookinfo
                val dialog = AlertDialog.Builder(fragment.mActivity)
                    .setSingleChoiceItems(EbookConfig.fullSortLabels, selectedSort, PurchaseDialogClickListener3(2, fragment))
                    .create()
                dialog.show()
            }
            else -> {
                // The flag is flipped first because both the icon choice and the reload read the
                // new value.
                fragment.purchasePreferences.viewOnlyCoverSet = !fragment.purchasePreferences.viewOnlyCoverSet
                (fragment.binding as SearchListBinding).iconButton6
                    .setImageResource(
                        if (fragment.purchasePreferences.viewOnlyCoverSet) R.drawable.ic_cover_on else R.drawable.ic_cover_off
                    )
                fragment.getPurchaseLoadDB()
            }
        }
    }
}
