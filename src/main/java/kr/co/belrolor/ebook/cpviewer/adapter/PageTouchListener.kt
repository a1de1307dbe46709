/*
 * Handles taps on comic pages and ButtonHeader images through one listener. On comic pages, a
 * finished touch is placed in the left, middle or right third of the view and becomes a page move
 * or a menu toggle, and the tap point is saved on the adapter.
 */
package kr.co.belrolor.ebook.cpviewer.adapter

import android.view.MotionEvent
import android.view.View
import kr.co.belrolor.lib.viewer.comicview.ComicImageView
import kr.co.belrolor.lib.viewer.comicview.ViewMode
import kr.co.belrolor.lib.widget.ButtonHeader

/**
 * kind 0 turns comic pages; any other kind delegates to ButtonHeader.
 */
class PageTouchListener : View.OnTouchListener {

    private val kind: Int
    private val target: Any

    // 추가 생성자
    constructor(kind: Int, target: Any) {
        this.kind = kind
        this.target = target
    }

    // 추가 생성자2
    constructor(view: ComicImageView, adapter: ComicPagerAdapter) {
        // The view argument is not kept; only the adapter becomes the target.
        kind = 0
        target = adapter
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (kind == 0) {
            // Only ACTION_UP acts, yet every event returns true, so the view keeps the whole
            // gesture.
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                val adapter = target as ComicPagerAdapter
                val width = v.width
                // Left and right thirds turn pages, the middle third is a center tap
                val sideWidth = width / 3
                adapter.touchX = event.x
                adapter.touchY = event.y
                if (event.x < sideWidth) {
                    adapter.listener?.let {
                        // Left-to-right books go back on a left tap; any other orientation
                        // reverses both sides.
                        if (adapter.controller.orientationMode == ViewMode.ORIENTATION_MODE.LEFT_TO_RIGHT) {
                            it.movePrevPage(event.y.toInt())
                        } else {
                            it.moveNextPage(event.y.toInt())
                        }
                    }
                } else if (width - sideWidth < event.x) {
                    adapter.listener?.let {
                        if (adapter.controller.orientationMode == ViewMode.ORIENTATION_MODE.LEFT_TO_RIGHT) {
                            it.moveNextPage(event.y.toInt())
                        } else {
                            it.movePrevPage(event.y.toInt())
                        }
                    }
                } else {
                    adapter.listener?.fragment?.toggleMenu()
                }
            }
            return true
        } else {
            return ButtonHeader.onImageTouch(target as ButtonHeader, v, event)
        }
    }
}
