package app.dispatch

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.FontInfo
import app.background.AppConstants
import app.background.CommonUtils
import app.databinding.ProductDetailPanelBinding
import app.reader.PageController
import app.reader.PageTaskRunnable
import app.reader.SelectionTask
import app.reader.render.JsHighlightCallback
import java.io.File
import java.util.ArrayList
import java.util.Objects
import kotlin.jvm.internal.Ref.BooleanRef
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.main.BookshelfBookSearchAddFragment
import app.book.query.BookInfoBundle
import kr.co.belrolor.ebook.ui.main.BookshelfEditFragment
import kr.co.belrolor.ebook.ui.main.SetBookshelfFragment
import kr.co.belrolor.ebook.ui.max.MaxProductDetailFragment
import kr.co.belrolor.ebook.ui.purchase.PurchaseBaseFragment
import kr.co.belrolor.ebook.ui.purchase.PurchaseSearchFragment
import kr.co.belrolor.ebook.ui.purchase.SearchTextWatcher
import kr.co.belrolor.ebook.ui.setting.SettingFragment
import kr.co.belrolor.epubreader.readonbook.bookrender.ActivityActionRunnable
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.epubreader.readonbook.bookrender.TtsEndRunnable
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadOnBookActions
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.ebook.ui.adapter.PurchaseAdapterBase as AdapterBase

/**
 * One Runnable whose work is chosen by taskId. Each branch casts target and payload to the types
 * it expects, so a mismatched pair throws ClassCastException only when run() executes. An id not
 * listed does nothing.
 */
class MainThreadTask(val taskId: Int, val target: Any?, val payload: Any?) : Runnable {

