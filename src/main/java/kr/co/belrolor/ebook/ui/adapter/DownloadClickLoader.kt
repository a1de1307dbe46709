/*
 * Handles a download-button click as a suspend call: MaxUtil.checkAndUpdate decides whether to go
 * on, and only on true is the adapter refreshed on the main thread and the listener sent an
 * OPEN_OR_DOWN click.
 */
package kr.co.belrolor.ebook.ui.adapter

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.MaxUtil
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder
import kr.co.belrolor.ebook.ui.purchase.PurchaseClickType
import app.provider.SingletonProvider

/**
 * Coroutine launcher for download button click.
 */
internal class DownloadClickLoader(
    private val adapter: PurchaseAdapter,
    private val listener: BiometricHolder?,
    private val recordRef: Ref.ObjectRef<PurchaseRecord>,
    private val position: Int
) {
    suspend operator fun invoke() {
        val context = adapter.getContext2()
        if (MaxUtil.checkAndUpdate(context, SingletonProvider(15), SingletonProvider(22))) {
            withContext(Dispatchers.Main) {
                adapter.notifyDataChanged()
                // The record is read from the shared Ref only at this point, so the value the
                // caller stored last is the one reported; a null listener skips just this call.
                listener?.onPurchaseClick(recordRef.element, PurchaseClickType.OPEN_OR_DOWN, position)
            }
        }
    }
}
