/*
 * Runs book start-up in two stages, chosen by type. Stage 0 reads the activity's overlay
 * controller, book controller and book info, starts loadBookInfo on an IO coroutine, and starts a
 * second BookInitRunnable with type 1 on a new thread. Any other type loads the book into the
 * controller, sets the title and artist, and hands the actual open to OpenBookRunnable on the
 * activity's uiHandler. Either stage reports an exception by posting ErrorToastFinisher to
 * mainHandler2, with 1 for the first stage and 2 for the second.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import app.background.AppConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Two activity references are kept: the work reads and writes activity, while loadBookInfo,
 * OpenBookRunnable and ErrorToastFinisher are also handed uiActivity.
 */
class BookInitRunnable(activity: ReadONBookRenderActivity, activity2: ReadONBookRenderActivity, type: Int) : Runnable {
    val activity: ReadONBookRenderActivity = activity
    val uiActivity: ReadONBookRenderActivity = activity2
    val type: Int = type
    override fun run() {
        var tag: String?
        when (type) {
            0 -> {
                val message = activity.overlayController.toString()
                val baseCode = AppConstants.BASE_CODE
                try {
                    val bookController = activity.bookCtrl
                    bookController.toString()
                    activity.bookInfo
                    activity.bookInfo
                    activity.bookInfo
                    activity.bookInfo
                    // The coroutine and the type-1 thread started next are not joined, so
                    // loadBookInfo and the second stage's loadBook run side by side; neither waits
                    // for the other.
                    CoroutineScope(Dispatchers.IO).launch { activity.loadBookInfo(uiActivity) }
                    val task = BookInitRunnable(activity, uiActivity, 1)
                    Thread(task).start()
                } catch (e: Exception) {
                    tag = e.toString()
                    val errorBaseCode = AppConstants.BASE_CODE
                    val task = ErrorToastFinisher(uiActivity, activity, 1)
                    activity.mainHandler2.post(task)
                }
            }
            else -> {
                try {
                    val bookController = activity.bookCtrl
                    // A failure anywhere from here on goes to the catch below, so the title,
                    // artist, open and bookLoaded steps that follow it are skipped.
                    bookController.loadBook(activity.bookInfo)
                    val baseCode = AppConstants.BASE_CODE
                    val fileName = java.io.File(activity.bookInfo.bookInfoRecord.savePath).name
                    // Only a trailing ".epb" extension is replaced, e.g. "a.epb"
                    // becomes "a.epub".
                    activity.bookTitle = Regex("\\.epb$").replace(fileName, ".epub")
                    activity.bookArtist = activity.bookInfo.purchaseRecord.author
                    val task = ActivityActionRunnable(activity, 16)
                    Thread(task).start()
                    val task2 = OpenBookRunnable(activity, uiActivity)
                    // ActivityActionRunnable task 16 runs on its own thread, while the book is opened
                    // through uiHandler.
                    activity.uiHandler.post(task2)
                    activity.pageLoader?.start()
                    if (activity.reloadPending) {
                        activity.reloadPending = false
                    }
                    // Set last, so onSurfaceSizeChanged in ReadOnBookCallbacks lays the viewer out
                    // again only after a load that got through every step above without an
                    // exception.
                    activity.bookLoaded = true
                } catch (e2: Exception) {
                    tag = e2.toString()
                    val errorBaseCode = AppConstants.BASE_CODE
                    val task = ErrorToastFinisher(uiActivity, activity, 2)
                    activity.mainHandler2.post(task)
                }
            }
        }
    }
}
