/*
 * One observer class serves both notice-list streams, chosen by kind. Kind 0 receives an ApiStatus
 * and shows the progress bar only while loading. Any other kind receives a NotiResponse and fills
 * the list. An empty or missing message list shows the empty text and clears the adapter, while a
 * non-empty one gets a fresh adapter and swipe helper.
 */
package kr.co.belrolor.ebook.ui.setting

import android.view.View
import app.databinding.ProgressListBinding
import androidx.recyclerview.widget.ItemTouchHelper
import itemtouch.SwipeMenuCallback
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.cpviewer.adapter.MultiViewAdapter2
import kr.co.belrolor.ebook.data.ApiStatus
import kr.co.belrolor.ebook.sync.`object`.NotiResponse

class NotiListObserver(
    private val fragment: NotiListFragment,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val status = value as ApiStatus?
                val binding = fragment.binding as ProgressListBinding
                binding.progressBar.visibility = if (status == ApiStatus.LOADING) View.VISIBLE else View.GONE
            }
            else -> {
                // A null response leaves the screen untouched, so the previous list stays visible.
                val response = value as NotiResponse?
                if (response != null) {
                    // A null message list skips this block and reaches the lambda after ?:, which
                    // is invoked at once and treats it like an empty list.
                    response.notiMessageList?.let {
                        if (response.notiMessageList?.size == 0) {
                            (fragment.binding as ProgressListBinding).emptyText.visibility = View.VISIBLE
                            (fragment.binding as ProgressListBinding).itemList.adapter = null
                        } else {
                            (fragment.binding as ProgressListBinding).emptyText.visibility = View.GONE

                            // A new adapter and drag helper are built for every response. The
                            // helper is kept on the fragment and attached to the list, with
                            // board_between_margin as the width a swiped row opens.
                            val adapter = MultiViewAdapter2(fragment, response.notiMessageList!!, fragment)
                            (fragment.binding as ProgressListBinding).itemList.adapter = adapter
                            val callback = SwipeMenuCallback(adapter, -1)
                            callback.setItemWidth(fragment.requireContext().resources.getDimension(R.dimen.board_between_margin))
                            // Detaching the previous helper first keeps only one swipe handler on
                            // the list when responses repeat.
                            fragment.itemTouchHelper?.attachToRecyclerView(null)
                            fragment.itemTouchHelper = ItemTouchHelper(callback)
                            fragment.itemTouchHelper!!.attachToRecyclerView(
                                (fragment.binding as ProgressListBinding).itemList
                            )
                        }
                    } ?: {
                        (fragment.binding as ProgressListBinding).emptyText.visibility = View.VISIBLE
                        (fragment.binding as ProgressListBinding).itemList.adapter = null
                    }()
                }
            }
        }
    }
}
