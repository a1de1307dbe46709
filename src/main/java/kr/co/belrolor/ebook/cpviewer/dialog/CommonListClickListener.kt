/*
 * Runs one list-dialog action per click, chosen by index: page up, page down, close, search,
 * clear, jump to top or jump to bottom. Paging reads the visible item range from the
 * LinearLayoutManager and derives a target position from it. That target goes to a scroller object
 * launched on the main-dispatcher coroutine, so the scroll runs on the UI thread.
 */
package kr.co.belrolor.ebook.cpviewer.dialog

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CommonListClickListener(private val fragment: CommonListDialogFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.apply {
            when (index) {
                // Page up
                0 -> {
                    val firstVisiblePostion = (listBinding.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    val lastVisiblePosition = (listBinding.recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // Steps back one screenful from the first visible item. With items 10 to 15
                    // visible, the target is 10 - 5 = 5, and near the top it is clamped at 0.
                    var setByKey = firstVisiblePostion - (lastVisiblePosition - (listBinding.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
                    if (setByKey < 0) {
                        setByKey = 0
                    }
                    CoroutineScope(Dispatchers.Main).launch {
                        CommonListScrollKeyUp(fragment, setByKey).scroll()
                    }
                }
                // Page down
                1 -> {
                    // Without an adapter there is no item count to clamp against, so page down
                    // does nothing.
                    listBinding.recyclerView.adapter?.let {
                        val firstVisiblePostion = (listBinding.recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        val lastVisiblePosition = (listBinding.recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        // Steps forward one screenful from the last visible item. With items 10 to
                        // 15 visible, the target is 15 + 5 = 20, which is then capped at the last
                        // index.
                        var setByKey = (lastVisiblePosition- (listBinding.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()) + firstVisiblePostion
                        if (setByKey > it.itemCount-1) {
                            setByKey = it.itemCount-1
                        }
                        CoroutineScope(Dispatchers.Main).launch {
                            CommonListScrollKeyDown(fragment, setByKey).scroll()
                        }
                    }



                }
                2 -> {
                    listBinding.toggleGroup.layout.visibility = View.GONE
                    dismissDialog()
                }
                3 -> {
                    setSearchStart(listBinding.searchEdit.text.toString())
                }

                4 -> {
                    // Clears both the selection text and the item list in the view model.
                    viewModel.selectedItems.value = ""
                    viewModel.setItems(null)
                }
                5 -> {
                    listBinding.recyclerView.scrollToPosition(0)
                }
                else -> {
                    // Any index above 5 lands here and scrolls to the final item; without an
                    // adapter nothing happens.
                    listBinding.recyclerView.adapter?.let { listBinding.recyclerView.scrollToPosition(it.itemCount - 1) }
                }
            }
        }
    }
}
