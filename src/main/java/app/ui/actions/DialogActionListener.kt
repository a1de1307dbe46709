package app.ui.actions

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.EditText
import app.adapter.AdapterBase
import app.background.AppPrefs
import app.background.setPrefBoolean
import app.binding.InputBinding
import app.book.query.BookDbSync
import app.reader.PageController
import app.render3.PageActionRunnable
import app.web.ImageUrlResizer
import com.kakao.sdk.user.UserApiClient
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.DownloadProgressDialog
import kr.co.belrolor.ebook.audiobook.AudioPlayerController
import kr.co.belrolor.ebook.cpviewer.CremaPDFMainFragment
import kr.co.belrolor.ebook.cpviewer.ViewerActivity
import kr.co.belrolor.ebook.cpviewer.ViewerStringCallback
import kr.co.belrolor.ebook.data.local.model.TagSortType
import kr.co.belrolor.ebook.data.remote.model.noti.StartNoti
import kr.co.belrolor.ebook.ui.main.MainFragment
import kr.co.belrolor.ebook.ui.max.AiRecommendViewModel
import kr.co.belrolor.ebook.ui.max.MaxSearchDialogViewModel
import kr.co.belrolor.ebook.ui.purchase.PurchaseBaseFragment
import kr.co.belrolor.ebook.ui.setting.SettingFragment
import kr.co.belrolor.ebook.ui.setting.SettingLoginCallback
import kr.co.belrolor.ebook.ui.setting.SettingLoginListener
import kr.co.belrolor.epubreader.readonbook.bookrender.BookActionTask
import kr.co.belrolor.epubreader.readonbook.bookrender.BookOpenCallback
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.lib.widget.DropSelectview
import kr.co.belrolor.lib.widget.LRImageButton

/**
 * Counterpart of ViewActionListener for dialog buttons and list choices. `which` is the chosen
 * list index or the button constant. Casts fail at click time if target or argument do not match
 * the action.
 */
