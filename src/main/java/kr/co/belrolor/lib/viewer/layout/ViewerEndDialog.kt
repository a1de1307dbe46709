/*
 * Builds the dialog shown at the end of a book. It has a next-book button whose label and listener
 * depend on the purchase status of the next item, buttons for first page, end and back, and a
 * rating bar filled from the sync record. All the wiring happens in init in one pass. bookId is
 * read from the sync record first and, for bundle children, looked up again on a background
 * coroutine.
 */
package kr.co.belrolor.lib.viewer.layout

import android.app.Activity
import android.support.v4.media.EbookUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.ViewClickHandler
import kr.co.belrolor.ebook.ui2.AppResourceIds
import kr.co.belrolor.lib.ui.NetworkUtil
import kr.co.belrolor.lib.widget.ALRatingBar
import kr.co.belrolor.lib.widget.MultiDialog
import app.book.query.BookInfoBundle

class ViewerEndDialog(
    val activity: Activity,
    val viewerData: BookInfoBundle,
    val callback: LayoutListener
) : MultiDialog(activity, MultiDialog.DIALOG_AL_POPUP, AppResourceIds.layout.al_dlg_viewer_end, -1, true) {
    /**
     * Taken from the MultiDialog's inflated view when the object is constructed; init calls
     * dismiss when it is null.
     */
    val layout: ViewGroup? = mViewLayout
    /**
     * "0" stands for no known next item; it becomes null before it reaches the button listeners.
     */
    var bookId: String = "0"
    val ratingBar: ALRatingBar
    /**
     * Holds the rating from the sync record's favor string; it is 0 when that string is missing or
     * not a number.
     */
    var rating = 0f

    init {
        setCanceledOnTouchOutside(true)
        if (layout == null) {
            dismiss()
        }

        val btnNextBook = layout!!.findViewById<Button>(AppResourceIds.id.alDlgViewerEnd_btn_nextbook)
        btnNextBook.visibility = View.GONE

        val syncRecord = viewerData.syncRecordState
        // With no sync record or no next item id, bookId stays "0".
        syncRecord?.nextItemId?.also {
            bookId = if (it == "0") "0" else it
        }

        // The status is read for bookId as it stands at this point, before the background lookup
        // below.
        val status = PurchaseUtils.getPurchaseStatus(activity, bookId)
        // The lookup runs only for a bundle child whose next item has status -100 or is not known.
        if (viewerData.purchaseRecord.isBundleChild && (status == -100 || bookId == "0")) {
            // An unavailable network only notifies the callback; the lookup is still launched.
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                callback.onNetworkUnavailable()
            }
            // look up the next item of the bundle in the background
            CoroutineScope(Dispatchers.IO).launch {
                val bundle =
                    BundleItems(activity, null, viewerData.purchaseRecord.orderNo)
                val itemIds = bundle.itemIds
                if (!itemIds.isNullOrEmpty()) {
                    // Example: itemIds "a!!b!!!!c" splits into a, b, an empty entry and c, and the
                    // filter drops the empty one. If the current itemId is "b", index 1 gives
                    // bookId "c". For "c", index 2 has no successor and bookId is left as it was.
                    val list = itemIds.split("!!").filter { it.isNotEmpty() }
                    val index = list.indexOf(viewerData.purchaseRecord.itemId)
                    if (index > -1 && index + 1 < list.size) {
                        bookId = list[index + 1]
                    }
                }
            }
        }
        val bookItemId = if (bookId == "0") null else bookId
        // Only statuses 201, 200 and 202 show the next-book button, each with its own label and
        // with kind 2, 0 or 1 for CheckChangeListener; any other status keeps it hidden as set
        // above.
        when (status) {
            201 -> {
                btnNextBook.visibility = View.VISIBLE
                btnNextBook.setText(AppResourceIds.string.viewerend_next_open)
                btnNextBook.setOnClickListener(
                    CheckChangeListener(
                        this,
                        bookItemId,
                        2
                    )
                )
            }
            200 -> {
                btnNextBook.visibility = View.VISIBLE
                btnNextBook.setText(AppResourceIds.string.viewerend_next_purchase)
                btnNextBook.setOnClickListener(
                    CheckChangeListener(
                        this,
                        bookItemId,
                        0
                    )
                )
            }
            202 -> {
                btnNextBook.visibility = View.VISIBLE
                btnNextBook.setText(AppResourceIds.string.viewerend_next_down)
                btnNextBook.setOnClickListener(
                    CheckChangeListener(
                        this,
                        bookItemId,
                        1
                    )
                )
            }
        }
        // The first page, end and back buttons pass kinds 0, 1 and 2 to BundleInfo, in that order.
        layout.findViewById<View>(AppResourceIds.id.alDlgViewerEnd_btn_firstPage).setOnClickListener(
            BundleInfo(
                this,
                0
            )
        )
        layout.findViewById<View>(AppResourceIds.id.alDlgViewerEnd_btn_end).setOnClickListener(
            BundleInfo(
                this,
                1
            )
        )
        layout.findViewById<View>(AppResourceIds.id.alDlgViewerEnd_back).setOnClickListener(
            BundleInfo(
                this,
                2
            )
        )
        layout.findViewById<View>(AppResourceIds.id.alDlgViewerEnd_container).setOnClickListener(
            ViewClickHandler(
                7
            )
        )

        ratingBar = findViewById(AppResourceIds.id.alDlgViewerEnd_Ratingbar)
        ratingBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val favor = syncRecord?.favor
        // Example: favor "4.5" gives 4.5, "abc" throws and gives 0, and null gives 0.
        rating = try {
            favor?.toFloat() ?: 0f
        } catch (ignored: Exception) {
            0f
        }
        ratingBar.setRating(rating)
        ratingBar.setOnRatingBarChangeListener(RatingChangeListener(this))
        // The top line is made visible only in e-ink mode; otherwise it keeps the visibility from
        // the layout.
        if (EbookUtils.isEinkMode()) {
            findViewById<View>(AppResourceIds.id.alDlgViewerEnd_top_line).visibility =
                View.VISIBLE
        }
    }

    companion object {
        const val ZERO = 0
    }
}
