package app.ui.actions

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.datepicker.MaterialCalendar
import java.util.Calendar
import java.util.TimeZone

/**
 * The no-arg constructor gives type 0, which adds horizontal spacing. The calendar constructor
 * gives type 1, which only overrides drawing.
 */
public class CalendarItemDecoration : RecyclerView.ItemDecoration {
    @JvmField
    val type: Int

    constructor() : super() {
        this.type = 0
    }

    public constructor(calendar: MaterialCalendar<*>) : super() {
        this.type = 1
        // The date picker's start and end days, as UTC calendars (its UtcDates is not public).
        Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        var adapterPosition = -1
        // Type 1 keeps the base class offsets.
        if (this.type != 0) {
            super.getItemOffsets(outRect, view, parent, state)
        } else {
            val holder = parent.getChildViewHolder(view)
            if (holder != null) {
                adapterPosition = holder.adapterPosition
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

    public override fun onDraw(canvas: Canvas, view: RecyclerView, state: RecyclerView.State) {
        // Type 0 draws nothing extra.
        if (this.type != 1) {
            return
        }
        // The picker's year grid adapter is not public; any adapter on a grid stands for it.
        if (view.adapter != null && view.layoutManager is GridLayoutManager) {
            val adapter = view.adapter
            val layoutManager = view.layoutManager as GridLayoutManager
            throw NullPointerException()
        }
    }
}
