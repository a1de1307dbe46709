package app.task2

import android.animation.ValueAnimator
import android.app.job.JobParameters
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.GestureDetector
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.g0_2
import androidx.core.view.k0_2
import androidx.room.H_2
import async.LatchCompletionListener
import async.TaskSource
import behavior.FlingHeaderBehavior
import callbacks.ResultDelivery
import com.google.android.gms.internal.measurement.N0_2
import com.google.android.gms.internal.measurement.c_2
import com.google.android.gms.internal.measurement.v_2
import com.google.android.gms.internal.measurement.zzc
import com.google.android.gms.measurement.internal.B0_2
import com.google.android.gms.measurement.internal.E1_2
import com.google.android.gms.measurement.internal.G1_2
import com.google.android.gms.measurement.internal.J1_2
import com.google.android.gms.measurement.internal.L1_2
import com.google.android.gms.measurement.internal.M1_2
import com.google.android.gms.measurement.internal.W_2
import com.google.android.gms.measurement.internal.b1
import com.google.android.gms.measurement.internal.d_2
import com.google.android.gms.measurement.internal.e_2
import com.google.android.gms.measurement.internal.h_2
import com.google.android.gms.measurement.internal.p1_2
import com.google.android.gms.measurement.internal.r0_2
import com.google.android.gms.measurement.internal.s0_2
import com.google.android.gms.measurement.internal.w_2
import com.google.android.gms.measurement.internal.x_2
import com.google.android.gms.measurement.internal.zzjj.zza
import com.google.android.material.appbar.AppBarLayout
import controller.BookController
import controller.ReaderTouchListener
import database.ParsingInfoDao
import fontpicker.ConnectivityHelper as EnvSetting
import app.render3.ResourceHolder
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kr.co.belrolor.core.tts.prepocess.g2pk.TaskFactory
import kr.co.belrolor.epubreader.R_2
import kr.co.belrolor.epubreader.definition.BookParseJob
import kr.co.belrolor.epubreader.readonbook.bookrender.BookGestureListener
import kr.co.belrolor.epubreader.readonbook.bookrender.ErrorToastFinisher
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderClickListener
import kr.co.belrolor.epubreader.readonbook.bookrender.ReaderActionListener
import kr.co.belrolor.epubreader.readonbook.bookrender.ThemeColors
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageInsetsCallback
import lifecycle.LifecycleListener
import listeners.ClickDispatcher
import logging.AppLogger
import messaging.InlineExecutor
import messaging.MessengerClient
import messaging.MessengerRequest
import messaging.ReceivedMessage
import parsing.NcxEntry
import parsing.SpineEntry
import reports.ReportSender
import app.background.CommonUtils
import app.background.DeviceModel
import validation.Checks
import viewer.AnnotationPage

/** Runnable that performs one of several tasks, chosen by [kind], on the objects it was built with. */
class TaskRunner : Runnable {
    val kind: Int
    var target: Any? = null
    var payload: Any? = null
    var extra: Any? = null

    constructor(kind: Int) { this.kind = kind }

    constructor(target: Context?, payload: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.extra = extra
    }

    /**
     * Argument order differs from the Context constructor: extra comes first, then target and
     * payload.
     */
    constructor(extra: Any?, target: Any?, payload: Any?, kind: Int) {
        this.kind = kind
        this.extra = extra
        this.target = target
        this.payload = payload
    }

    constructor(target: View, view: k0_2, payload: PageInsetsCallback, extra: ValueAnimator) {
        this.kind = 3
        this.target = target
        this.payload = payload
        this.extra = extra
    }

    // Lifecycle replay, handled by the default branch of run()
    constructor(holder: ResourceHolder, listener: LifecycleListener, key: String?) {
        this.kind = 18
        this.target = listener
        this.payload = key
        this.extra = holder
    }

