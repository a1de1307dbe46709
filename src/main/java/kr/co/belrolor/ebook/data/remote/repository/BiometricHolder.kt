package kr.co.belrolor.ebook.data.remote.repository

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import callback.StringResultListener
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import app.ui.Holder
import app.database.DeviceServices
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.cpviewer.adapter.ComicPageAdapter
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.remote.model.noti.MaintenanceNotice
import kr.co.belrolor.ebook.manager.ResultCallback
import kr.co.belrolor.ebook.manager.download.pipeline.DirectTransferWorker
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadNotifications as TransferNotifications
import kr.co.belrolor.ebook.ui.CategoryFragment
import kr.co.belrolor.ebook.ui.PurchaseLoadDialog
import kr.co.belrolor.ebook.ui.adapter.OnItemsLoadedListener
import kr.co.belrolor.ebook.ui.main.BookshelfBookSearchAddFragment
import kr.co.belrolor.ebook.ui.main.MainFragment
import kr.co.belrolor.ebook.ui.main.SetBookshelfFragment
import kr.co.belrolor.ebook.ui.purchase.PurchaseClickType
import kr.co.belrolor.ebook.ui.purchase.PurchaseFragment
import kr.co.belrolor.ebook.ui.purchase.PurchaseFreeFragment
import kr.co.belrolor.ebook.ui.setting.LoginFragment
import kr.co.belrolor.epubreader.readonbook.bookrender.ColorModeClickListener
import kr.co.belrolor.epubreader.readonbook.bookrender.FontSettingDialog
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCounter
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.viewer.comicview.ComicViewAttacher
import listener.TextListener
import pager.PageChangeCallback
import purchase.PurchaseItemListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import scale.ScaleChangeHandler
import widget.WidgetListener

/**
 * One object serves many callback roles. kind picks the branch where a method covers several
 * cases, and target is cast to whatever type the called method expects, so target must match the
 * role it is used for.
 */
