package kr.co.belrolor.lib.viewer.layout

import android.app.Activity
import app.book.query.BookDbSync

/**
 * The items bought in one order (the volumes of a bundle), in volume order: [itemIds] joins their
 * item ids with "!!". Read from the purchase records on the calling (background) thread.
 */
class BundleItems(activity: Activity, listener: Any?, orderNo: String) {
    val itemIds: String? = BookDbSync.bookInfoDatabase.openHelper.readableDatabase
        .query("SELECT itemId FROM purchaseRecord WHERE orderNo = ? ORDER BY bundleNumber", arrayOf<Any?>(orderNo))
        .use { c -> buildString { while (c.moveToNext()) append(c.getString(0)).append("!!") } }
}
