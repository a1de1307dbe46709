package kr.co.belrolor.ebook.ui.purchase

import app.account.SnsLoginStore
import android.view.View
import com.google.android.material.tabs.e_2
import com.google.android.material.tabs.h_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PurchaseTabSelectedListener(private val fragment: PurchaseFragment) : e_2 {
    /**
     * The loading dialog is shown before any tab-specific work.
     */
    override fun b(tab: h_2) {
        fragment.showLoadingDialog(null, true)
        // The icon button is visible only on tab 0.
        if (tab.d == 0) {
            fragment.getBinding().iconButton1.setVisibility(View.VISIBLE)
        } // end of if
        else {
            fragment.getBinding().iconButton1.setVisibility(View.GONE)
        } // end of else
        // On tab 1 with a purchase sort set, the filter is highlighted only when a download or
        // book type filter is also set. Every other case highlights it.
        if (tab.d == 1 && fragment.getPurchasePreferences().getPurchaseSortPurchase() > 0) {
            if (fragment.getPurchasePreferences()
                    .getPurchaseSortDown() > 0 || fragment.getPurchasePreferences()
                    .getPurchaseSortBooktype() > 0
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
        if (tab.d == 1) {
            if (SnsLoginStore.isMaxUserActive()) {
                // This runs on the IO dispatcher, only for tab 1 and only when isMaxUserActive is
                // true.
                CoroutineScope(Dispatchers.IO).launch(block = TabSelectedLoad(fragment))
            } // end of if
        } // end of if
        // The new tab is recorded before the load is requested.
        fragment.getViewmodel().selectTab(tab.d)
        fragment.getViewmodel().purchaseInfoLoad()
        fragment.setFilterText()
    }

    override fun c(tab: h_2) {
        // nothing
    }

    override fun a(tab: h_2) {
        // nothing
    }
}
