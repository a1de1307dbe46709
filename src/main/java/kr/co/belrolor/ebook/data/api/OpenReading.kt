/*
 * Holds customer key, device info, a viewer type of 1 by default, and reading records copied from
 * sync-state entities.
 */
package kr.co.belrolor.ebook.data.api

import android.content.Context
import entity.SyncStateEntity
import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject

class OpenReading(context: Context): AGsonObject() {
    var custKey: String? = null
    private var readingList: ArrayList<Reading>? = null
    var deviceInfo: Device = Device(context)
    var viewerType = 1

    /**
     * Each call replaces the list rather than appending to it; empty input gives an empty list,
     * and the list stays null until the first call.
     */
    fun setReadingInfo(list: List<SyncStateEntity>) {
        readingList = ArrayList()
        for (file in list) {
            readingList?.add(
                Reading(file.itemId, file.isMaxItem, file.ebookId, file.readingType, file.readingDate)
            )
        }
    }
}