class BiometricHolder(
    val kind: Int,
    var target: Any?,
) : Callback<MaintenanceNotice>, OnItemsLoadedListener, ResultCallback, ImageRequest.Listener,
    StringResultListener, PageChangeCallback, WidgetListener {

    /**
     * flag is not used and target starts as null, so target must be set before any method that
     * casts it.
     */
    constructor(kind: Int, flag: Boolean) : this(
        kind,
        null
    )

    /**
     * Kind 29 gets a ModelCache(7), which is what build expects. Every other kind gets a
     * Holder(7).
     */
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            else -> Holder(7)
        }
    )

    /**
     * Kind 23 wraps a DeviceServices built from the given context.
     */
    constructor(context: Context) : this(
        23,
        DeviceServices(context, 6, false)
    )

    private fun ignoreMessage(message: String) {
    }

    private fun ignoreText(text: String) {
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
    }

    override fun onStateChanged(state: Int) {

    }

    override fun onSelected(position: Int) {
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {

    }

    override fun onLog(message: String) {
        when (kind) {
            else -> {}
        }
    }

    override fun onFailed(msg: String) {

    }

    /**
     * Message and progress share id 21000000, so each replaces the other in one notification. A
     * failure to post is swallowed and does not stop the transfer.
     */
    fun onMessage(title: String, message: String?) {
        val context = (target as DirectTransferWorker).applicationContext
        try {
            TransferNotifications.getNotificationManager(context)
                .notify(21000000, TransferNotifications.buildInfoNotification(context, title, message))
        } catch (e: Exception) {
        }
    }

    fun onProgress(progress: Int, current: Int, total: Int, bookTitle: String) {
        val context = (target as DirectTransferWorker).applicationContext
        try {
            TransferNotifications.getNotificationManager(context)
                .notify(
                    21000000,
                    TransferNotifications.buildProgressNotification(context, bookTitle, progress, current, total)
                )
        } catch (e: Exception) {
        }
    }

    // -256: not stopped, 7: stopped because the connectivity constraint is no longer met
    fun isNetworkUnavailable(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (target as DirectTransferWorker).stopReason != -256) {
            (target as DirectTransferWorker).stopReason == 7
        } else {
            // On older SDKs, or while the worker is not stopped, the active network is checked
            // directly. Missing capabilities count as unavailable, and any exception reports the
            // network as available.
            kotlin.runCatching {
                val context = (target as DirectTransferWorker).applicationContext
                val manager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
                networkCapabilities == null ||
                    !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }.getOrDefault(false)
        }

    /**
     * Any stop reason other than -256 counts as stopped.
     */
    fun isStopped(): Boolean = (target as DirectTransferWorker).stopReason != -256

    /**
     * Kind 12 forwards to the PageCounter listener. Failures in either branch are swallowed.
     */
    override fun onReceived(value: String) {
        when (kind) {
            12 -> {
                try {
                    (target as PageCounter).listener.onText(value)
                } catch (e: Exception) {
                }
            }
            else -> {
                try {
                    ((target as android.support.v4.media.session.q).w0 as TextListener).onText(value)
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onScrolled(position: Int, offset: Float) {

    }

    /**
     * A null list leaves the current categories as they are.
     */
    override fun onItemsLoaded(items: ArrayList<*>?) {
        if (items != null) {
            (target as CategoryFragment).categories = items
        }
    }

    /**
     * Every error shows the same login failure alert.
     */
    override fun onError(error: Any?) {
        val it = error as Exception?
        Alert.OK((target as LoginFragment).mActivity, R.string.login_failed)
    }

    /**
     * The body is passed on only for a successful HTTP status. Error statuses and onFailure both
     * pass null, so the callback sees them alike.
     */
    override fun onResponse(call: Call<MaintenanceNotice>, response: Response<MaintenanceNotice>) {
        val rawResponse = response.raw()
        @Suppress("UNCHECKED_CAST")
        (target as (MaintenanceNotice?) -> Unit).invoke(
            if (rawResponse.isSuccessful) {
                response.body()
            } else {
                call.toString()
                null
            }
        )
    }

    override fun onFailure(call: Call<MaintenanceNotice>, t: Throwable) {
        call.toString()
        t.toString()
        @Suppress("UNCHECKED_CAST")
        (target as (MaintenanceNotice?) -> Unit).invoke(null)
    }

    fun onPurchaseClick(item: Any, type: PurchaseClickType, position: Int) {
        val record = item as PurchaseRecord
        (target as PurchaseItemListener).onItemClick(record, type, position)
    }

    /**
     * The purchase list is reloaded only when needsReload is set. A failure to find the fragment
     * is ignored, and the dialog always closes.
     */
    fun onComplete() {
        (target as PurchaseLoadDialog).run {
            if (needsReload) {
                purchaseListener?.let {
                    try {
                        val purchaseFragment = ((it.fragment as PurchaseFreeFragment).mActivity as MainActivity).findFragment("PurchaseFragment") as PurchaseFragment
                        purchaseFragment.dbLoad()
                    } catch (e: Exception) {
                        e.toString()
                    }
                }
            }
            close()
        }
    }

    /**
     * A negative code leads to the purchase screen. Any copy already on the back stack is popped,
     * inclusive, first, so only one instance remains. Other codes show a failure toast. The dialog
     * is dismissed either way.
     */
    fun onResult(code: Int, msg: String) {
        (target as PurchaseLoadDialog).run {
            val hostActivity = activity
            if (code < 0 && hostActivity is MainActivity) {
                with(hostActivity) {
                    if (getNavController().currentBackStack.value.any {
                            it.destination.id == R.id.purchaseFragment
                        }) {
                        getNavController().popBackStack(R.id.purchaseFragment, true)
                    }
                    getNavController().navigate(R.id.purchaseFragment)
                }
            } else {
                ALToast.shortMSG(context, "구매목록 불러오기를 실패했습니다.")
            }
            dismiss()
        }
    }

    /** The purchase list request (kind 4) reports its progress text here; the dialog shows none. */
    override fun onSuccess(response: String) {
        ignoreMessage(response)
    }

    /** The purchase list request (kind 4) failed: see onResult. */
    override fun onError(errorCode: Int, errorMessage: String) {
        onResult(errorCode, errorMessage)
    }

    /** The purchase list request (kind 4) ends here (see onComplete); for the login it is a cancel. */
    override fun onCancel() {
        if (kind == 4) return onComplete()
        (target as LoginFragment).snsLoginResult(5)
    }

    /**
     * Kind 6 and kind 8 have their own fragments, and every other kind goes to
     * SetBookshelfFragment.
     */
    fun updateCheckTextColor(isEdit: Boolean) {
        when (kind) {
            6 -> (target as BookshelfBookSearchAddFragment).setAllCheckTextColor(isEdit)
            8 -> (target as MainFragment).setAllCheckTextColor(isEdit)
            else -> (target as SetBookshelfFragment).setAllCheckTextColor(isEdit)
        }
    }

    /**
     * An unchecked item does nothing here, so only checks reach the holder.
     */
    fun checkItem(position: Int, isCheck: Boolean) {
        val holder = target as Holder
        if (isCheck) {
            holder.check(position)
        }
    }

    fun applyZoomTransform(scaleFactor: Float, focusX: Float, focusY: Float, dx: Float, dy: Float) {
        val attacher = target as ComicViewAttacher
        // Zooming in stops once the scale reaches maxScale, but zooming out is always applied. For
        // example, with scale 3.0 and max 3.0, a factor of 1.1 is ignored and a factor of 0.9 is
        // applied.
        if (!(attacher.getScale() < attacher.maxScale) && !(scaleFactor < 1.0f)) {
            return
        }
        val listener = attacher.scaleChangeListener
        if (listener != null) {
            val adapter = (listener as ScaleChangeHandler).adapter as ComicPageAdapter
            // The adapter scale builds up by multiplication, so two 1.2 steps from 1.0 give 1.44.
            adapter.scale *= scaleFactor
            adapter.focusX = focusX
            adapter.focusY = focusY
        }
        // These are post operations, so the translation is applied after the scale about the focus
        // point.
        attacher.suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY)
        attacher.suppMatrix.postTranslate(dx, dy)
        attacher.checkAndDisplayMatrix()
    }

    /**
     * Colors are stored as hex strings. The default color mode is used only when mColorMode is 0.
     */
    fun applyColors(foregroundColor: Int, backgroundColor: Int) {
        (target as ColorModeClickListener).let {
            it.owner.fontStyle.mForegroundColor = FontSettingDialog.colorToHex(foregroundColor)
            it.owner.fontStyle.mBackgroundColor = FontSettingDialog.colorToHex(backgroundColor)
            it.owner.run {
                contentView.setDefaultColorMode(fontStyle.mColorMode == 0)
                updateDefaultPageColor()
            }
        }
    }
}
