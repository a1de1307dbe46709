package kr.co.belrolor.ebook.data.remote.repository

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.SystemClock
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.ActionMenuView
import appcompat.ToolbarActionBarMenuListener
import callback.StringResultListener
import coil.request.h_2
import app.ui.Holder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.v1.TraceMetric
import app.database.DeviceServices
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.cpviewer.adapter.ComicPageAdapter
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.remote.model.noti.MaintenanceNotice
import kr.co.belrolor.ebook.manager.PendingPurchaseManager
import kr.co.belrolor.ebook.manager.ResultCallback
import kr.co.belrolor.ebook.manager.download.pipeline.DirectTransferWorker
import kr.co.belrolor.ebook.manager.download.pipeline.TransferCallback
import kr.co.belrolor.ebook.manager.download.pipeline.TransferNotifications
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
import kr.co.belrolor.epubreader.readonbook.bookrender.BookRenderer
import kr.co.belrolor.epubreader.readonbook.bookrender.RenderColorListener
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCounter
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.viewer.comicview.ComicViewAttacher
import listener.TextListener
import loader.CacheModelLoader
import loader.ModelCache
import loader.ModelLoader
import loader.ModelLoaderFactory
import loader.MultiModelLoaderFactory
import menuview.CascadingMenuInfo
import menuview.CascadingMenuPopup
import menuview.MenuBuilder
import menuview.MenuBuilderCallback
import menuview.MenuItemImpl
import menuview.MenuPresenterCallback
import menuview.SubMenuBuilder
import pager.PageChangeCallback
import purchase.PurchaseItemListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import scale.ScaleChangeHandler
import session.SessionRecord
import widget.ActionMenuPresenter
import widget.MenuItemHoverListener
import widget.ToolbarMenuItemClickListener
import widget.WidgetListener

/**
 * One object serves many callback roles. kind picks the branch where a method covers several
 * cases, and target is cast to whatever type the called method expects, so target must match the
 * role it is used for.
 */
