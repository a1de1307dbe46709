/*
 * Handles a plain click on a list row: when MaxUtil.checkAndUpdate returns true, the adapter is
 * refreshed and an OPEN click is sent to the listener on the main thread; on false the click has
 * no effect.
 */
package kr.co.belrolor.ebook.ui.adapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.MaxUtil
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder
import kr.co.belrolor.ebook.ui.purchase.PurchaseClickType
import app.provider.SingletonProvider

/**
 * Coroutine launcher for list mode item click.
 */
internal class ListBindLoader(
    private val adapter: PurchaseAdapter,
    private val listener: BiometricHolder?,
    private val record: PurchaseRecord,
    private val position: Int
) {
    suspend operator fun invoke() {
        val context = adapter.getContext2()
        if (MaxUtil.checkAndUpdate(context, SingletonProvider(15), SingletonProvider(20))) {
            withContext(Dispatchers.Main) {
                adapter.notifyDataChanged()
                // A null listener skips only the callback; the refresh above has still run.
                listener?.onPurchaseClick(record, PurchaseClickType.OPEN, position)
            }
        }
    }
}
