/*
 * Shows the books currently being read in a full-screen list and moves through it on key events.
 * onViewCreated builds the adapter, wires the close button and item clicks, and attaches a
 * vertical layout manager. It then calls loadData, which queries the records on the IO dispatcher
 * and replaces the adapter's items. The key handlers read completely visible positions from the
 * layout manager and pass a target to scrollToPosition, which posts the scroll to the list.
 */
package kr.co.belrolor.ebook.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding as FragmentBinding
import app.book.query.BookDbSync
import app.databinding.FullListBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.ui.adapter.BookShelfAdapter
import kr.co.belrolor.ebook.ui.adapter.BookShelfView
import kr.co.belrolor.ebook.ui.adapter.ItemClickDispatcher
import kr.co.belrolor.ebook.ui.module.XBaseFragment


class BookshelfCurReadingBookListFragment : XBaseFragment<FragmentBinding>() {
    /**
     * Set in onViewCreated, and loadData and the key handlers read it, so none of them may run
     * before the view is created.
     */
    lateinit var adapter: BookShelfAdapter

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBinding {
        return FullListBinding.inflate(inflater, container, false)
    }

    fun loadData() {
        // The query waits until the view lifecycle is at least started, and a null DAO result
        // becomes an empty list.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            val list = withContext(Dispatchers.IO) {
                BookDbSync.bookInfoDatabase.recordDao().selectBookInfoReadingSort()
            } ?: emptyList()
            adapter.replaceItems(list)
        }
    }

    fun scrollToPosition(pos: Int) {
        val b = binding as FullListBinding
        val recyclerView = b.itemList
        recyclerView.post { recyclerView.scrollToPosition(pos) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as FullListBinding).run {
            fullHead.binding.leftCloseButton.run {
                setOnClickListener(MainClickListener(0, this@BookshelfCurReadingBookListFragment))
            }
            adapter = BookShelfAdapter(
                BookShelfView.NO_MORE_LIST
            ).apply {
                itemActionListener = ItemClickDispatcher(BookShelfClickHandler(
                   this@BookshelfCurReadingBookListFragment, 0
                ))
            }
            with(itemList) {
                layoutManager = LinearLayoutManager(context)
                setHasFixedSize(true)
                adapter = this@BookshelfCurReadingBookListFragment.adapter
            }
        }
        loadData()
    }

    override fun setKeyDown() {
        val b = binding as FullListBinding
        val manager = b.itemList.layoutManager
        if (manager !is LinearLayoutManager) {
            return
        }
        val last = manager.findLastCompletelyVisibleItemPosition()
        // With 10 items and last = 9, last + 1 = 10 exceeds 9, so it scrolls to 9. When nothing is
        // fully visible, last is -1 and the target is 0.
        if (last + 1 > adapter.items.size - 1) {
            scrollToPosition(adapter.items.size - 1)
        } else {
            scrollToPosition(last + 1)
        }
    }

    override fun setKeyDownBottom() {
        scrollToPosition(adapter.items.size - 1)
    }

    override fun setKeyUp() {
        val b = binding as FullListBinding
        val manager = b.itemList.layoutManager
        if (manager !is LinearLayoutManager) {
            return
        }
        val first = manager.findFirstCompletelyVisibleItemPosition()
        // Here -1 from an empty or partly visible list also lands on position 0.
        if (first - 1 < 0) {
            scrollToPosition(0)
        } else {
            scrollToPosition(first - 1)
        }
    }

    override fun setKeyUpTop() {
        scrollToPosition(0)
    }
}
