/*
 * Handles clicks for several unrelated screens, chosen by kind: restarting a search from a search
 * box, sharing selected text as an image from a viewer fragment or the book reader, creating a
 * home-screen shortcut from a loaded cover, toggling a bookshelf category, and selecting a default
 * cover image. The three untyped slots are cast in onClick() to whatever that kind needs. Both
 * share paths clean the text the same way and cap it near 300 characters. They then pass it with
 * title and author in a Bundle under share_bundle to ShareImageActivity, and they dismiss the
 * bottom sheet whether or not anything was shared.
 */
package app.ui.actions

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import androidx.core.graphics.drawable.toBitmap
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.ShareImageActivity
import kr.co.belrolor.ebook.cpviewer.CremaPDFMainFragment
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.`object`.EbookCaseImage
import kr.co.belrolor.ebook.ui.BookinfoFragment
import kr.co.belrolor.ebook.ui.adapter.BookItemHolder
import kr.co.belrolor.ebook.ui.adapter.BookShelfCategoryAdapter
import kr.co.belrolor.ebook.ui.adapter.OnItemsLoadedListener
import kr.co.belrolor.ebook.ui.main.BookshelfEditFragment
import kr.co.belrolor.ebook.ui.main.DefaultCoverAdapter
import kr.co.belrolor.ebook.ui.max.MaxSearchDialogViewModel
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.lib.widget.SearchViewRect
import app.background.AppConstants
import app.background.CommonUtils
import app.book.query.CategoryRecord
import app.databinding.ContainerBinding
import app.databinding.SettingsDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog as DismissibleSheet

