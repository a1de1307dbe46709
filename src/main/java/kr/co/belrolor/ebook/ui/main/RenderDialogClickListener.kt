/*
 * Serves two dialogs with one click listener, and the constructor that ran decides which. Type 0
 * confirms a book match in BookshelfBookSearchAddFragment, and type 1 jumps a
 * ReadONBookRenderActivity to a chapter. The fields are typed Any and cast back in onClick, so
 * each type's values must keep the kinds its constructor takes.
 */
package kr.co.belrolor.ebook.ui.main

import android.content.DialogInterface
import app.book.query.BookInfoBundle
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.ui.adapter.BookShelfAdapter as BookInfoItemAdapter
import kr.co.belrolor.epubreader.readonbook.bookrender.LastPageSyncRunnable
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity

class RenderDialogClickListener : DialogInterface.OnClickListener {
    val type: Int
    val owner: Any
    val repos: Int
    val data: Any
    val target: Any
    val extra: Any

    constructor(repos: Int, data: String, target: String, extra: String, owner: ReadONBookRenderActivity) {
        type = 1
        this.owner = owner
        this.repos = repos
        this.data = data
        this.target = target
        this.extra = extra
    }

    constructor(
        owner: Ref.ObjectRef<*>,
        data: BookInfoBundle,
        target: BookshelfBookSearchAddFragment,
        repos: Int,
        extra: BookInfoItemAdapter
    ) {
        type = 0
        this.owner = owner
        this.data = data
        this.target = target
        this.repos = repos
        this.extra = extra
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                BookshelfBookSearchAddFragment.confirmBookMatch(
                    owner as Ref.ObjectRef<*>, data as BookInfoBundle, target as BookshelfBookSearchAddFragment,
                    repos, extra as BookInfoItemAdapter, dialog, which
                )
            }
            else -> {
                // Before the jump, the load state type is set to 2 and the location state is
                // reset. A LastPageSyncRunnable built from the two strings and the href is stored
                // on the activity, and the page number text is hidden while goToChapter moves to
                // href at repos.
                val activity = owner as ReadONBookRenderActivity
                activity.loadState.type = 2
                activity.bookCtrl.resetStateAndClassifyLoc()
                val href = data as String
                activity.lastPageSync = LastPageSyncRunnable(2, target as String, extra as String, href, activity)
                val bookCtrl = activity.bookCtrl
                bookCtrl.showPageNumTxt = false
                bookCtrl.goToChapter(href, repos, true)
            }
        }
    }
}
