/*
 * Reacts to a tab switch on the purchase screen by showing a loading dialog and adjusting the
 * toolbar and filter text, then asking the view model to select the tab and load its list.
 */
package kr.co.belrolor.ebook.ui.purchase

import app.account.SnsLoginStore
import android.view.View
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.MaxUtil

class PurchaseTabSelectedListener(private val fragment: PurchaseFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        fragment.showLoadingDialog(null, true)
        // iconButton1 is shown only on tab 0.
        if (tab.position == 0) {
            fragment.binding.iconButton1.setVisibility(View.VISIBLE)
        } // end of if
        else {
            fragment.binding.iconButton1.setVisibility(View.GONE)
        } // end of else
        // Only tab 1 with purchaseSortPurchase above 0 can get the default colour, and only when
        // purchaseSortDown and purchaseSortBooktype are both 0; every other case gets the filter
        // colour.
        if (tab.position == 1 && fragment.purchasePreferences.purchaseSortPurchase > 0) {
            if (fragment.purchasePreferences
                    .purchaseSortDown > 0 || fragment.purchasePreferences
                    .purchaseSortBooktype > 0
            ) {
                fragment.setFilterTextColor()
            } // end of if
            else {
                fragment.setDefaultFilterTextColor()
            } // end of else
        } // end of if
        else {
            fragment.setFilterTextColor()
        } // end of else
        if (tab.position == 1) {
            if (SnsLoginStore.isMaxUserActive) {
                // On tab 1 for an active Max user, a check runs on an IO coroutine with empty
                // callbacks, and the load below does not wait for it.
                CoroutineScope(Dispatchers.IO).launch { MaxUtil.checkAndUpdateIfNeeded(fragment.mActivity, {}, {}, false) }
            } // end of if
        } // end of if
        // The tab index is passed to the view model before the load is requested.
        fragment.viewmodel.selectTab(tab.position)
        fragment.viewmodel.purchaseInfoLoad()
        fragment.setFilterText()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // nothing
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        // nothing
    }
}
