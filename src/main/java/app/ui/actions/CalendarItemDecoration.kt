package app.ui.actions

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.datepicker.MaterialCalendar
import com.google.android.material.datepicker.t_2
import com.google.android.material.datepicker.v_2

import recycler.DecorationBase
import recycler.RecyclerState

/**
 * The no-arg constructor gives type 0, which adds horizontal spacing. The calendar constructor
 * gives type 1, which only overrides drawing.
 */
public class CalendarItemDecoration : DecorationBase {
    @JvmField
    val type: Int

    constructor() : super() {
        this.type = 0
    }

    public constructor(calendar: MaterialCalendar<*>) : super() {
        this.type = 1
        t_2.c(null)
        t_2.c(null)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerState
    ) {
        var adapterPosition = -1
        // Type 1 keeps the base class offsets.
        if (this.type != 0) {
            super.getItemOffsets(outRect, view, parent, state)
        } else {
            val holder = RecyclerView.N(view)
            if (holder != null) {
                adapterPosition = holder.getAdapterPosition()
            }
            val adapter = parent.adapter
            if (adapter != null) {
                val itemCount = adapter.getItemCount()
                // spacing after every item except the last one
                if (adapterPosition != -1 && adapterPosition < itemCount - 1) {
                    // outRect is in raw pixels, so this is 14 px at every density.
                    outRect.right = 14f.toInt()
                }
            }
        }
    }

    public override fun onDraw(canvas: Canvas, view: RecyclerView, state: RecyclerState) {
        // Type 0 draws nothing extra.
        if (this.type != 1) {
            return
        }
        if (view.adapter is v_2 && view.layoutManager is GridLayoutManager) {
            val adapter = view.adapter as v_2
            val layoutManager = view.layoutManager as GridLayoutManager
            throw NullPointerException()
        }
    }
}
