package com.google.android.gms.measurement.internal

import app.reader.page.BookView
import app.task2.DispatchTask
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountCallback
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountHost

/**
 * The reader's page-counting and render-queue steps: [kind] picks the step, [x0] is the owner that
 * created it and [y0] the flag it hands on.
 */
class N0_2(@JvmField val x0: Any?, @JvmField val y0: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // A page-counting run: a new callback takes the bridge's results, then the first
            // chapter of the counting order is loaded, as the callback does for the next ones.
            1 -> {
                val host = x0 as PageCountHost
                val callback = PageCountCallback(host, host.renderer, y0 as Boolean)
                host.countCallback = callback
                host.jsBridge.setPageCounter(callback)
                val order = host.pageOrder
                val chapters = order.data as IntArray
                if (order.size < chapters.size) {
                    val next = chapters[order.size]
                    order.size++
                    host.uiHandler.post(DispatchTask(next, 7, callback))
                } else {
                    callback.continueCounting(callback.pageSource)
                }
            }
            // Queued on the render thread in place of the dropped tasks: switches rendering.
            5 -> (x0 as BookView).setRendering(y0 as Boolean)
        }
    }
}
