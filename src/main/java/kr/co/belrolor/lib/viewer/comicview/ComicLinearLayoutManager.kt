/*
 * Vertical linear layout manager for a ComicListView that shrinks finger scrolling by the view's
 * zoom factor and runs programmatic scrolls through one reusable LinearSmoothScroller. Both
 * constructors call initScroller, which reads the screen density and creates the scroller. Only
 * the two-argument constructor stores the list view that scrollVerticallyBy reads mScaleFactor
 * from.
 */
package kr.co.belrolor.lib.viewer.comicview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView.Recycler as ViewRecycler
import androidx.recyclerview.widget.RecyclerView.State as RecyclerState

class ComicLinearLayoutManager : LinearLayoutManager {
    lateinit var scroller: LinearSmoothScroller
    private var densityDpi: Int = 0
    private lateinit var myRecyclerView: ComicListView
    private var scrollScale: Float = 0f
    private val referenceScroll: Float = 1500.0f

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyle: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyle
    ) {
        initScroller(context)
    }

    constructor(context: Context, comicListView: ComicListView) : super(context, VERTICAL, false) {
        this.myRecyclerView = comicListView
        initScroller(context)
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerState,
        position: Int
    ) {
        scrollScale = referenceScroll / densityDpi.toFloat()
        // The same scroller object is retargeted on each call, so a new request replaces the
        // previous target.
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    @Deprecated("RecyclerView's own detach")
    override fun onDetachedFromWindow(view: RecyclerView) {}

    override fun onLayoutChildren(
        recycler: ViewRecycler,
        state: RecyclerState
    ) {
        try {
            // A layout pass that throws IndexOutOfBoundsException is dropped without rethrowing,
            // leaving whatever children were already laid out.
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // ignored
        }
    }

    fun initScroller(context: Context) {
        // densityDpi stays 0 when resources or display metrics are missing.
        if (context.resources != null && context.resources.displayMetrics != null) {
            densityDpi = context.resources.displayMetrics.densityDpi
        }
        scroller = LinearSmoothScroller(context)
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: ViewRecycler,
        state: RecyclerState
    ): Int {
        // scroll distance is reduced by the current zoom factor
        val scaledDy = (dy / myRecyclerView.mScaleFactor).toInt()

        // With dy 100 and mScaleFactor 2, scaledDy is 50, truncated toward zero. The returned
        // amount is measured against scaledDy, not the original dy.
        return super.scrollVerticallyBy(scaledDy, recycler, state)

    }
}
