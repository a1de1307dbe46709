package app.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Next-page loading for the store's lists (the Max search list, GridLayoutTask, and
 * com.bumptech.glide.f_2.a): when a downward scroll shows the last item and [isBusy] is not true,
 * [loadPage] gets the number of the next page. [itemCount], [pageSize] and [totalCount] give Ints.
 * With a [totalCount], pages load while fewer items are shown than it; without one, while the
 * list holds whole pages. [lastCount] keeps the item count at the last request, so one count asks
 * for its next page only once.
 */
class RecyclerViewSetup(
    private val isBusy: () -> Any?,
    private val itemCount: () -> Any?,
    private val totalCount: (() -> Any?)?,
    private val layoutManager: LinearLayoutManager,
    private val pageSize: () -> Any?,
    private val lastCount: Ref.IntRef?,
    private val loadPage: (Any?) -> Any?,
) : RecyclerView.OnScrollListener() {

    constructor(
        isBusy: () -> Any?,
        layoutManager: LinearLayoutManager,
        itemCount: () -> Any?,
        pageSize: () -> Any?,
        loadPage: (Any?) -> Any?,
    ) : this(isBusy, itemCount, null, layoutManager, pageSize, null, loadPage)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || isBusy() == true) return
        val count = itemCount() as Int
        val size = pageSize() as Int
        if (count <= 0 || layoutManager.findLastVisibleItemPosition() < count - 1) return
        if (if (totalCount != null) count < totalCount.invoke() as Int else count % size == 0) {
            if (lastCount != null) {
                if (lastCount.element == count) return
                lastCount.element = count
            }
            loadPage(count / size + 1)
        }
    }
}
