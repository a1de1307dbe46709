/*
 * Runs one of several unrelated deferred jobs behind a single Runnable, chosen by an integer kind.
 * The object carries four untyped slots and the kind. The secondary constructors fill the slots in
 * a fixed order for the share, enqueue and notify-activity kinds. The notify and transport kinds
 * are built with the primary constructor. run switches on kind and casts each slot back to the
 * type that branch expects, so a slot holding the wrong type fails with ClassCastException when
 * the task runs.
 */
package crash.report

import android.content.ClipData
import android.net.Uri
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.Configuration
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkDatabase
import app.transport.BackendFactoryRegistry
import com.garvirio.crema.module.db.`object`.BookAnnotation
import dispatch.Dispatcher
import encoding.BackendEncoder
import java.util.concurrent.atomic.AtomicMarkableReference
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.ui.adapter.PurchaseAdapter
import kr.co.belrolor.ebook.ui.purchase.PurchaseSearchFragment
import kr.co.belrolor.epubreader.readonbook.bookrender.AnnotationSaveTask
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import app.reader.PageController
import app.render.RefreshListener
import scheduling.EventScheduler
import settings.SettingManager
import transport.AudioServiceConnection
import transport.EventData
import transportapi.TransportCallback
import app.reader.render.JsResultCallback
import workmodel.WorkIdentifier

/**
 * What each slot means depends only on kind, so the caller must place objects in the order the
 * matching run branch reads them.
 */