class BiometricHolder(
    val kind: Int,
    var target: Any?,
) : Callback<MaintenanceNotice>, TransferCallback, OnItemsLoadedListener, ResultCallback, h_2,
    StringResultListener, PageChangeCallback, MenuBuilderCallback, MenuItemHoverListener,
    MenuPresenterCallback, WidgetListener, ModelLoaderFactory {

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
            29 -> ModelCache(7)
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

    private fun ignoreMenu(menu: MenuBuilder) {
    }

    override fun k(result: coil.request.o_2) {
    }

    override fun onItemHoverExit(menu: MenuBuilder, item: MenuItemImpl) {
        (target as CascadingMenuPopup).subMenuHoverHandler.removeCallbacksAndMessages(menu)
    }

    override fun onStateChanged(state: Int) {

    }

    override fun onSelected(position: Int) {
    }

    override fun z(result: coil.request.d_2) {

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
    override fun onMessage(title: String, message: String?) {
        val context = (target as DirectTransferWorker).applicationContext
        try {
            TransferNotifications.getNotificationManager(context)
                .notify(21000000, TransferNotifications.buildMessageNotification(context, title, message))
        } catch (e: Exception) {
        }
    }

    override fun onProgress(progress: Int, current: Int, total: Int, bookTitle: String) {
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
    override fun isNetworkUnavailable(): Boolean =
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
    override fun isStopped(): Boolean = (target as DirectTransferWorker).stopReason != -256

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

    override fun build(factory: MultiModelLoaderFactory): ModelLoader {
        return CacheModelLoader(1, target as ModelCache)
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
     * The presenter's own root menu is not treated as a submenu. Without a callback the open is
     * reported as not handled.
     */
    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        (target as ActionMenuPresenter).run {
            if (subMenu === menu) {
                return false
            }
            openSubMenuId = (subMenu as SubMenuBuilder).subMenuItem.id
            return callback?.onOpenSubMenu(subMenu) ?: false
        }
    }

    /**
     * With kind 17 this returns true only when a listener is set and it returned false.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        when (kind) {
            17 -> {
                val listener = (target as BottomNavigationView).z0
                return listener != null && !listener.onNavigationItemSelected(item)
            }
            else -> {
                return (target as ActionMenuView).G0?.let {
                    val toolbar = (it as ToolbarMenuItemClickListener).toolbar
                    // The toolbar's b1 gets the item first, and d1's window callback is asked only
                    // if b1 did not consume it.
                    var isConsumed = toolbar.b1.onMenuItemSelected(item)
                    if (isConsumed) {
                        return true
                    }
                    isConsumed =
                        toolbar.d1?.let {
                            (it as ToolbarActionBarMenuListener).actionBar.windowCallback.wrapped
                                .onMenuItemSelected(Menu.NONE, item)
                        } ?: false

                    return isConsumed
                } ?: false
            }
        }
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        when (kind) {
            17 -> {
            }
            else -> {
                (target as ActionMenuView).B0?.onMenuModeChange(menu)
            }
        }
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        // Closing a submenu also closes its root menu before the close is forwarded.
        if (menu is SubMenuBuilder) {
            menu.parent.getRootMenu().close(false)
        }
        (target as ActionMenuPresenter).callback?.onCloseMenu(menu, allMenusAreClosing)
    }

    /**
     * The purchase list is reloaded only when needsReload is set. A failure to find the fragment
     * is ignored, and the dialog always closes.
     */
    override fun onComplete() {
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
    override fun onResult(code: Int, msg: String) {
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

    override fun onCancel() {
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

    fun onScale(scaleFactor: Float, focusX: Float, focusY: Float, dx: Float, dy: Float) {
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
     * Any pending hover action is cancelled first, so at most one delayed submenu switch is
     * queued. The new post uses this menu as its token, so onItemHoverExit for the same menu
     * cancels it before the 200 ms delay runs out.
     */
    override fun onItemHoverEnter(menu: MenuBuilder, item: MenuItemImpl) {
        (target as CascadingMenuPopup).run {
            subMenuHoverHandler.removeCallbacksAndMessages(null)

            var checkedMenuIdx = -1
            for (idx in showingMenus.indices) {
                if (menu === (showingMenus[idx] as CascadingMenuInfo).menu) {
                    checkedMenuIdx = idx
                    break
                }
            }
            if (checkedMenuIdx == -1) {
                return
            }

            // nextMenu is null when the hovered menu is the last one showing.
            val nextMenu = if (checkedMenuIdx + 1 < showingMenus.size) showingMenus[checkedMenuIdx + 1] as CascadingMenuInfo else null
            subMenuHoverHandler.postAtTime(
                androidx.media.g_2(this@BiometricHolder, nextMenu, item, menu, 10),
                menu,
                SystemClock.uptimeMillis() + 200
            )
        }
    }

    /**
     * Colors are stored as hex strings. The default color mode is used only when mColorMode is 0.
     */
    fun applyColors(foregroundColor: Int, backgroundColor: Int) {
        (target as RenderColorListener).let {
            it.renderer.settings.mForegroundColor = BookRenderer.colorToHex(foregroundColor)
            it.renderer.settings.mBackgroundColor = BookRenderer.colorToHex(backgroundColor)
            it.renderer.run {
                contentView.setDefaultColorMode(settings.mColorMode == 0)
                updateDefaultPageColor()
            }
        }
    }

    fun buildTraceMetric(): TraceMetric {
        val metricBuilder = TraceMetric.newBuilder().setName((target as Trace).y0)
            .setClientStartTimeUs((target as Trace).F0.startMicros)
            .setDurationUs((target as Trace).F0.getDurationMicros((target as Trace).G0))
        for (counter in (target as Trace).z0.values) metricBuilder.putCounters(counter.count.get(), counter.name)
        if (!(target as Trace).C0.isEmpty()) {
            for (subtrace in (target as Trace).C0) {
                // Each subtrace is wrapped in a new holder with kind 25 and built recursively.
                metricBuilder.addSubtraces(BiometricHolder(25, subtrace).buildTraceMetric())
            }
        }
        metricBuilder.putAllCustomAttributes((target as Trace).attributes)
        // Sessions are copied under the B0 lock so concurrent changes can't disturb the copy, and
        // null entries are dropped.
        val perfSessions = synchronized((target as Trace).B0) {
            (target as Trace).B0.filter { it != null } // Shallow-copy, without nulls.
        }
        SessionRecord.toProtoArray(perfSessions)?.let { metricBuilder.addAllPerfSessions(it.asList()) }
        return metricBuilder.build()
    }

    /**
     * The processed flag is set only for "feature not supported" and after a successful read. For
     * "service unavailable" it stays unset. Codes not listed do nothing at all, not even
     * finishReferrer.
     */
    fun processInstallReferrer(responseCode: Int) {
        (target as PendingPurchaseManager).let {
            val preferences = it.preferences
            when (responseCode) {
                // service unavailable
                1 -> {
                    PendingPurchaseManager.finishReferrer(it)
                }
                // feature not supported
                2 -> {
                    preferences.setInstallReferrerProcessed(true)
                    PendingPurchaseManager.finishReferrer(it)
                }
                // ok
                0 -> {
                    try {
                        it.referrerClient?.getInstallReferrer()?.let { details ->
                            val referrerUrl = details.a.getString("install_referrer")
                            PendingPurchaseManager.parsePendingPurchase(referrerUrl)?.let { referrer -> it.handleReferrer(referrer) }
                            // The flag is set only when details were returned, even if parsing
                            // found no referrer.
                            preferences.setInstallReferrerProcessed(true)
                        }
                    } catch (e: Exception) {
                        e.toString()
                    } finally {
                        PendingPurchaseManager.finishReferrer(it)
                    }
                }
                else -> {
                }
            }
        }
    }
}
