package com.google.android.gms.measurement.internal

import android.view.View
import app.dispatch.ReaderEventHandler
import app.imageviewer.ImageLoadRunnable
import app.imageviewer.ImageViewerDialog
import app.pagerender.ReaderEventListener
import app.reader.SelectionTask
import app.reader.render.ChapterWebListener
import app.reader.render.ChapterWebView
import epub.render.BookRenderController2
import epub.render.PageTouchNavigator
import kr.co.belrolor.epubreader.definition.FontStyle
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountCallback
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountHost

/**
 * The reader's posted steps, one class for several owners: [kind] picks the step, [x0] is the
 * owner that posted it and [y0] what it hands on.
 */
class q1_2(@JvmField val x0: Any?, @JvmField val y0: Any?, flag: Boolean, @JvmField val kind: Int) : Runnable {
    /** The page loader's delivery (crashlytics a_2, render.PageTask): [kind] 19 hands the HTML to the listener. */
    constructor(kind: Int, listener: Any?, html: Any?) : this(listener, html, false, kind)

    override fun run() {
        when (kind) {
            19 -> (x0 as ReaderEventListener).onHtmlLoaded(y0 as String)
            // The deferred count starts now unless the changeover already started it.
            8 -> {
                val host = x0 as PageCountHost
                if (host.pendingCount === y0) {
                    host.pendingCount = null
                    Thread(y0 as Runnable).start()
                }
            }
            // The chapters left with no pages are counted again.
            9 -> {
                val host = (x0 as PageCountCallback).host
                val chapters = (y0 as List<*>).map { it as Int }.toIntArray()
                host.startPageCounting(false, host.countListener, chapters)
            }
            // The run has counted every chapter: its view loads nothing more, so no count report
            // would end a changeover's wait; out of state 2, the next run starts at once
            // (PageCountHost.startPageCounting).
            10 -> {
                (x0 as PageCountCallback).state = 0
                (y0 as ReaderEventHandler).onFinished()
            }
            // The page's images are parsed: the dialog stops showing its progress.
            11 -> ((x0 as ImageLoadRunnable).holder.secondary as ImageViewerDialog).progressBar.visibility = View.GONE
            18 -> (x0 as ChapterWebListener).owner.applyOpenedMetaPath(y0 as ChapterWebView)
            // The engine answered the path of the page shown: reflow in the task's style there.
            23 -> {
                val task = x0 as SelectionTask
                (task.second as BookRenderController2).applyFontStyle(task.first as FontStyle, y0 as String)
            }
            // Posted on each page shown until it runs once: the engine takes the new style.
            24 -> {
                val controller = x0 as BookRenderController2
                controller.pendingAction = null
                controller.engineHost.k(y0 as FontStyle, -1, -1)
            }
            27 -> {
                val navigator = x0 as PageTouchNavigator
                navigator.pendingAction = null
                navigator.session.k(y0 as FontStyle, -1, -1)
            }
            25 -> {
                val controller = x0 as BookRenderController2
                controller.setupGlRenderer(y0 as ReadONBookRenderActivity, controller.glMode)
            }
            26 -> (y0 as Runnable).run()
        }
    }
}
