/*
 * Turns a tap on a shelf entry into navigation, playback or a password dialog, choosing by click
 * type and by whether the shelf is shown as a grid. List mode goes straight to book info or to the
 * set's sub-shelf through BookShelfController. Grid mode first shows a dialog built by
 * controller.createDialogBinding and hands the check to BookShelfNameConfirmListener or
 * BookShelfSetConfirmListener. Opening a single audiobook consults AudioBookConnector, so tapping
 * the book already in the player toggles playback instead of reopening it.
 */
package kr.co.belrolor.ebook.ui.main

import androidx.core.os.bundleOf
import app.book.query.BookInfoBundle
import app.bookshelf.BookShelfActions
import app.databinding.CheckEditBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.audiobook.AudioBookConnector
import kr.co.belrolor.ebook.ui.adapter.BookShelfAdapter as BookListAdapter
import kr.co.belrolor.ebook.ui.viewer.BookOpener
import kr.co.belrolor.lib.ui.Alert

/**
 * Routes taps on a bookshelf entry. MORE leads to book info, and OPEN leads to the book or its
 * set. A locked entry goes through a dialog where the typed text must equal its lock password.
 */
class BookShelfItemClickHandler(
    scope: CoroutineScope,
    private val controller: BookShelfController,
    private val adapterRef: Ref.ObjectRef<BookListAdapter?>,
    private val state: BookShelfAdapter
) : BookShelfActions {
    override fun onItemClick(item: BookInfoBundle, position: Int, type: BookShelfViewModel.ClickType, isGrid: Boolean) {
        val title = item.purchaseRecord.title
        type.toString()
        if (type == BookShelfViewModel.ClickType.MORE) {
            if (!isGrid) {
                controller.navigateToBookInfo(item, position)
            } else {
                // The binding is wrapped in its own ObjectRef and passed to the OK listener, which
                // reads the typed text from it only when OK is pressed.
                val dialogBinding = Ref.ObjectRef<CheckEditBinding>()
                dialogBinding.element = controller.createDialogBinding()
                val view = dialogBinding.element!!.root
                val okListener = BookShelfNameConfirmListener(
                    dialogBinding,
                    item,
                    controller,
                    position,
                    adapterRef,
                    state
                )
                Alert.OKCancel(controller.context, view, okListener)
            }
        } else if (type == BookShelfViewModel.ClickType.OPEN) {
            // When bundleChanged is false, a single book is opened. When it is true, the entry is
            // treated as a set and addressed by its bundleCode.
            if (!item.bundleChanged) {
                if (item.purchaseRecord.contentsType == "AUDIO") {
                    val audioBookConnector = AudioBookConnector.lock
                    // The playing book is compared only while the connector is bound. When it is
                    // unbound, an audiobook opens like any other book.
                    if (audioBookConnector.e(controller.context).isBound()) {
                        val ebookId = item.purchaseRecord.ebookId
                        // state.activity must be a MainActivity or the cast throws. With no player
                        // layout or book data the playing id is null, so a non-null ebookId leads
                        // to opening the book.
                        val playingEbookId = (state.activity as MainActivity).audioPlayerLayout
                            ?.bookData?.bookInfoRecord?.ebookId
                        // For the same book, a paused player gets play(-1L, false) and a playing
                        // one gets pauseByUser(true, false), so repeated taps alternate.
                        if (ebookId == playingEbookId) {
                            if (!audioBookConnector.e(controller.context)
                                    .isPlaying()
                            ) {
                                audioBookConnector.e(controller.context)
                                    .service
                                    ?.play(-1L, false)
                            } else {
                                audioBookConnector.e(controller.context)
                                    .pauseByUser(true, false)
                            }
                        } else {
                            BookOpener.openBook(state.activity as MainActivity, item)
                        }
                    } else {
                        BookOpener.openBook(state.activity as MainActivity, item)
                    }
                } else {
                    BookOpener.openBook(state.activity as MainActivity, item)
                }
            } else if (!isGrid) {
                val bundle = bundleOf("bookshelf_set_id" to item.purchaseRecord.bundleCode)
                controller.navController.navigate(R.id.action_MainFragment_to_BookShelfSubFragment, bundle, null)
            } else {
                val dialogBinding = Ref.ObjectRef<CheckEditBinding>()
                dialogBinding.element = controller.createDialogBinding()
                val view = dialogBinding.element!!.root
                val okListener = BookShelfSetConfirmListener(
                    dialogBinding,
                    item,
                    controller,
                    state
                )
                Alert.OKCancel(controller.context, view, okListener)
            }
        }
    }
}