class DialogActionListener(
    val action: Int,
    val target: Any?,
    val argument: Any?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            0 -> {
                val data = TagSortType.entries.toTypedArray()
                // `which` must follow the label order shown by ViewActionListener action 0.
                // Otherwise a different sort is applied.
                val tagSortType = data[which]
                val viewModel = target as AiRecommendViewModel
                // Resetting to page 1 makes a new sort start from the first page. The dialog
                // closes before the search runs.
                viewModel.page = 1
                viewModel.sortIndex = tagSortType.position
                viewModel.tagIndex = tagSortType.code
                (argument as DropSelectview).setText(tagSortType.label)
                dialog.dismiss()
                viewModel.searchByTag()
            }
            1 -> {
                val data = TagSortType.entries.toTypedArray()
                val tagSortType = data[which]
                val viewModel = target as MaxSearchDialogViewModel
                // The same chosen entry fills pageNumber with its position and pageCount with its
                // code. pageSize goes back to 1 before searching.
                viewModel.pageNumber = tagSortType.position
                viewModel.pageCount = tagSortType.code
                viewModel.pageSize = 1
                (argument as LRImageButton).setText(tagSortType.label)
                dialog.dismiss()
                viewModel.search()
            }
            2 -> {
                val fragment = target as AudioPlayerController
                val index = (argument as IntArray)[0]
                // A first element of 0 turns the option off and any other value turns it on. The
                // value is kept on the controller and in the "move_chapter" pref.
                val hasMediaSession = index != 0
                fragment.hasMediaSession = hasMediaSession
                AppPrefs.appContext.setPrefBoolean("move_chapter", hasMediaSession)
                dialog.dismiss()
            }
            3 -> {
                val fragment = target as AudioPlayerController
                // Only ever set to true. An unchecked box leaves an earlier true in place.
                if ((argument as CheckBox).isChecked) {
                    AppPrefs.appContext.setPrefBoolean("KEY_AUTO_READCOMPLETE", true)
                }
                fragment.bookData.applyContentsType(true)
                val syncRecord = fragment.bookData.syncRecordState
                val db = BookDbSync.bookInfoDatabaseMainThread
                // The local record is upserted before the "U" sync starts, and the player closes
                // last.
                db.recordDao().upsertBookSyncRecord(syncRecord)
                fragment.syncBookRecord("U", true)
                dialog.dismiss()
                fragment.closePlayer(false)
            }
            4 -> {
                val text = (target as InputBinding).editText.text.toString()
                // An empty entry does nothing, and this branch does not dismiss the dialog.
                if (!TextUtils.isEmpty(text)) {
                    (argument as CremaPDFMainFragment).openDocument(text)
                }
            }
            5 -> {
                val target = target as ViewerActivity
                val path = argument as String
                DownloadProgressDialog(target, path, ViewerStringCallback(target, path, 1)).show()
            }
            6 -> {
                val data = target as StartNoti
                val url = data.Url
                // A null or empty Url skips straight to the cancel below.
                if (url != null && url.isNotEmpty()) {
                    val noticeUrl = data.Url
                    // Case-sensitive match. Matching URLs open through ImageUrlResizer and all
                    // others through an ACTION_VIEW intent.
                    val contains = noticeUrl.contains("bookshop.example", false)
                    val context = argument as Context
                    if (contains) {
                        ImageUrlResizer.openUrl(context, data.Url)
                    } else {
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(data.Url))
                        context.startActivity(intent)
                        dialog.cancel()
                    }
                }
                dialog.cancel()
            }
            7 -> {
                MainFragment.confirmDeleteItems(target as MainFragment, argument as AdapterBase, dialog, which)
            }
            8 -> {
                MainFragment.confirmLoadBookshelfItemDown(target as MainFragment, argument as String, dialog, which)
            }
            9 -> {
                val fragment = argument as PurchaseBaseFragment
                PurchaseBaseFragment.onDownloadFailListConfirm(target as LinkedHashMap<*, *>, fragment, dialog, which)
            }
            10 -> {
                val holder = target as SettingFragment
                val ref = argument as Ref.ObjectRef<*>
                SettingFragment.onChoiceSelected(holder, ref, dialog, which)
            }
            11 -> {
                val holder = target as SettingFragment
                val context = holder.requireContext()
                val listener = argument as SettingLoginListener
                val callback = SettingLoginCallback(listener, holder)
                // Uses the messenger app login when it is available, otherwise account login. Both
                // report to the same callback.
                if(UserApiClient.instance.isKakaoTalkLoginAvailable(context)) {
                    UserApiClient.instance.loginWithKakaoTalk(context, callback = callback)
                } else {
                    UserApiClient.instance.loginWithKakaoAccount(context, callback = callback)
                }
            }
            12 -> {
                val text = (argument as EditText).text.toString()
                (target as SettingFragment).requestLogout(text)
            }
            13 -> {
                val activity = target as ReadONBookRenderActivity
                val path = argument as String
                // Downloads the path, then opens it through BookOpenCallback with code 0.
                DownloadProgressDialog(activity, path, BookOpenCallback(activity, path, 0)).show()
            }
            14 -> {
                val checked = (target as CheckBox).isChecked
                val activity = argument as ReadONBookRenderActivity
                if (checked) {
                    // Only ever set to true, as in action 3. Both records are written before the
                    // activity finishes.
                    activity.context.setPrefBoolean("KEY_AUTO_READCOMPLETE", true)
                }
                activity.getBookInfo().applyContentsType(true)
                val bookInfo = activity.getBookInfo()
                val db = BookDbSync.bookInfoDatabaseMainThread
                db.recordDao().updateBookInfoRecord(bookInfo.bookInfoRecord)
                val db2 = BookDbSync.bookInfoDatabaseMainThread
                db2.recordDao().upsertBookSyncRecord(bookInfo.syncRecordState)
                dialog.dismiss()
                activity.finish()
            }
            else -> {
                val scroll = (argument as Ref.IntRef).element
                val activity = target as ReadONBookRenderActivity
                activity.bookCtrl.showOverlapHighlight(
                    BookActionTask(activity, 9)
                )
                // Ask the current page's script to drop memo highlights that overlap
                val page = (activity.bookCtrl.epubEngine.w0 as PageController).currentPage()
                if (page != null) {
                    page.bridge.webBridge.execute("Eywa.selection.deleteOverlapMemoHighlight")
                }
                // Posting runs the scroll step after this click returns, so clearPageState below
                // happens first.
                activity.autoHideHandler.post(PageActionRunnable(scroll, 4, activity))
                activity.bookCtrl.clearPageState()
            }
        }
    }
}
