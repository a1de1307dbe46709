/*
 * Installs scroll handling on a recommendation grid, with kind choosing one of three wirings built
 * from the adapter and view model. Each run first clears the existing scroll listeners, so
 * repeated runs do not stack handlers. Each run also casts the layout manager to
 * LinearLayoutManager, which throws if the grid uses another manager type.
 */
package app.ui.actions

import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.f_2
import kotlin.jvm.internal.Ref
import app.provider.SingletonProvider
import app.scroll.RecyclerViewSetup
import kr.co.belrolor.ebook.ui.adapter.ProductListAdapter
import kr.co.belrolor.ebook.ui.max.AiRecommendViewModel
import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView

class GridLayoutTask(
    private val recyclerView: AutoFitGridRecyclerView,
    private val adapter: ProductListAdapter,
    private val viewModel: AiRecommendViewModel,
    private val kind: Int
) : Runnable {

    /**
     * Fixes kind at 0 and takes the adapter before the grid.
     */
    constructor(
        adapter: ProductListAdapter,
        recyclerView: AutoFitGridRecyclerView,
        viewModel: AiRecommendViewModel
    ) : this(recyclerView, adapter, viewModel, 0)

    override fun run() {
        when (kind) {
            0 -> {
                adapter.getItemCount()
                recyclerView.clearOnScrollListeners()
                val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
                val holder = ViewHolderGrid(adapter, 1)
                val cb = BookInfo2(viewModel, 2)
                // Hands the grid, its layout manager and the helper objects to f_2.a. This branch
                // and the else branch differ only in the numbers passed to ViewHolderGrid,
                // BookInfo2 and ButtonClickListener.
                f_2.a(
                    recyclerView,
                    layoutManager,
                    holder,
                    SingletonProvider(5),
                    ButtonClickListener(viewModel, 1),
                    cb
                )
            }
            1 -> {
                recyclerView.clearOnScrollListeners()
                val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
                val holder = ViewHolderGrid(adapter, 2)
                val cb = BookInfo2(viewModel, 0)
                val cb3 = BookInfo2(viewModel, 3)
                // A fresh IntRef, starting at 0, is shared with the listener. Unlike the other
                // kinds, this branch adds RecyclerViewSetup itself as the scroll listener instead
                // of calling f_2.a.
                val refInt = Ref.IntRef()
                val clickListener = ButtonClickListener(viewModel, 2)
                val setup = RecyclerViewSetup(cb, holder, cb3, layoutManager, SingletonProvider(5), refInt, clickListener)
                recyclerView.addOnScrollListener(setup)
            }
            else -> {
                recyclerView.clearOnScrollListeners()
                val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
                val holder = ViewHolderGrid(adapter, 0)
                val cb = BookInfo2(viewModel, 1)
                // Uses the same wiring as kind 0, with different numbers passed to ViewHolderGrid,
                // BookInfo2 and ButtonClickListener.
                f_2.a(
                    recyclerView,
                    layoutManager,
                    holder,
                    SingletonProvider(5),
                    ButtonClickListener(viewModel, 0),
                    cb
                )
            }
        }
    }
}
