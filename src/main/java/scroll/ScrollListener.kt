package scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Next-page loading for a list (com.bumptech.glide.f_2.a, set up by GridLayoutTask): when a
 * downward scroll shows the last item, the list holds whole pages and [isBusy] is not true,
 * [loadPage] gets the number of the next page. [itemCount] and [pageSize] give Ints.
 */
class ScrollListener(
    private val isBusy: () -> Any?,
    private val layoutManager: LinearLayoutManager,
    private val itemCount: () -> Any?,
    private val pageSize: () -> Any?,
    private val loadPage: (Any?) -> Any?,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || isBusy() == true) return
        val count = itemCount() as Int
        val size = pageSize() as Int
        if (count > 0 && count % size == 0 && layoutManager.findLastVisibleItemPosition() >= count - 1) {
            loadPage(count / size + 1)
        }
    }
}
