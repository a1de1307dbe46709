/*
 * Handles an action click on a list row: MaxUtil.checkAndUpdate runs with the adapter's context,
 * and only when it returns true does the main thread refresh the adapter and send an OPEN_OR_DOWN
 * click for this record and position to the listener.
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
 * Coroutine launcher for list mode item action click.
 */
internal class ListBindActionLoader(
    private val adapter: PurchaseAdapter,
    private val listener: BiometricHolder?,
    private val record: PurchaseRecord,
    private val position: Int
) {
    suspend operator fun invoke() {
        val context = adapter.getContext2()
        if (MaxUtil.checkAndUpdate(context, SingletonProvider(15), SingletonProvider(21))) {
            // withContext waits for this block, so invoke returns only after the listener has been
            // called.
            withContext(Dispatchers.Main) {
                adapter.notifyDataChanged()
                listener?.onPurchaseClick(record, PurchaseClickType.OPEN_OR_DOWN, position)
            }
        }
    }
}
