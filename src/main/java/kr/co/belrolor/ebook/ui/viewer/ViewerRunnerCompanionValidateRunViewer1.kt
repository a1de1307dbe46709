/*
 * Opens a book only after MaxUtil.checkAndUpdate passes, with ViewerDependencyFactory(0), the
 * stored membership check, as one of its inputs; the open itself is switched to the main
 * dispatcher.
 */
package kr.co.belrolor.ebook.ui.viewer

import app.provider.SingletonProvider as ActionFactory
import kr.co.belrolor.ebook.ui.viewer.BookOpener as ViewerLauncher
import android.app.Activity
import app.book.query.BookInfoBundle
import kr.co.belrolor.ebook.MaxUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun validateRunViewerCheck(activity: Activity, bookInfo: BookInfoBundle, extra: String?) {
    val isValid = MaxUtil.checkAndUpdate(
        activity,
        ActionFactory(15),
        ViewerDependencyFactory(0)
    )

    // A false result returns without opening anything.
    if (isValid) {
        withContext(Dispatchers.Main) { ViewerLauncher.validateBook(activity, bookInfo, extra) }
    }
}