class ClickHandler(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : View.OnClickListener {

    /**
     * Builds a kind 3 category toggle from the record, its adapter and an optional listener.
     */
    constructor(record: CategoryRecord, adapter: BookShelfCategoryAdapter, callback: OnItemsLoadedListener?, item: BookItemHolder) : this(
        record,
        adapter,
        callback,
        3
    )

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val clicked = first as SearchViewRect
                val input = second as SearchViewRect
                val vm = third as MaxSearchDialogViewModel
                // Resets paging to the first page and raises cancelRequested before searching.
                // BackgroundActionTask kind 0 later sees that flag, scrolls the results to the top
                // and clears it.
                CommonUtils.hideKeyboard(clicked.context, input)
                vm.cancelRequested = true
                vm.pageSize = 1
                vm.search()
            }
            1 -> {
                val fragment = first as CremaPDFMainFragment
                val raw = second as String?
                if (!TextUtils.isEmpty(raw)) {
                    val base = if (raw.isNullOrEmpty()) "" else raw
                    // Removes literal backslash-t sequences and turns literal backslash-n into
                    // real newlines. It then collapses doubled newlines in one non-overlapping
                    // pass, so three newlines in a row become two.
                    val sized = if (base.contains("\\t", false)) base.replace("\\t", "", false) else base
                    val cleaned = sized.replace("\\n", "\n", false).replace("\n\n", "\n", false)
                    // Caps the text at 300 characters and keeps a 301st only when it is not a
                    // letter or digit. A 301-character text ending in a period stays whole, while
                    // one ending in a letter is cut to 300. A 450-character text is always cut to
                    // 300.
                    val text = if (cleaned.length > 300) {
                        if (cleaned.length != 301) {
                            cleaned.substring(0, 300)
                        } else {
                            val tail = cleaned.substring(300, 301)
                            if (!Character.isLetterOrDigit(tail.toCharArray()[0])) {
                                cleaned.substring(0, 301)
                            } else {
                                cleaned.substring(0, 300)
                            }
                        }
                    } else {
                        cleaned
                    }
                    val bundle = Bundle()
                    bundle.putString("dialog_text", text)
                    // A title that begins with a bracket loses everything up to and including the
                    // last closing bracket, then one leading space, so "[Set 2] Title" becomes
                    // "Title". end < title.length always holds, because lastIndexOf found the
                    // bracket inside the string.
                    var title = fragment.viewerViewModel.getBookInfo().title
                    // Any failure while trimming leaves title as far as it had been trimmed.
                    try {
                        if (title.contains("[", false) && title.contains("]", false)) {
                            val start = title.indexOf("[", 0, false)
                            val end = title.lastIndexOf("]")
                            if (start == 0 && end < title.length) {
                                title = title.substring(end + 1)
                            }
                            // This runs whenever both brackets occur, even if the title did not
                            // start with one, so a single leading space is dropped in that case
                            // too.
                            if (title.take(1) == " ") {
                                title = title.substring(1)
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                    bundle.putString("dialog_book_title", title)
                    bundle.putString("dialog_author", fragment.viewerViewModel.getBookInfo().author)
                    val activity = fragment.viewerActivity
                    val intent = Intent(activity, ShareImageActivity::class.java)
                    intent.putExtra("share_bundle", bundle)
                    fragment.startActivity(intent)
                    fragment.viewerActivity
                    // When getScreenWidth() returns 720 or more, the transition animation is
                    // turned off by passing 0 for both enter and exit.
                    if (CommonUtils.getScreenWidth() >= 720) {
                        fragment.viewerActivity.overridePendingTransition(0, 0)
                    }
                }
                (third as DismissibleSheet).dismiss()
            }
            2 -> {
                val fragment = first as BookinfoFragment
                val loader = CommonUtils.getImageLoader((fragment.binding as SettingsDialogBinding).root.context)
                val request = ImageRequest.Builder((fragment.binding as SettingsDialogBinding).root.context)
                // second is the image source handed to Coil. The request runs asynchronously after
                // enqueue, and the shortcut is created on both outcomes: with the decoded bitmap
                // on success, and with a null bitmap on error.
                request.data(second)
                val pr = third as PurchaseRecord
                request.target(onSuccess = { BookinfoFragment.createShortcut(fragment, pr.title, pr.uid, it.toBitmap()) }, onError = { BookinfoFragment.createShortcut(fragment, pr.title, pr.uid, null) })
                loader.enqueue(request.build())
            }
            3 -> {
                val record = first as CategoryRecord
                // A record whose name begins with this fixed label empties the current selection
                // first. The toggle below then acts on a fresh empty list, and beforeSelectId is
                // reset to an empty string.
                if (record.catName.orEmpty().startsWith("모든 분야", false)) {
                    val adapter = second as BookShelfCategoryAdapter
                    adapter.categories.clear()
                    adapter.categories = ArrayList()
                    // findCategory looks for an entry matching record. A match is removed and no
                    // match adds the record, so repeated clicks alternate between selected and
                    // unselected.
                    val existing = with(BookShelfCategoryAdapter) { adapter.findCategory(record) }
                    if (existing != null) {
                        adapter.categories.remove(existing)
                    } else {
                        adapter.categories.add(record)
                    }
                    adapter.beforeSelectId = ""
                } else {
                    val adapter = second as BookShelfCategoryAdapter
                    val existing = with(BookShelfCategoryAdapter) { adapter.findCategory(record) }
                    if (existing != null) {
                        adapter.categories.remove(existing)
                    } else {
                        adapter.categories.add(record)
                    }
                    // beforeSelectId stores the selection left after the toggle, as a string built
                    // from the categories list.
                    adapter.beforeSelectId = CommonUtils.getCategoryListToString(adapter.categories)
                }
                // The listener is optional. When present, it receives the updated list before the
                // adapter redraws.
                val listener = third as OnItemsLoadedListener?
                if (listener != null) {
                    listener.onItemsLoaded((second as BookShelfCategoryAdapter).categories)
                }
                val log = (second as BookShelfCategoryAdapter).categories.toString()
                val base = AppConstants.BASE_CODE
                (second as BookShelfCategoryAdapter).notifyDataSetChanged()
            }
            4 -> {
                val adapter = first as DefaultCoverAdapter
                val vm = adapter.viewModel
                // Ref.ObjectRef is a captured mutable holder, so element is read at click time
                // rather than when the handler was built.
                val holder = second as Ref.ObjectRef<EbookCaseImage>
                // Copies the chosen image's imageSeq into selectedIndex, its url into author and
                // its fontColor into keyword on the adapter's view model.
                vm.selectedIndex = holder.element.imageSeq
                var url = holder.element.url
                adapter.viewModel.author = url
                url = holder.element.fontColor
                adapter.viewModel.keyword = url
                val fragment = third as BookshelfEditFragment.DefaultCoverFragment
                val layout = (fragment.binding as ContainerBinding).contentLayout
                var index = 0
                // Every child of contentLayout is expected to hold a RecyclerView with this id.
                // Each list's adapter is told to rebind against the new selectedIndex, and a list
                // whose adapter is null is skipped.
                while (index < layout.childCount) {
                    // A missing child means the layout changed while iterating
                    val item = layout.getChildAt(index++) ?: throw IndexOutOfBoundsException()
                    val type = item.findViewById<RecyclerView>(2131363256).adapter
                    type?.notifyDataSetChanged()
                }
            }
            else -> {
                val activity = first as ReadONBookRenderActivity
                val textRaw = second as String?
                if (!TextUtils.isEmpty(textRaw)) {
                    val base = if (textRaw.isNullOrEmpty()) "" else textRaw
                    val sized = if (base.contains("\\t", false)) base.replace("\\t", "", false) else base
                    val cleaned = sized.replace("\\n", "\n", false).replace("\n\n", "\n", false)
                    val text = if (cleaned.length > 300) {
                        if (cleaned.length != 301) {
                            cleaned.substring(0, 300)
                        } else {
                            val tail = cleaned.substring(300, 301)
                            if (!Character.isLetterOrDigit(tail.toCharArray()[0])) {
                                cleaned.substring(0, 301)
                            } else {
                                cleaned.substring(0, 300)
                            }
                        }
                    } else {
                        cleaned
                    }
                    val baseCode = AppConstants.BASE_CODE
                    val bundle = Bundle()
                    bundle.putString("dialog_text", text)
                    bundle.putString("dialog_book_title", ReadONBookRenderActivity.stripBracketPrefix(activity.bookTitle.orEmpty()))
                    bundle.putString("dialog_author", activity.bookArtist)
                    val intent = Intent(activity, ShareImageActivity::class.java)
                    intent.putExtra("share_bundle", bundle)
                    activity.startActivity(intent)
                    if (CommonUtils.getScreenWidth() >= 720) {
                        activity.overridePendingTransition(0, 0)
                    }
                }
                (third as DismissibleSheet).dismiss()
            }
        }
    }
}
