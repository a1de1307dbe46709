/*
 * Routes a swipe-to-refresh to the right purchase screen by kind.
 */
package kr.co.belrolor.ebook.ui.purchase

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class PurchaseRefreshListener : SwipeRefreshLayout.OnRefreshListener {
    private val fragment: PurchaseBaseFragment
    private val kind: Int // 0: purchase, 1: purchase set

    constructor(purchaseFragment: PurchaseBaseFragment, kind: Int) {
        this.fragment = purchaseFragment
        this.kind = kind
    }

    /**
     * kind 0 asks PurchaseFragment to refresh, and every other kind reloads PurchaseSetFragment
     * from the database; the fragment must match the kind, or the cast throws.
     */
    override fun onRefresh() {
        when (kind) {
            0 -> (fragment as PurchaseFragment).onRefreshRequested()
            else -> (fragment as PurchaseSetFragment).getPurchaseLoadDB()
        }
    }
}
