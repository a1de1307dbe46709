/*
 * Fragment that lists the bundles of one purchased set. It reads the set code and tab from its
 * arguments, then observes the view model's bundle info and refreshes each emitted record from the
 * server through updateBundleInfo. It also wires the toolbar buttons, sort popup, cover-only
 * toggle and pull-to-refresh. The sort and cover toggle store their choice in purchasePreferences,
 * and each reload goes through getPurchaseLoadDB.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.databinding.SearchListBinding
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.EbookConfig
import org.jetbrains.anko.cancelButton
import org.jetbrains.anko.okButton
import org.jetbrains.anko.support.v4.alert

class PurchaseSetFragment : PurchaseBaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)

        // The set code defaults to an empty string and the tab index to 0. collectBundleResponse
        // later reads setCode from this view model to find the stored record.
        viewmodel = ViewModelProvider(this)[PurchaseViewModel::class]
        viewmodel.apply {
            setCode = arguments?.getString("ARG_KEY_SET_CODE") ?: ""
            selectTab(arguments?.getInt("ARG_KEY_TAB_INDEX") ?: 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emitted record starts its own coroutine in lifecycleScope, which fetches server
        // data for that record and writes it to the database.
        viewmodel.bundleInfoLoad()

        viewmodel.bundleInfo.observe(viewLifecycleOwner, { recordList ->
            lifecycleScope.launch {
                updateBundleInfo(this, recordList)
            }
        })

        (binding as SearchListBinding).iconButton5.visibility = View.GONE
        (binding as SearchListBinding).iconButton4.visibility = View.GONE
        (binding as SearchListBinding).iconButton2.visibility = View.VISIBLE
        (binding as SearchListBinding).iconButton2.setOnClickListener{
            // Both buttons have empty handlers, so the dialog only shows the set-order
            // description.
            alert {
                okButton {  }
                cancelButton { }
                message = getString(R.string.purchase_set_order_description)
            }.show()
        }

        (binding as SearchListBinding).sortSelector.setOnClickListener { view ->
            PopupMenu(context, view).apply {
                // Item ids are Menu.FIRST plus the label index, so the click handler subtracts
                // Menu.FIRST to recover it. For example, the third label gets id Menu.FIRST + 2
                // and maps back to fullSortBy[2].
                EbookConfig.fullSortLabels.forEachIndexed { index, label ->
                    menu.add(Menu.NONE, Menu.FIRST + index, index, label)
                }
                // The stored preference is a fullSortBy entry but is later used as an index into
                // fullSortLabels, so those entries must stay within the label list's range.
                setOnMenuItemClickListener { menuItem ->
                    purchasePreferences.purchaseSortSetBookinfo = EbookConfig.fullSortBy[menuItem.itemId-Menu.FIRST]
                    (binding as SearchListBinding).sortSelector.setText(EbookConfig.fullSortLabels[menuItem.itemId-Menu.FIRST].toString())
                    (binding as SearchListBinding).refreshLayout.autoRefresh()
                    // Returning true marks the menu click as handled.
                    true
                }
                show()
            }
        }
        (binding as SearchListBinding).sortSelector.setText(EbookConfig.fullSortLabels[purchasePreferences.purchaseSortSetBookinfo].toString())

        (binding as SearchListBinding).iconButton6.setImageResource(if (purchasePreferences.viewOnlyCoverSet) R.drawable.ic_change_icon_sel else R.drawable.ic_change_icon_nor)
        (binding as SearchListBinding).iconButton6.setOnClickListener {
            // Flips cover-only mode, swaps the icon to match the new value and triggers a refresh,
            // which reloads the list.
            purchasePreferences.apply {
                viewOnlyCoverSet = !viewOnlyCoverSet
                (binding as SearchListBinding).iconButton6.setImageResource(if (viewOnlyCoverSet) R.drawable.ic_change_icon_sel else R.drawable.ic_change_icon_nor)
                (binding as SearchListBinding).refreshLayout.autoRefresh()
            }
        }
        (binding as SearchListBinding).refreshLayout.setOnRefreshListener {
            (binding as SearchListBinding).refreshLayout.finishRefresh(1000);
            // The refresh indicator is told to finish after 1000 ms, while the reload runs right
            // away.
            getPurchaseLoadDB()
        }

        // Initial load, so the list fills without waiting for a pull-to-refresh.
        getPurchaseLoadDB()
    }
}
