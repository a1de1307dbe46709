/*
 * Function object whose type selects the handling. Type 0 takes a BundleRecord, launches
 * updateBundleInfo in the set screen's lifecycle scope, shows the bundle name in label1 and
 * returns Unit. Any other type passes an ImageShareLog to PurchaseFragment.onImageShareLogResult
 * and returns its result. The casts are unchecked, so a wrong argument or fragment type throws
 * ClassCastException.
 */
package kr.co.belrolor.ebook.ui.purchase

import app.databinding.SearchListBinding
import kr.co.belrolor.ebook.data.remote.model.log.ImageShareLog
import app.book.query.BundleRecord
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class PurchaseInvoker(private val fragment: PurchaseBaseFragment, private val type: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when(type) {
            0 -> {
                val bundleRecord = o as BundleRecord
                val setFragment = fragment as PurchaseSetFragment
                setFragment.lifecycleScope.launch { setFragment.updateBundleInfo(this, bundleRecord) }
                (setFragment.binding as SearchListBinding).label1.text = bundleRecord.name
                return Unit
            }
            else -> {
                val result = o as ImageShareLog
                return (fragment as PurchaseFragment).onImageShareLogResult(result)
            }
        }
    }
}
