package app.ui.actions

import android.app.NotificationManager
import android.content.Context
import android.os.Binder
import android.support.v4.media.session.n_2
import android.text.Editable
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvirio.crema.module.db.`object`.BookAnnotation
import app.background.AppConstants
import app.database.SetBuilders
import app.tasks.ProxyCallback
import kr.co.belrolor.ebook.ui.max.MaxSearchDialogViewModel
import kr.co.belrolor.ebook.ui.main.BookshelfBookSearchAddFragment
import kr.co.belrolor.ebook.ui.main.MainFragment
import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity

/**
 * kind decides how target and data are cast. A mismatched kind throws ClassCastException.
 */
class BackgroundActionTask(
    private val target: Any?,
    private val data: Any?,
    private val flag: Boolean,
    private val kind: Int
) : Runnable {

    /**
     * kind 5 falls through to the annotation branch.
     */
    constructor(flag: Boolean, activity: ReadONBookRenderActivity, annotation: BookAnnotation) : this(
        activity,
        annotation,
        flag,
        5
    )

    /**
     * Same as the primary constructor, with flag placed before data.
     */
    constructor(target: Any?, flag: Boolean, data: Any?, kind: Int) : this(target, data, flag, kind)

    override fun run() {
        when (kind) {
            0 -> {
                val vm = target as MaxSearchDialogViewModel
                val grid = data as AutoFitGridRecyclerView
                // Scrolls back to the top when a cancel was requested or flag is set. In every
                // case the grid is re-enabled and cancelRequested is cleared.
                if (vm.cancelRequested || flag) {
                    val lm = grid.getLayoutManager()
                    val linear: LinearLayoutManager? = if (lm is LinearLayoutManager) lm else null
                    if (linear != null) {
                        linear.k1(0, 0)
                    }
                }
                grid.setEnabled(true)
                vm.cancelRequested = false
            }
            1 -> {
                val context = target as Context
                val holder = data as ProxyCallback
                // The finally block always calls setResult(null), even when the preference or
                // notification calls throw, so the waiting side always gets an answer.
                try {
                    // Only a call from the app's own uid changes the notification settings
                    val isProxyCall = Binder.getCallingUid() == context.applicationInfo.uid
                    if (!isProxyCall) {
                        context.packageName
                    } else {
                        val prefs = SetBuilders.getPreferences(context)
                        val editor = prefs.edit()
                        editor.putBoolean("proxy_notification_initialized", true)
                        editor.apply()
                        val manager = context.getSystemService(NotificationManager::class.java)
                        if (flag) {
                            n_2.o(manager)
                        } else {
                            val delegate = manager.getNotificationDelegate()
                            // Only a delegate equal to the Play services package takes this path.
                            // Any other delegate leaves the notification settings untouched.
                            if ("com.google.android.gms" == delegate) {
                                n_2.x(manager)
                            }
                        }
                    }
                } finally {
                    holder.setResult(null)
                }
            }
            2 -> {
                // editable.toString() on a null Editable yields the string "null".
                val editable = target as Editable?
                val item = editable.toString()
                val base = AppConstants.BASE_CODE
                val fragment = data as BookshelfBookSearchAddFragment
                // The page number is set to the edited text before loading starts.
                fragment.viewmodel.pageNumber.j(editable.toString())
                fragment.loadBookinfoLoad(flag)
            }
            3 -> {
                val list = data as ArrayList<Any>
                MainFragment.finishMultiSelectMove(target as MainFragment, list, flag)
            }
            4 -> {
                val fragment = data as MainFragment
                MainFragment.applyBookshelfSyncResult(target as String, flag, fragment)
            }
            else -> {
                val annotation = data as BookAnnotation
                val activity = target as ReadONBookRenderActivity
                // Every exception from the viewer is swallowed, so this task never propagates a
                // failure.
                try {
                    // flag true updates the annotation with mode 1 and refreshes the view. flag
                    // false jumps to the annotation's position.
                    if (flag) {
                        val viewer = activity.bookCtrl
                        val epubEngine = viewer.epubEngine
                        val seq = annotation.annotationId
                        epubEngine.updateAnnotation(1, seq)
                        viewer.refreshView()
                    } else {
                        val viewer = activity.bookCtrl
                        viewer.goToPosition(annotation.annotationId)
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
