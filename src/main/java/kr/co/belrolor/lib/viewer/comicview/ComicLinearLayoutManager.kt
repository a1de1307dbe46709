package kr.co.belrolor.lib.viewer.comicview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.carousel.b_2
import recycler.RecyclerState
import recycler.ViewRecycler

class ComicLinearLayoutManager : LinearLayoutManager {
    lateinit var scroller: b_2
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

    constructor(context: Context, comicListView: ComicListView) : super(VERTICAL) {
        this.myRecyclerView = comicListView
        initScroller(context)
    }

    override fun F0(
        recyclerView: RecyclerView,
        state: RecyclerState,
        position: Int
    ) {
        // Scales scrolling to screen density against a 1500 reference; at 480 dpi this gives
        // 3.125.
        scrollScale = referenceScroll / densityDpi.toFloat()
        scroller.a = position
        G0(scroller)
    }

    override fun V(view: RecyclerView) {}

    override fun h0(
        recycler: ViewRecycler,
        state: RecyclerState
    ) {
        try {
            // Only an IndexOutOfBoundsException from the layout pass is swallowed; any other
            // exception still propagates.
            super.h0(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // ignored
        }
    }

    fun initScroller(context: Context) {
        // If resources or display metrics are missing, densityDpi stays 0.
        if (context.resources != null && context.resources.displayMetrics != null) {
            densityDpi = context.resources.displayMetrics.densityDpi
        }
        scroller = b_2(this, context, 1)
    }

    override fun w0(
        dy: Int,
        recycler: ViewRecycler,
        state: RecyclerState
    ): Int {
        // scroll distance is reduced by the current zoom factor
        val scaledDy = (dy / myRecyclerView.mScaleFactor).toInt()

        // The division truncates toward zero: dy 25 at zoom 2.0 scrolls 12, and -25 scrolls -12.
        return super.w0(scaledDy, recycler, state)

    }
}
