/*
 * Predicate matching a failed purchase to the held record when their uids are equal.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.manager.FailPurchaseInfo

/** uid 기준 매칭 람다 */
class PurchaseUidMatcher(
    private val record: PurchaseRecord,
    private val kind: Int
) : (FailPurchaseInfo) -> Boolean {
    /**
     * Every kind value, 0 or other, gives the same uid comparison.
     */
    override fun invoke(s: FailPurchaseInfo): Boolean = when (kind) {
        0 -> s.purchaseInfo.uid == record.uid
        else -> s.purchaseInfo.uid == record.uid
    }
}