internal class BackgroundTask(
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val kind: Int
) : Runnable {

    /**
     * Stores clipData, label, uri and activity in arg1 to arg4. run passes arg1, arg3, arg4, arg2
     * to handleClipData, which restores the order clipData, uri, activity, label.
     */
    constructor(clipData: ClipData?, uri: Uri?, activity: MainActivity?, label: String?) :
            this(clipData, label, uri, activity, TYPE_SHARE)

    /**
     * Stores workId, configuration, workDatabase and schedulers in arg1 to arg4, the slots the
     * TYPE_ENQUEUE branch reads.
     */
    constructor(
        schedulers: List<Scheduler>?,
        workId: WorkIdentifier?,
        configuration: Configuration?,
        workDatabase: WorkDatabase?
    ) : this(workId, configuration, workDatabase, schedulers, TYPE_ENQUEUE)

    /**
     * Stores adapter, query, layoutManager and option in arg1 to arg4. run passes arg1, arg3,
     * arg2, arg4, so updateList receives adapter, layoutManager, query, option.
     */
    constructor(
        adapter: PurchaseAdapter?,
        layoutManager: LinearLayoutManager?,
        query: String?,
        option: String?
    ) : this(adapter, query, layoutManager, option, TYPE_NOTIFY_ACTIVITY)

    override fun run() {
        when (this.kind) {
            TYPE_NOTIFY -> {
                // Slot layout: arg1 is the SettingManager, and arg2 is the key string passed to
                // every store write. arg3 is the custom key map and arg4 is the entry list.
                val callbacks = this.arg1 as SettingManager

                // The user id is written only when the reference currently holds a non-null value;
                // the mark bit is never read.
                val threadRecorder =
                    (callbacks.userId as AtomicMarkableReference<*>).reference as String?

                if (threadRecorder != null) {
                    callbacks.store.writeUserId(
                        this.arg2 as String,
                        (callbacks.userId as AtomicMarkableReference<*>).reference as String
                    )
                }

                val topThread = this.arg3 as Map<String, String>

                // An empty map or list skips its write, so the store is only called with non-empty
                // data.
                if (!topThread.isEmpty()) {
                    callbacks.store.writeKeys(this.arg2 as String, topThread, false)
                }

                val appLevelThread = this.arg4 as List<Any?>

                if (!appLevelThread.isEmpty()) {
                    callbacks.store.writeEntries(this.arg2 as String, appLevelThread)
                }
            }

            TYPE_ENQUEUE -> {
                // The work's spec id is cancelled on every scheduler before Schedulers.schedule
                // receives the same list, so the schedulers drop it first and scheduling runs
                // afterwards.
                val schedulers = this.arg4 as List<Scheduler>

                for (scheduler in schedulers) {
                    scheduler.cancel((this.arg1 as WorkIdentifier).workSpecId)
                }

                Schedulers.schedule(
                    this.arg2 as Configuration,
                    this.arg3 as WorkDatabase,
                    schedulers
                )
            }

            // arg1 is the EventScheduler, and arg2 is the connection whose backendName picks the
            // backend. arg3 receives the outcome and arg4 is the event to send.
            TYPE_TRANSPORT -> {
                val scheduledData = this.arg2 as AudioServiceConnection

                val activeTransport = scheduledData.backendName

                val context = this.arg3 as TransportCallback

                val transportMetadata = this.arg4 as EventData

                val scheduler = this.arg1 as EventScheduler

                val logger = EventScheduler.LOGGER

                // The callback gets an IllegalArgumentException for an unregistered backend, or
                // null after a successful dispatch. Any exception thrown by lookup, decoration or
                // dispatch is logged and passed to the callback.
                try {
                    val backend =
                        (scheduler.backendRegistry as BackendFactoryRegistry)
                            .getBackend(activeTransport)
                    if (backend == null) {
                        val errorMsg =
                            "Transport backend '" + activeTransport + "' is not registered"
                        logger.warning(errorMsg)
                        context.onSchedule(IllegalArgumentException(errorMsg))
                    } else {
                        // The backend encoder decorates the event. The result is wrapped with the
                        // scheduler and connection in a RefreshListener and handed to the
                        // dispatcher.
                        val payload = (backend as BackendEncoder).decorate(transportMetadata)

                        (scheduler.eventScheduler as Dispatcher).dispatch(
                            RefreshListener(
                                scheduler,
                                scheduledData,
                                payload,
                                6
                            )
                        )

                        // Success is reported as soon as dispatch returns without throwing.
                        context.onSchedule(null)
                    }
                } catch (error: Exception) {
                    logger.warning("Error scheduling event " + error.message)
                    context.onSchedule(error)
                }
            }

            TYPE_SHARE -> {
                MainActivity.handleClipData(
                    this.arg1 as ClipData?,
                    this.arg3 as Uri?,
                    this.arg4 as MainActivity?,
                    this.arg2 as String?
                )
            }

            TYPE_NOTIFY_ACTIVITY -> {
                PurchaseSearchFragment.updateList(
                    this@BackgroundTask.arg1 as PurchaseAdapter?,
                    arg3 as LinearLayoutManager?,
                    arg2 as String?,
                    arg4 as String?
                )
            }

            else -> {
                val activity = this.arg1 as ReadONBookRenderActivity

                (activity.bookCtrl.viewer.pageController as PageController).getCurrentPage()?.let {
                    it.renderView.bridge.sendChannel("Eywa.selection.deleteOverlapMemoHighlight")
                }

                val annotation = this.arg2 as BookAnnotation
                val startPath = annotation.startPath
                val startOffset = annotation.startOffset
                val endPath = annotation.endPath
                val endOffset = annotation.endOffset

                // The save task is only constructed here; JsResultCallback receives it so it can
                // act on the result of the getXpathText call.
                val saveTask = AnnotationSaveTask(
                    annotation,
                    activity,
                    this.arg3 as BookAnnotation,
                    this.arg4 as Array<String>,
                    1
                )

                (activity.bookCtrl.viewer.pageController as PageController).getCurrentPage()?.let {
                    // Requests the text between the annotation's start and end paths and offsets
                    // from the page's script bridge.
                    it.renderView.bridge.callFunction(
                        "getXpathText",
                        JsResultCallback(saveTask, 3),
                        startPath,
                        startOffset,
                        endPath,
                        endOffset
                    )
                }
            }
        }
    }

    /**
     * run matches kinds 0 to 4 by name. TYPE_SAVE_ANNOTATION is not matched and is reached only
     * through the else branch.
     */
    companion object {
        const val TYPE_NOTIFY: Int = 0
        const val TYPE_ENQUEUE: Int = 1
        const val TYPE_TRANSPORT: Int = 2
        const val TYPE_SHARE: Int = 3

        const val TYPE_NOTIFY_ACTIVITY: Int = 4

        const val TYPE_SAVE_ANNOTATION: Int = 5
    }
}
