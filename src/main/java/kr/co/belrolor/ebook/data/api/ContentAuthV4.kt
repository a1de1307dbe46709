/*
 * Content authorization payload whose order, item and license fields start null and numeric types
 * zero, while Device and TraceInfo are built from the Context at construction.
 */
package kr.co.belrolor.ebook.data.api

import android.content.Context
import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject

class ContentAuthV4(context: Context) : AGsonObject() {
    var custKey: String? = null
    var orderNo: String? = null
    var itemId: String? = null
    var licenseId: String? = null
    var ebookId: String? = null
    var saleType: Int = 0
    var rentPeriod: Int = 0
    var summaryType: Int = 0

    var deviceInfo: Device? = Device(context)
    var trace: TraceInfo? = TraceInfo(context)
}
