/*
 * Runs one of three deferred UI actions chosen by kind: finishing a search-dialog refresh on a
 * grid, starting a book-info load from edited text, or applying or jumping to a book annotation in
 * the reader. The two untyped slots, target and data, are cast in run() to the types that kind
 * expects. A caller must pair each kind with matching objects, or run() throws ClassCastException.
 */
package app.ui.actions

import android.text.Editable
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvirio.crema.module.db.`object`.BookAnnotation
import app.background.AppConstants
import kr.co.belrolor.ebook.ui.max.MaxSearchDialogViewModel
import kr.co.belrolor.ebook.ui.main.BookshelfBookSearchAddFragment
import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity

class BackgroundActionTask(
    private val target: Any?,
    private val data: Any?,
    private val flag: Boolean,
    private val kind: Int
) : Runnable {

    /**
     * Fixes kind at 5, which run() sends to the annotation branch.
     */
    constructor(flag: Boolean, activity: ReadONBookRenderActivity, annotation: BookAnnotation) : this(
        activity,
        annotation,
        flag,
        5
    )

    /**
     * Holds the same fields as the primary constructor; only the position of flag in the argument
     * list differs.
     */
    constructor(target: Any?, flag: Boolean, data: Any?, kind: Int) : this(target, data, flag, kind)

    override fun run() {
        when (kind) {
            0 -> {
                val vm = target as MaxSearchDialogViewModel
                val grid = data as AutoFitGridRecyclerView
                // ClickHandler kind 0 sets cancelRequested before starting a new search. Because
                // of that, a fresh search or an explicit flag sends the grid back to its first
                // item.
                if (vm.cancelRequested || flag) {
                    val lm = grid.getLayoutManager()
                    // GridLayoutManager extends LinearLayoutManager, so grid layouts also match
                    // here, while any other manager skips the scroll.
                    val linear: LinearLayoutManager? = if (lm is LinearLayoutManager) lm else null
                    if (linear != null) {
                        linear.scrollToPositionWithOffset(0, 0)
                    }
                }
                grid.setEnabled(true)
                // The flag is cleared after each run, so the next refresh keeps its scroll
                // position unless a new search sets the flag again.
                vm.cancelRequested = false
            }
            2 -> {
                val editable = target as Editable?
                val item = editable.toString()
                val base = AppConstants.BASE_CODE
                val fragment = data as BookshelfBookSearchAddFragment
                // The search keyword is set to the edited text before loading starts.
                fragment.viewmodel.keyword.value = editable.toString()
                fragment.loadBookinfoLoad(flag)
            }
            else -> {
                // Kind 1 and every value other than 0 and 2 land here. These casts run before the
                // try, so a wrong pairing still throws instead of being swallowed.
                val annotation = data as BookAnnotation
                val activity = target as ReadONBookRenderActivity
                try {
                    // When flag is true, the annotation is updated in the engine and the markers
                    // are redrawn. When it is false, the view only moves to the annotation's
                    // position. Any exception from either path is dropped.
                    if (flag) {
                        val viewer = activity.bookCtrl
                        val epubEngine = viewer.epubEngine
                        val seq = annotation.annotationId
                        epubEngine.updateAnnotation(1, seq)
                        viewer.refreshAnnotations()
                    } else {
                        val viewer = activity.bookCtrl
                        viewer.goToPosition(annotation.annotationId)
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
