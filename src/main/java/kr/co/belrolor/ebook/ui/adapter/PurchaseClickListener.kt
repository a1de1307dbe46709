/*
 * Keeps one purchase row's position, record, repository and ownership flag, and passes all of them
 * to the adapter's downloadClick on every click.
 */
package kr.co.belrolor.ebook.ui.adapter

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder
import app.background.AppConstants

/**
 * 구매 항목 클릭 시 [PurchaseAdapter.downloadClick]을 호출하는 리스너
 */
class PurchaseClickListener(
    private val position: Int,
    private val purchase: PurchaseRecord,
    private val repository: BiometricHolder?,
    private val handler: PurchaseAdapter,
    private val isOwned: Boolean
) : android.view.View.OnClickListener {

    /**
     * The clicked view is ignored, and all the arguments come from the constructor.
     */
    override fun onClick(v: android.view.View) {
        AppConstants.logLevel
        handler.downloadClick(purchase, position, isOwned, repository)
    }
}