    override fun run() {
        when (kind) {

            // Runs the callable and posts its result (null on failure) to the handler
            0 -> {
                var tr: Any?
                try {
                    // Any exception from call() becomes a null result, so the consumer sees the
                    // same thing on failure as on a null return.
                    tr = (target as ResultCallable).call()
                } catch (e: Exception) {
                    tr = null
                }
                (extra as Handler).post(ResultDelivery(5, payload as ResultConsumer, tr))
            }

            // Sends a crash report, then waits out the rate-limit delay
            1 -> {
                val binding = extra as ReportSender
                binding.sendReport(target as com.google.firebase.crashlytics.internal.common.b_2, payload as TaskSource)
                val atomicInt = binding.counter.droppedCount as AtomicInteger
                // The dropped-report count is reset only after sendReport returns.
                atomicInt.set(0)
                val baseDelay = 60000.0 / binding.ratePerMinute
                val exp = binding.queueFullness()
                // The wait grows as base^exp times the per-report interval and is capped at 3.6E06
                // ms, one hour. For example, ratePerMinute 10 gives 6000 ms; with base 2 and exp 3
                // that is 48000 ms.
                val delay = Math.min(3.6E06, Math.pow(binding.base, exp.toDouble()) * baseDelay)
                String.format(Locale.US, "%.2f", delay / 1000.0)
                Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
                // This blocks the thread running the task for the whole delay. An interrupt only
                // ends the wait early and is not rethrown.
                try { Thread.sleep(delay.toLong()) } catch (ignored: InterruptedException) {}
            }

            // One step of the AppBarLayout fling animation
            2 -> {
                // If there is no child view, the fling step ends without touching the behavior.
                val child = payload as View? ?: return
                val behavior = extra as FlingHeaderBehavior
                val scroller = behavior.scroller
                if (scroller != null) {
                    val coordinator = target as CoordinatorLayout
                    if (scroller.computeScrollOffset()) {
                        behavior.setHeaderOffset(coordinator, child, behavior.scroller!!.currY)
                        // The task reposts itself each frame while the scroller is still running.
                        // The else branch runs once, after the fling ends.
                        child.postOnAnimation(this)
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        val appBarBehavior = behavior as AppBarLayout.BaseBehavior<AppBarLayout>
                        val appBar = child as AppBarLayout
                        appBarBehavior.H(coordinator, appBar)
                        if (appBar.G0) {
                            appBar.g(appBar.h(AppBarLayout.BaseBehavior.D(coordinator)))
                        }
                    }
                }
            }

            // Installs the insets callback on the view and starts the animator
            3 -> {
                val layer = payload as PageInsetsCallback
                g0_2.h(target as View, layer)
                (extra as ValueAnimator).start()
            }

            // Updates the upload state of a queued measurement batch
            4 -> {
                val holder = target as s0_2
                holder.f.j0()
                val appId = (payload as J1_2).v0
                Checks.checkNotEmpty(appId)
                val service = holder.f
                // The whole case is skipped unless the x_2.J0 flag is on for the service.
                if (!service.Y().B(null, x_2.J0)) return

                H_2.x(service)
                val store = service.x0
                G1_2.w(store)
                val callable = extra as d_2
                val bundleId = callable.v0
                var batch: L1_2? = null

                // The flag is checked again on the store's own config. When it is off, batch stays
                // null and the "doesn't exist" warning below is logged.
                if ((store.v0 as r0_2).B0.B(null, x_2.J0)) {
                    store.s(); store.w()
                    var cursor: Cursor? = null
                    try {
                        // At most one row is read, by rowId. The column indexes below follow the
                        // order of this projection.
                        cursor = store.z().query("upload_queue",
                            arrayOf("rowId","app_id","measurement_batch","upload_uri","upload_headers",
                                    "upload_type","retry_count","creation_timestamp","associated_row_id"),
                            "rowId=?", arrayOf(bundleId.toString()), null, null, null, "1")
                        if (cursor.moveToFirst()) {
                            val queuedAppId = cursor.getString(1)
                            Checks.checkNotEmpty(queuedAppId)
                            val blob = cursor.getBlob(2)
                            val uploadUri = cursor.getString(3)
                            val uploadHeaders = cursor.getString(4)
                            val uploadType = cursor.getInt(5)
                            val retryCount = cursor.getInt(6)
                            cursor.getLong(7)
                            val associatedRowId = cursor.getLong(8)
                            batch = store.H(queuedAppId, bundleId, blob, uploadUri, uploadHeaders,
                                uploadType, retryCount, associatedRowId)
                        }
                    } catch (sql: SQLiteException) {
                        // A query error is logged and then handled the same way as a missing row.
                        store.c().A0.b(bundleId, "Error to querying MeasurementBatch from upload_queue. rowId", sql)
                    } finally { cursor?.close() }
                }

                val callBundleId = callable.v0
                if (batch == null) {
                    service.c().D0.b(appId, "Queued batch doesn't exist. appId, rowId", callBundleId)
                } else {
                    val retries = service.Z0
                    val id = batch.c
                    // Status 1 drops the batch's retry entry and passes the row id to R. Any other
                    // status counts a retry and passes the row id to l0 instead.
                    if (callable.w0 == 1) {
                        if (retries.containsKey(id)) retries.remove(id)
                        val queue = service.x0; G1_2.w(queue); queue.R(callBundleId)
                        val gsId = callable.x0
                        // A positive x0 names a pending row. That row is moved from upload_type 4
                        // to 1 with a fresh creation_timestamp, matched on row id and app id as
                        // well.
                        if (gsId > 0L) {
                            val gsStore = service.x0; G1_2.w(gsStore)
                            val hs = gsStore.v0 as r0_2
                            if (hs.B0.B(null, x_2.J0)) {
                                gsStore.s(); gsStore.w()
                                val cv = ContentValues()
                                cv.put("upload_type", 1)
                                cv.put("creation_timestamp", System.currentTimeMillis())
                                try {
                                    val rows = gsStore.z().update("upload_queue", cv,
                                        "rowid=? AND app_id=? AND upload_type=?",
                                        arrayOf(gsId.toString(), appId, 4.toString()))
                                    // Anything other than exactly one updated row is only logged.
                                    if (rows != 1) {
                                        gsStore.c().D0.b(appId, "Google Signal pending batch not updated. appId, rowId", gsId)
                                    }
                                } catch (sql: SQLiteException) {
                                    gsStore.c().A0.d("Failed to update google Signal pending batch. appid, rowId", appId, gsId, sql)
                                    // Unlike the query above, an update error is rethrown after
                                    // logging.
                                    throw sql
                                }
                            }
                        }
                    } else {
                        // The first failure for a batch stores a new E1_2. Each later failure
                        // increments b and recomputes c from a().
                        val retry = retries[id] as E1_2?
                        if (retry == null) retries[id] = E1_2(service)
                        else { retry.b++; retry.c = retry.a() }
                        val failedQueue = service.x0; G1_2.w(failedQueue); failedQueue.l0(callBundleId)
                    }
                }
            }

            // Passes the value to the service one way or the other, depending on whether it is set
            5 -> {
                val holder = extra as s0_2
                holder.f.j0()
                val callable = target as e_2
                val id = callable.x0.a()
                val bundle = payload as J1_2
                if (id == null) holder.f.s(callable, bundle)
                else holder.f.O(callable, bundle)
            }

            // Logs an event, running it through the EES config when one is loaded for the app
            6 -> {
                val holder = extra as s0_2
                var event = target as w_2
                // Only "_cmp" events are checked. When their _cis parameter is "referrer
                // broadcast" or "referrer API", the event is renamed "_cmpx" and keeps its other
                // three fields.
                val isCmp = "_cmp" == event.v0
                val service = holder.f
                if (isCmp) {
                    val cw = event.w0
                    if (cw != null && !cw.v0.isEmpty()) {
                        val obj = cw.v0.getString("_cis")
                        if ("referrer broadcast" == obj || "referrer API" == obj) {
                            service.c().G0.a(event.toString(), "Event has been filtered ")
                            event = w_2("_cmpx", event.w0, event.x0, event.y0)
                        }
                    }
                }

                val eventName = event.v0
                val ds = service.v0
                val svcLoader = service.B0
                G1_2.w(ds)
                val bundle2 = payload as J1_2
                val appId2 = bundle2.v0
                // With an empty app id the event is logged unchanged, without EES.
                if (TextUtils.isEmpty(appId2)) {
                    holder.L0(event, bundle2); return
                }
                val config = ds.C0[appId2] as N0_2?
                if (config != null && config.m() != 0) {
                    service.c().I0.a(bundle2.v0, "EES config found for")
                    val cache = service.v0; G1_2.w(cache)
                    var cl: v_2? = null
                    if (!TextUtils.isEmpty(bundle2.v0)) cl = cache.E0.h(bundle2.v0) as v_2?
                    if (cl == null) {
                        service.c().I0.a(bundle2.v0, "EES not loaded for")
                        holder.L0(event, bundle2); return
                    }
                    // A zzc thrown during evaluation is logged and treated as not handled, so the
                    // event is then logged as it came in.
                    val handled = try {
                        G1_2.w(svcLoader)
                        val metadata = W_2.M(event.w0.f(), true)
                        val sanitized = B0_2.b(eventName, B0_2.g, B0_2.e) ?: eventName
                        cl.b(c_2(sanitized, event.y0, metadata))
                    } catch (e: zzc) {
                        service.c().A0.b(bundle2.w0, "EES error. appId, eventName", eventName)
                        false
                    }
                    if (!handled) {
                        service.c().I0.a(eventName, "EES was not applied to event"); holder.L0(event, bundle2); return
                    }
                    // When x0 and w0 of cl.c are equal, the original event is logged. Otherwise
                    // the edited one is converted with W_2.H and logged. Any events created into
                    // y0 are logged after it, with the same bundle.
                    val unchanged = (cl.c.x0 as c_2) == (cl.c.w0 as c_2)
                    @Suppress("UNCHECKED_CAST")
                    val outEvents = cl.c.y0 as ArrayList<c_2>
                    if (!unchanged) {
                        service.c().I0.a(eventName, "EES edited event")
                        G1_2.w(svcLoader)
                        holder.L0(W_2.H(cl.c.x0 as c_2), bundle2)
                    } else holder.L0(event, bundle2)
                    if (!(cl.c.y0 as ArrayList<*>).isEmpty()) {
                        for (raw in outEvents) {
                            service.c().I0.a(raw.a, "EES logging created event")
                            G1_2.w(svcLoader)
                            holder.L0(W_2.H(raw), bundle2)
                        }
                    }
                } else {
                    holder.L0(event, bundle2)
                }
            }

            // Logs an event for the given app id
            7 -> {
                val holder = extra as s0_2
                holder.f.j0()
                holder.f.u(target as w_2, payload as String)
            }

            // Sets or clears a user property, depending on whether its value is set
            8 -> {
                val holder = extra as s0_2
                holder.f.j0()
                val callable = target as M1_2
                val id = callable.a()
                val bundle = payload as J1_2
                if (id == null) holder.f.A(callable.w0, bundle)
                else holder.f.x(callable, bundle)
            }

            // Reports the batch upload status to the service
            9 -> {
                val bundle = payload as J1_2
                val status = extra as d_2
                val svc = target as b1
                val client = svc.y0
                // With no bound client the status update is dropped and only logged.
                if (client == null) {
                    svc.c().A0.c("[sgtm] Discarding data. Failed to update batch upload status.")
                } else {
                    try {
                        client.z0(bundle, status)
                        svc.J()
                    } catch (ex: RemoteException) {
                        svc.c().A0.b(status.v0, "[sgtm] Failed to update batch upload status, rowId, exception", ex)
                    }
                }
            }

            // Fetches the app instance id into the shared reference and wakes up the waiting thread
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val holder = target as AtomicReference<Any?>
                // The whole body holds the holder's monitor, and the notify in finally runs on
                // every exit, including the early return when no client is bound and a
                // RemoteException, so a thread waiting on the holder is always woken. On
                // RemoteException the holder keeps whatever value it had before.
                synchronized(holder) {
                    try {
                        if ((extra as b1).p().B().i(zza.ANALYTICS_STORAGE)) {
                            val svc = extra as b1
                            val client = svc.y0
                            if (client == null) {
                                svc.c().A0.c("Failed to get app instance id")
                                return
                            }
                            holder.set(client.U(payload as J1_2))
                            val id = holder.get() as String?
                            if (id != null) {
                                (extra as b1).t().T(id)
                                (extra as b1).p().C0.F(id)
                            }
                            (extra as b1).J()
                        } else {
                            (extra as b1).c().F0.c("Analytics storage consent denied; will not get app instance id")
                            (extra as b1).t().T(null)
                            (extra as b1).p().C0.F(null)
                            // With consent denied, null is stored so the waiting thread sees no
                            // id.
                            holder.set(null)
                        }
                    } catch (ex: RemoteException) {
                        (extra as b1).c().A0.a(ex, "Failed to get app instance id")
                    } finally {
                        (holder as Object).notify()
                    }
                }
            }

            // Fetches the app instance id and hands it to the waiting receiver
            11 -> {
                val bundle = target as J1_2
                val release = payload as com.google.android.gms.internal.measurement.S_2
                val svc = extra as b1
                var id: String? = null
                try {
                    if (svc.p().B().i(zza.ANALYTICS_STORAGE)) {
                        val client = svc.y0
                        if (client == null) svc.c().A0.c("Failed to get app instance id")
                        else {
                            id = client.U(bundle)
                            if (id != null) { svc.t().T(id); svc.p().C0.F(id) }
                            svc.J()
                        }
                    } else {
                        svc.c().F0.c("Analytics storage consent denied; will not get app instance id")
                        svc.t().T(null)
                        svc.p().C0.F(null)
                    }
                } catch (ex: RemoteException) {
                    svc.c().A0.a(ex, "Failed to get app instance id")
                } finally {
                    // The id is handed over in finally, so the receiver always gets an answer:
                    // null when consent is denied, no client is bound or the call throws.
                    svc.q().V(id, release)
                }
            }

            // Sends the default event parameters to the service
            12 -> {
                val bundle = target as J1_2
                val svc = extra as b1
                val client = svc.y0
                // With no bound client the parameters are dropped and only logged.
                if (client == null) svc.c().A0.c("Failed to send default event parameters to service")
                else {
                    try {
                        client.c_3(payload as Bundle, bundle)
                    } catch (ex: RemoteException) {
                        svc.c().A0.a(ex, "Failed to send default event parameters to service")
                    }
                }
            }

            // Finishes the measurement upload job
            13 -> {
                (payload as com.google.android.gms.measurement.internal.S_2).I0.c("AppMeasurementJobService processed last upload request.")
                ((target as h_2).w0 as p1_2).b(extra as JobParameters)
            }

            // Replaces the stored NCX and spine entries of the book
            14 -> {
                @Suppress("UNCHECKED_CAST")
                val ncxInfo = target as ArrayList<NcxEntry>
                val job = extra as BookParseJob
                // Rows for the book are deleted only when there are replacements. An empty list
                // leaves the stored rows as they are.
                if (ncxInfo.size > 0) {
                    val db = job.daos.ncxDao as ParsingInfoDao
                    val bookId = job.book.info.bookId
                    var q = "DELETE FROM TB_PARSING_NCX_INFO WHERE _bookid ='${sqlText(bookId)}'"
                    val hs = db.helper
                    hs.execSql(q); hs.beginTransaction()
                    for (row in ncxInfo) {
                        // The VALUES order must match the table columns: null id, book id, order,
                        // depth, src, title, anchor, navPointId.
                        q = "INSERT INTO TB_PARSING_NCX_INFO VALUES (null, '${sqlText(row.bookId)}', ${row.order}, ${row.depth}, '${sqlText(row.src)}', "
                        // Quotes in the title are doubled on the entry itself, which changes the
                        // caller's object. For that reason the title is not passed through sqlText
                        // again.
                        if (row.title != null && row.title!!.contains("'")) row.title = row.title!!.replace("'", "''")
                        // A null title falls back to the file name of src, cut at its first dot.
                        // For example, "text/ch01.xhtml" gives "ch01" and "a.b.html" gives "a".
                        // The unescaped name is stored back on the entry.
                        var suffix = row.title ?: run {
                            var s: String? = row.src.substring(row.src.lastIndexOf("/") + 1)
                            if (s!!.contains(".")) s = s.substring(0, s.indexOf("."))
                            row.title = s; sqlText(s)
                        }
                        q += "'$suffix', '${sqlText(row.anchor)}', '${sqlText(row.navPointId)}');\n"
                        hs.execSql(q)
                    }
                    hs.endTransaction()
                }
                @Suppress("UNCHECKED_CAST")
                val spineInfo = payload as ArrayList<SpineEntry>
                if (spineInfo.size > 0) {
                    val db2 = job.daos.spineDao as ParsingInfoDao
                    val bookId2 = job.book.info.bookId
                    var q = "DELETE FROM TB_PARSING_SPINE_INFO WHERE _bookid='${sqlText(bookId2)}'"
                    val hs2 = db2.helper
                    hs2.execSql(q); hs2.beginTransaction()
                    for (row in spineInfo) {
                        // The VALUES order must match TB_PARSING_SPINE_INFO. The last value stores
                        // linear as 1 or 0.
                        q = "INSERT INTO TB_PARSING_SPINE_INFO VALUES (null, '${sqlText(row.bookId)}', ${row.order}, '${sqlText(row.href)}', "
                        if (row.title != null && row.title!!.contains("'")) row.title = row.title!!.replace("'", "''")
                        // Same fallback as for NCX titles, taken from href.
                        var suffix = row.title ?: run {
                            var s: String? = row.href.substring(row.href.lastIndexOf("/") + 1)
                            if (s!!.contains(".")) s = s.substring(0, s.indexOf("."))
                            row.title = s; sqlText(s)
                        }
                        q += "'$suffix', '${sqlText(row.idref)}', '${sqlText(row.mediaType)}', ${row.pageCount}, ${row.charCount}, ${row.fileSize}, ${if (row.linear) 1 else 0});\n"
                        hs2.execSql(q)
                    }
                    hs2.endTransaction()
                }
            }

            15 -> initReader()

            16 -> handleMessageIntent()

            // Reloads the annotations in the page
            17 -> {
                (extra as AnnotationPage).pageView.bridge.callScript("AladinUtils.reloadAnnotations", target as String, payload as String)
            }

            // Replays the lifecycle steps the host has already reached
            else -> {
                val holder = extra as ResourceHolder
                // Each step is replayed when the stored state has reached it, and always in
                // lifecycle order. State 1 gives only onCreate, while state 4 gives onCreate,
                // onStart, onResume and onStop. onCreate gets the saved bundle stored under the
                // key, or null.
                if (holder.state > 0) {
                    val b: Bundle? = if (holder.savedState != null) (holder.savedState as Bundle).getBundle(payload as String?) else null
                    (target as LifecycleListener).onCreate(b)
                }
                if (holder.state >= 2) (target as LifecycleListener).onStart()
                if (holder.state >= 3) (target as LifecycleListener).onResume()
                if (holder.state >= 4) (target as LifecycleListener).onStop()
            }
        }
    }

    // Doubles single quotes so the value can sit inside an SQL string literal
    private fun sqlText(value: Any?): String = value.toString().replace("'", "''")

    /** Sets up the reader's controller, settings and controls; goes back to the bookshelf on failure. */
    private fun initReader() {
        val activity = payload as ReadONBookRenderActivity
        val renderer = target as ReadONBookRenderActivity
        val viewer_utils = renderer.overlayController
        try {
            viewer_utils.initViews()

            renderer.bookCtrl = BookController(renderer, renderer.binding.contentLayout, renderer.binding.pageFrame.root,
                renderer.pageRenderer, renderer.renderHandler, renderer.getBookData())

            run {
                // The vertical menu is used only when a controller exists and is vertical. The
                // controller created just above decides which one.
                val ec = viewer_utils.activity
                val ctrl: BookController? = ec.bookCtrl
                if (ctrl != null && ctrl.isVertical) {
                    viewer_utils.panelView = ec.binding.verticalMenu
                } else {
                    viewer_utils.panelView = ec.binding.horizontalMenu
                }
            }

            // While this flag is false the reader takes the first-entry path. The font migrations
            // below run only on later entries.
            val sarFirst = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("aladinLibFirtEntry", false)
            val bookCtrl0 = renderer.bookCtrl
            bookCtrl0.load()

            if (!sarFirst) {
                ReadONBookRenderActivity.onFirstEntry(renderer)
            } else {
                val settings = renderer.settingManager
                val fontStyle = settings.getFontStyle(renderer.getBookData().info.bookId)
                // A stored font face of "DroidSans" under this font name is cleared, along with
                // its local path. A size level of -1 is moved to -100 at the same time.
                if (fontStyle.m_szFontName == "원본 글꼴" && fontStyle.m_szFontFace == "DroidSans") {
                    fontStyle.m_szFontFace = ""; fontStyle.m_szFontLocalPath = ""
                    if (fontStyle.mFontSizeLevel == -1) fontStyle.mFontSizeLevel = -100
                    val sm = renderer.settingManager
                    val spfs = sm.prefs
                    fontStyle.save(spfs)
                }
                // On small screens any size level above 40 is reset to -135 and saved.
                if (DeviceModel.isSmallScreen && fontStyle.mFontSizeLevel > 40) {
                    fontStyle.mFontSizeLevel = -135
                    val sm = renderer.settingManager
                    val spfs = sm.prefs
                    fontStyle.save(spfs)
                }
                // The line height migration runs once. A level of 5 becomes 6 and a level of 6
                // becomes 9. The branches are exclusive, so a 5 does not go on to 9. The flag is
                // then written with commit(), which is synchronous, so later launches skip this
                // block.
                if (!sarFirst2(activity)) {
                    when (fontStyle.mLineHeightLevel) {
                        5 -> { fontStyle.mLineHeightLevel = 6; val sm = renderer.settingManager; val spfs = sm.prefs; fontStyle.save(spfs) }
                        6 -> { fontStyle.mLineHeightLevel = 9; val sm = renderer.settingManager; val spfs = sm.prefs; fontStyle.save(spfs) }
                    }
                    val pref = PreferenceManager.getDefaultSharedPreferences(activity)
                    val ed = pref.edit(); ed.putBoolean("lineHeigh20190709Check", true); ed.commit()
                }
            }

            val windowW = renderer.binding.bookView.width
            val windowH = renderer.binding.readerFrame.height
            renderer.binding.bookView.setOnSizedListener(renderer.bookCallbacks)

            val sm2 = renderer.settingManager
            renderer.curEnvSetting = sm2.loadEnvSetting()

            renderer.setupViews()
            val themeColors = ThemeColors().apply {
                colorResIds = intArrayOf(R_2.color.annotation_color_1_y, R_2.color.annotation_color_2_g,
                               R_2.color.annotation_color_3_b, R_2.color.annotation_color_4_p,
                               R_2.color.annotation_color_5_v)
                selectedColor = ThemeColors.defaultSelection
            }
            renderer.themeColors = themeColors; themeColors.loadThemeColors(activity)
            // The menu panel starts hidden. Its panelView is also set to GONE further down.
            renderer.menuShown = false

            // 1 while page effects are off
            var noEffect: Int = if (!EnvSetting.getInstance().isPageEffectOff(activity)) {
                // Effects stay on only when they are not turned off globally and the saved
                // pageEffect is nonzero.
                if (renderer.curEnvSetting.pageEffect != 0) 0 else 1
            } else {
                1
            }
            // When a_2.m() is true, effects are forced off for this session, and the stored
            // pageEffect is cleared and saved so later loads agree.
            if (android.support.v4.media.a_2.m()) {
                val env = renderer.curEnvSetting
                if (env.pageEffect != 0) {
                    env.pageEffect = 0
                    val sm = renderer.settingManager
                    val spfs = sm.envPrefs as SharedPreferences
                    env.save(spfs)
                }
                noEffect = 1
            }
            // This flips 0 and 1, so setEffectType gets 1 when page effects are on and 0 when they
            // are off.
            renderer.bookCtrl.pageAnimator.setEffectType(noEffect xor 1)

            val prefs = activity.getSharedPreferences("epub_env_setting", 0)
            // E-ink devices never use in-viewer brightness. Otherwise the stored level is applied,
            // or the current system brightness is saved under the same preference file.
            renderer.brightInViewer = if (DeviceModel.isEInk) false else prefs.getBoolean("BrighInViewer_ALADIN", false)
            renderer.gestureBright = prefs.getBoolean("GestureBright_ALADIN", true)
            if (renderer.brightInViewer) renderer.applyBrightness(EnvSetting.getInstance().getBrightness(activity, "epub_env_setting"))
            else { val cb = CommonUtils.getSystemBrightness(); EnvSetting.getInstance().saveBrightness(renderer.context, "epub_env_setting", cb) }

            val display: Display = renderer.windowManager.defaultDisplay
            val metrics = DisplayMetrics(); display.getMetrics(metrics)
            val dH = display.height; val dW = display.width

            // This overrides the default selection set when themeColors was built.
            if (renderer.themeColors != null) renderer.themeColors!!.selectedColor = renderer.getAnnotationColor()
            viewer_utils.panelView?.visibility = View.GONE

            com.google.android.gms.auth.c_2.r(extra as com.google.android.gms.auth.c_2)
            val gestureDetector = GestureDetector(activity, BookGestureListener(0, renderer))

            renderer.binding.ttsBar.closeButton.setOnClickListener(ClickDispatcher(19, renderer, this))
            renderer.binding.ttsBar.playButton.setOnClickListener(ReaderActionListener(this, renderer, 0))
            renderer.binding.ttsBar.pauseButton.setOnClickListener(ReaderActionListener(this, renderer, 1))
            renderer.binding.ttsBar.stopButton.setOnClickListener(ReadONBookRenderClickListener(renderer, 0))
            renderer.binding.ttsBar.prevButton.setOnClickListener(ReaderActionListener(renderer, 2))
            renderer.binding.ttsBar.nextButton.setOnClickListener(ReaderActionListener(renderer, 3))

            val o4 = ReaderActionListener(renderer, 4)
            renderer.binding.ttsBar.collapseButton.setOnClickListener(o4)
            renderer.binding.ttsBar.collapseArea.setOnClickListener(o4)
            renderer.binding.ttsBar.dragHandle.setOnTouchListener(ReaderTouchListener(2, renderer))
            renderer.binding.ttsBar.speedText.text = androidx.media3.session.legacy.c_2.x().toString() + "x"
            renderer.binding.ttsBar.speedButton.setOnClickListener(ReaderActionListener(renderer, 5))
            renderer.binding.ttsBar.dragHandle.setOnTouchListener(null)
            renderer.binding.ttsBar.timerButton.setOnClickListener(ReaderActionListener(renderer, 6))
            renderer.binding.ttsBar.voiceButton.setOnClickListener(ReaderActionListener(renderer, 7))

        } catch (ex: Exception) {
            ex.toString()
            // Any exception during setup is logged and recorded. ErrorToastFinisher is posted to
            // the handler rather than run inline, so it runs after this method returns.
            AppLogger.getInstance().log("내부 오류로 책장으로 돌아갑니다. 0806-1")
            AppLogger.getInstance().recordException(ex)
            renderer.handler.post(ErrorToastFinisher(activity, renderer, 0))
        }
    }

    private fun sarFirst2(activity: ReadONBookRenderActivity) = PreferenceManager
        .getDefaultSharedPreferences(activity).getBoolean("lineHeigh20190709Check", false)

    /** Acknowledges a received message, if it has an id, and counts down the latch once that is done. */
    private fun handleMessageIntent() {
        val intentData = (payload as ReceivedMessage).intent
        // "google.message_id" is used when present, and "message_id" is the fallback.
        val messageId = intentData.getStringExtra("google.message_id") ?: intentData.getStringExtra("message_id")

        // A message without an id gets an already completed task with a null result, so the latch
        // is still counted down.
        val result = if (TextUtils.isEmpty(messageId)) {
            TaskFactory.forResult(null)
        } else {
            val messageIntent = Bundle()
            messageIntent.putString("google.message_id", intentData.getStringExtra("google.message_id") ?: intentData.getStringExtra("message_id"))
            // The product id is copied only when the intent carries it. The 0 default is never
            // sent.
            val productId: Int? = if (intentData.hasExtra("google.product_id")) intentData.getIntExtra("google.product_id", 0) else null
            if (productId != null) messageIntent.putInt("google.product_id", productId)
            messageIntent.putBoolean("supports_message_handled", true)
            val rb = MessengerClient.getInstance(target as Context)
            // The id is read and incremented under the client's lock, so concurrent sends get
            // distinct ids.
            val seq = synchronized(rb) {
                rb.nextId++
            }
            rb.send(MessengerRequest(seq, 2, messageIntent, 0))
        }
        // InlineExecutor runs the listener on the thread that completes the task, and it counts
        // down the latch there.
        result.addOnCompleteListener(InlineExecutor.instance, LatchCompletionListener(extra as CountDownLatch))
    }
}
