/*
 * Saves a changed star rating as the book's favor value and syncs it behind a loading dialog. Only
 * the whole-star part counts: with "4" stored, a new rating of 4.5 gives 4 and nothing happens,
 * while 3.5 gives 3 and triggers the update.
 */
package kr.co.belrolor.ebook.ui

import android.widget.RatingBar
import app.book.query.BookSyncRecord
import app.databinding.SettingsDialogBinding
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.WaitDialog

class BookinfoRatingListener(
    private var syncRecord: BookSyncRecord,
    private var fragment: BookinfoFragment
): RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(
        bar: RatingBar?,
        rating: Float,
        fromUser: Boolean
    ) {
        if(
            syncRecord.favor.isEmpty()
            || rating.toInt() != syncRecord.favor.toFloat().toInt()
        ) {
            (fragment.binding as SettingsDialogBinding).setitemRatingbar.rating = rating;
            // Stored as the integer part, e.g. 3.5 becomes "3", and isUploaded is set before the
            // sync runnable runs.
            syncRecord.favor = "${(fragment.binding as SettingsDialogBinding).setitemRatingbar.rating.toInt()}";
            syncRecord.isUploaded = true;
            WaitDialog(fragment.mActivity)
                .wait(R.string.data_loading, FavoriteSyncRunnable(syncRecord, fragment));
        }
    }
}
