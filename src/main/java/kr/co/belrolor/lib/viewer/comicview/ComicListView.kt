/*
 * Zoomable RecyclerView for comic pages that exposes the first visible, last visible and last
 * fully visible adapter positions. Each getter casts layoutManager to LinearLayoutManager, so one
 * must be set.
 */
package kr.co.belrolor.lib.viewer.comicview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

class ComicListView(context: Context, attrs: AttributeSet?) :
  ZoomRecyclerView(context, attrs) {
  val lastVisibleItemPosition: Int
    get() = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

  val firstItem: Int
    get() = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

  val lastItem: Int
    get() = (layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
}