    override fun run() {
        // Every branch runs synchronously inside run() and returns nothing; each result is a side
        // effect on the cast objects or a further post to a handler.
        when (taskId) {
            0 -> {
                // The target must be a SelectionHandler; its view supplies the reader actions and
                // also holds the pendingAction that this branch clears at the end.
                val annotationAction = (target as SelectionHandler).view

                // bookActions is force-unwrapped, so a null value throws NullPointerException
                // before any selection work starts.
                val readerActions: ReadOnBookActions = annotationAction.bookActions!!
                var activity = readerActions.activity
                val baseCode = AppConstants.BASE_CODE
                // The payload PageTaskRunnable is wrapped in a SelectionTask with code 5, and it
                // is this wrapper, not the payload itself, that the script callback receives
                // below.
                val selectionTask = SelectionTask(
                    5,
                    activity,
                    payload as PageTaskRunnable
                )
                // The engine's w0 is cast to PageController to reach the current page; any other
                // type there fails with ClassCastException.
                val session = (activity.bookCtrl.epubEngine.w0 as PageController).getCurrentPage()
                // With no current session no script runs, but pendingAction is still cleared
                // below.
                if (session != null) {
                    val bridge = session.bridge
                    // The named script is run through the page's web bridge, and its result is
                    // handed to a JsHighlightCallback built from the session's bridge, the
                    // selection task and the code 3.
                    session.webBridge.evaluate(
                        "Eywa.selection.getSelectedWord",
                        JsHighlightCallback(bridge, selectionTask, 3),
                        1
                    )
                }
                annotationAction.pendingAction = null
            }

            2 -> {
                ALToast.shortMSG(
                    target as Context,
                    payload as String
                )
            }

            // The cast adapter and fragment are passed straight to the fragment's static helper in
            // target, payload order.
            3 -> BookshelfBookSearchAddFragment.onAdapterReady(
                target as AdapterBase,
                payload as BookshelfBookSearchAddFragment
            )

            4 -> BookshelfBookSearchAddFragment.showSearchResult(
                target as BookshelfBookSearchAddFragment,
                payload as ArrayList<*>
            )

            5 -> {
                val context = (target as BookshelfEditFragment).context
                // A null payload selects the success message; "E1", "E2" and "E3" each map to
                // their own error text, and any other string maps to the generic error, so "E9"
                // shows toast_bookshelf_edit_end_error.
                val msg = payload as String?
                val resId =
                    if (msg != null) {
                        when (msg) {
                            "E1" -> R.string.toast_bookshelf_edit_end_error1
                            "E2" -> R.string.toast_bookshelf_edit_end_error2
                            "E3" -> R.string.toast_bookshelf_edit_end_error3
                            else -> R.string.toast_bookshelf_edit_end_error
                        }
                    } else {
                        R.string.toast_bookshelf_edit_end_msg
                    }
                ALToast.shortMSG(context, resId)
            }

            // Because of type erasure, the cast only checks that payload is a List; element types
            // are not checked until an element is used.
            6 -> (target as SetBookshelfFragment).onLoadFinished(payload as List<BookInfoBundle>)
            7 -> {
                // Root insets are null while the view is not attached, in which case systemBars is
                // null and all three insets fall back to 0.
                val windowInsets  = ViewCompat.getRootWindowInsets(target as View)
                val systemBars =
                    windowInsets?.getInsets(2)
                var bottomInset  = if (systemBars != null) systemBars.bottom else 0
                val leftInset    = if (systemBars != null) systemBars.left else 0
                val rightInset   = if (systemBars != null) systemBars.right else 0

                // The payload must be the detail fragment, and its binding must be a
                // ProductDetailPanelBinding, or the cast throws.
                val detailFragment = payload as MaxProductDetailFragment
                val binding = detailFragment.binding as ProductDetailPanelBinding

                // A null split-view value counts as not split, so it takes the single-list padding
                // path.
                if (detailFragment.viewModel.isSplitView.value == true) {
                    val listBinding = binding.root
                    val listRoot = listBinding.findViewById<ViewGroup?>(R.id.layout_maxbooks_list)
                    val bottomRoot = listBinding.findViewById<ViewGroup?>(R.id.layout_bottom)

                    // margin 초기화 (이전 값 제거)
                    listRoot?.let {
                        val p = it.layoutParams as ViewGroup.MarginLayoutParams
                        p.leftMargin  = 0
                        p.rightMargin = 0
                        it.layoutParams = p
                    }
                    bottomRoot?.let {
                        val p = it.layoutParams as ViewGroup.MarginLayoutParams
                        p.leftMargin  = 0
                        p.rightMargin = 0
                        it.layoutParams = p
                    }

                    when {
                        leftInset > 0 -> {
                            listRoot?.let {
                                val p = it.layoutParams as ViewGroup.MarginLayoutParams
                                p.leftMargin = leftInset
                                it.layoutParams = p
                            }
                        }
                        rightInset > 0 -> {
                            bottomRoot?.let {
                                val p = it.layoutParams as ViewGroup.MarginLayoutParams
                                p.rightMargin = rightInset
                                it.layoutParams = p
                            }
                        }
                    }

                    // The bottom inset is used only here, as bottom padding of scrollbar_1 inside
                    // the bottom layout. Turning clip-to-padding off lets content scroll into that
                    // padding. With a bottom inset of 0, the scroll view's earlier padding is left
                    // as it was.
                    if (bottomInset > 0) {
                        val scrollView = bottomRoot?.findViewById<NestedScrollView?>(R.id.scrollbar_1)
                        if (scrollView != null) {
                            scrollView.setClipToPadding(false)
                            scrollView.setPadding(
                                scrollView.paddingLeft,
                                scrollView.paddingTop,
                                scrollView.paddingRight,
                                bottomInset
                            )
                        }
                    }
                } else {
                    // Outside split view, only horizontal padding on the list root is set from the
                    // insets, and its top and bottom padding are kept; a negative inset would be
                    // clamped to 0.
                    val recyclerViewParent = binding.listBinding.root
                    recyclerViewParent.setPadding(
                        if (leftInset  > 0) leftInset  else 0,
                        recyclerViewParent.paddingTop,
                        if (rightInset > 0) rightInset else 0,
                        recyclerViewParent.paddingBottom
                    )
                }

            }

            8 -> PurchaseBaseFragment.showDownloadResult(
                target as BooleanRef,
                payload as PurchaseBaseFragment
            )

            9 -> {
                // A null Editable still yields text, because Kotlin's toString on a nullable
                // receiver returns "null", so the search text becomes "null".
                val editable = target as Editable?
                Objects.toString(editable)
                val baseCode = AppConstants.BASE_CODE
                val baseFragment = (payload as PurchaseBaseFragment)
                // The text is stored in the view model before getPurchaseLoadDB(false) is called.
                baseFragment.viewmodel.searchText.value = editable.toString()
                baseFragment.getPurchaseLoadDB(false)
            }

            10 -> {
                val editable = target as Editable?
                Objects.toString(editable)
                val baseCode = AppConstants.BASE_CODE
                val searchFragment = (payload as PurchaseSearchFragment)
                searchFragment.viewmodel
                    .searchText.value = editable.toString()
                // As in task 9, the text is set first, then the search load runs with the
                // fragment's current sortValue.
                searchFragment.viewmodel
                    .purchaseInfoLoadSearch(searchFragment.sortValue)
            }

            11 -> SettingFragment.showBookshelfSyncResult(
                target as String,
                payload as SettingFragment
            )

            12 -> {
                val activity0= target as ReadONBookRenderActivity
                val uri = payload as Intent?
                val NO_VALUE =
                    ReadONBookRenderActivity.NO_VALUE
                try {
                    // Blocks the thread running this task for 500 ms before any file work.
                    Thread.sleep(500L)
                    val file = File(
                        CommonUtils.getBaseDir() + "userfont/"
                    )
                    // mkdir creates only the last directory level, and its result is not checked.
                    if (!file.exists()) {
                        file.mkdir()
                    }
                    val context1 = activity0.context
                    // uri is force-unwrapped, so a null Intent throws here; like every exception
                    // in this block, it ends in the catch that posts action 5.
                    val fileName =
                        CommonUtils.getFileName(context1, uri!!.data)
                    var ext: String? = null
                    if (fileName != null) {
                        // The extension is the text after the last dot; with no dot, lastIndexOf
                        // returns -1 and the whole name becomes ext.
                        ext = fileName.substring(
                            fileName.lastIndexOf(".") + 1
                        )
                    }
                    // The comparison is case-sensitive because ignoreCase is false: "font.ttf"
                    // passes, while "font.TTF" posts action 3 and returns. A null fileName leaves
                    // ext null, so this check is skipped.
                    if (ext != null && !ext.equals(
                            "ttf",
                            false
                        ) && !ext.equals("otf", false)
                    ) {
                        activity0.getHandler()
                            .post(ActivityActionRunnable(activity0, 3))
                        return
                    }
                    val baseCode = AppConstants.BASE_CODE
                    val context3 = activity0.context
                    val instance =
                        DBHelper.getInstance(context3)
                    // The family name is the file name without its final extension, so
                    // "MyFont.v2.otf" gives "MyFont.v2".
                    var fontName = if (fileName != null) {
                        fileName.substring(
                            0,
                            fileName.lastIndexOf(".")
                        )
                    } else {
                        null
                    }
                    var fontInfo: FontInfo? = null
                    if (fontName != null) {
                        // If this family is already in the database, the copy is skipped and
                        // action 4 is posted instead.
                        val fontInfo1 = instance.selectFontInfoFromFontFamily(fontName)
                        if (fontInfo1 != null) {
                            fontInfo = fontInfo1
                        }
                    }
                    Objects.toString(fontInfo)
                    if (fontInfo != null) {
                        activity0.getHandler().post(
                            ActivityActionRunnable(activity0, 4)
                        )
                    } else {
                        val context2 = activity0.context
                        // The picked file is copied under "fonts/userfont", and its size is read
                        // from the copied path rather than from the source.
                        val filePath =
                            CommonUtils.copyToDir(context2,uri.data,"fonts/userfont",false
                            )
                        val fileSize = File(filePath).length()
                        // The new record is marked as a custom font, with url and path both set to
                        // the copied file, downloaded "true" and version "1.0", then inserted.
                        val fontInfo1 = FontInfo()
                        fontInfo1.fontName = fileName
                        fontInfo1.fontPosType =
                            "fontcustom"
                        if (fileName != null) {
                            fontName = fileName.substring(
                                0,
                                fileName.lastIndexOf(".")
                            )
                        }
                        fontInfo1.fontFamily = fontName
                        fontInfo1.url = filePath
                        fontInfo1.path = filePath
                        fontInfo1.downloaded = "true"
                        fontInfo1.version = "1.0"
                        fontInfo1.updateDate = ""
                        fontInfo1.fileSize = "" + CommonUtils.formatSize(fileSize)
                        instance.insertFontInfo(fontInfo1)
                    }
                } catch (e: Exception) {
                    // Any failure, including a failed cast, copy or database call, is reported
                    // only by posting action 5 on the activity's handler.
                    val activity1 = activity0
                    activity1.getHandler().post(
                        ActivityActionRunnable(activity1, 5)
                    )
                }
            }

            13 -> {
                val baseCode = AppConstants.BASE_CODE
                var activity2 = payload as ReadONBookRenderActivity
                // pendingAction is cleared first. Then the TtsEndRunnable from target, wrapped
                // together with the activity, is posted on ttsHandler to run after 1000 ms.
                activity2.pendingAction = null
                activity2.ttsHandler.postDelayed(
                    ActivityActionRunnable(target as TtsEndRunnable, activity2),
                    1000L
                )
            }

        }
    }

    /**
     * The watcher argument is not stored. The editable and fragment become the target and payload
     * of task 9, and run() casts the payload to a non-null PurchaseBaseFragment, so a null
     * fragment fails only when the task runs.
     */
    constructor(watcher: SearchTextWatcher, editable: Editable?, fragment: PurchaseBaseFragment?) : this(9,target = editable, payload = fragment) {
    }
}
