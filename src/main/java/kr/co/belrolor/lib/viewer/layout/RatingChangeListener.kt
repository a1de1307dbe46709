/*
 * Saves a changed star rating into the owner's sync record and writes both book records to the
 * database directly from the listener.
 */
package kr.co.belrolor.lib.viewer.layout

import android.widget.RatingBar

import app.book.query.BookDbSync
import app.background.AppConstants

class RatingChangeListener(val owner: ViewerEndDialog) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        // A rating equal to the stored one, whether it comes from the user or from code, causes no
        // write.
        if (rating != owner.  rating) {
            val level = AppConstants.level
            owner.rating = rating
            // favor keeps only the whole part, so 3.5 is stored as "3".
            owner.viewerData.syncRecordState!!.favor = rating.toInt().toString()
            owner.viewerData.syncRecordState!!.isUploaded = true
            val state = owner.viewerData.syncRecordState
            BookDbSync.bookInfoDatabaseMainThread.recordDao().updateBookInfoRecord(owner.viewerData.bookInfoRecord)
            BookDbSync.bookInfoDatabaseMainThread.recordDao().upsertBookSyncRecord(state)


        }
    }
}
