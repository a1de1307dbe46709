/*
 * Shows a searchable list or grid of books in one of two modes taken from the arguments: add mode
 * ("isAdd" true), where books can be selected and sent to the shelf named by "bookshelf_id", and
 * search mode, where a tap opens a book or its info page. The search box, the sort dialog and the
 * list/grid toggle all end in loadBookinfoLoad, which asks BookShelfViewModel to load. The view
 * model's bookInfoList LiveData is observed, and bindBookList rebuilds the adapter and layout on
 * each post. viewmodel must be created in onCreate before onViewCreated uses it, and finished work
 * is reported to the caller through an empty "req_main" fragment result.
 */
package kr.co.belrolor.ebook.ui.main

import android.support.v4.media.EbookUtils
import androidx.navigation.fragment.findNavController
import androidx.fragment.app.setFragmentResult
import android.app.AlertDialog
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.background.CommonUtils.hideKeyboard
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.CheckEditBinding
import app.databinding.SearchResultBinding
import javax.inject.Inject
import kr.co.belrolor.ebook.ApplyResult
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder
import kr.co.belrolor.ebook.PurchaseUtils.observeResultFor
import kr.co.belrolor.ebook.ui.adapter.BookShelfAdapter as BookInfoItemAdapter
import kr.co.belrolor.ebook.ui.adapter.BookShelfView
import kr.co.belrolor.ebook.ui.adapter.ItemClickDispatcher
import kr.co.belrolor.ebook.ui.viewer.BookOpener
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.WaitDialog
import app.book.query.BookInfoBundle
import helper.EditHelper

/**
 * Hilt entry point, so mainPreferences is injected before use. `binding` is the
 * SearchResultBinding from getFragmentBinding, and each view access in this class goes through it.
 */
@AndroidEntryPoint
class BookshelfBookSearchAddFragment :
    Hilt_BookshelfBookSearchAddFragment<SearchResultBinding>() {
    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): SearchResultBinding =
        SearchResultBinding.inflate(inflater, container)

    /**
     * Read only in bindBookList, for coverSize when sizing grid columns.
     */
    @Inject
    lateinit var mainPreferences: MainPreferences

    /**
     * Created in onCreate and scoped to this fragment. It holds the shelf id, keyword, sort index,
     * list mode and the observed bookInfoList, and every other member reads it.
     */
    lateinit var viewmodel: BookShelfViewModel
    /**
     * Starts true and is set false when a search is submitted from the search box. From then on,
     * bindBookList hides the result layout for an empty list.
     */
    var keyboardOn = true

    /**
     * isAdd picks the loader: add mode calls bookInfoLoadNotSelectId and resets the select-all
     * control at once, while search mode passes the current sortIndex. Either way the result
     * arrives later through bookInfoList.
     */
    fun loadBookinfoLoad(isAdd: Boolean) {
        if (isAdd) {
            viewmodel.bookInfoLoadNotSelectId()
            setAllCheckTextColor(false)
        } else {
            viewmodel.bookInfoLoadSearch(viewmodel.sortIndex)
        }
    }


    /**
     * chk true means everything is selected, so the control offers "deselect" in bold. In e-ink
     * mode it uses black and an e-ink icon instead of blue and base_list_edit_all_on. Example: chk
     * false gives base_check_select, black, "all select", normal weight, whatever the mode.
     */
    fun setAllCheckTextColor(chk: Boolean) {
        binding.logoView.visibility = View.VISIBLE
        binding.logoView.setImageResource(
            if (chk) {
                if (EbookUtils.isEinkMode()) {
                    R.drawable.base_check_all_select_eink
                } else {
                    R.drawable.base_list_edit_all_on
                }
            } else {
                R.drawable.base_check_select
            }
        )
        binding.countText.setTextColor(
            requireContext().getColor(
                if (chk) {
                    if (EbookUtils.isEinkMode()) {
                        R.color.black
                    } else {
                        R.color.blue
                    }
                } else {
                    R.color.black
                }
            )
        )

        binding.countText.setText(
            if (chk) {
                R.string.common_deselect
            } else {
                R.string.common_allselect
            }
        )

        if (chk) {
            binding.countText.setTypeface(null, Typeface.BOLD)
        } else {
            binding.countText.setTypeface(null, Typeface.NORMAL)
        }

        // With no adapter yet, the button keeps its current enabled state. Otherwise it follows
        // hasSelection.
        if (binding.resultGrid.adapter != null) {
            binding.searchButton.isEnabled = (binding.resultGrid.adapter as BookInfoItemAdapter).hasSelection()
        }
    }

    /**
     * clearButton works as the list/grid toggle, and its icon mirrors listMode: true shows
     * top_list, false shows top_grid.
     */
    private fun viewTypeChange() {
        binding.clearButton.setImageResource(if (viewmodel.listMode) R.drawable.top_list else R.drawable.top_grid)
    }

    /**
     * setHasOptionsMenu is called before super.onCreate. The view model is made here, before any
     * view exists, so onViewCreated and every listener can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)

        viewmodel = ViewModelProvider(this)[BookShelfViewModel::class.java]
        isTabletDialog = false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing "bookshelf_id" becomes an empty id, and a missing "isAdd" means search mode.
        viewmodel.bookshelfId = arguments?.getString("bookshelf_id") ?: ""
        val chooseBook = arguments?.getBoolean("isAdd") ?: false
        // Every post, even a repost of the same list, runs bindBookList, which builds a new
        // adapter.
        viewmodel.bookInfoList.observe(viewLifecycleOwner, { books -> bindBookList(chooseBook, this, books) })

        // Works only with a selection. Inside a wait dialog, the selected items are collected with
        // action type 1. The move itself then runs in a second wait dialog, posted to mHandler.
        binding.confirmButton.setOnClickListener {
            val adapter = binding.resultGrid.adapter
            if (adapter != null) {
                if ((adapter as BookInfoItemAdapter).hasSelection()) {
                    WaitDialog(activity).wait(R.string.common_book_addbook) {
                        // 1: edit action type
                        val array = EditHelper.collect(1, null, adapter.getSelectedItems())
                        // Nothing was collected, so no move dialog is opened.
                        if (array.isEmpty()) {
                            return@wait
                        }

                        // requireActivity runs when the task runs, not when the click happens. It
                        // throws if the fragment is detached by then.
                        val positiveTask = {
                            val navFinish = {
                                finishWithShelfResult(this)
                            }

                            val mActivity = requireActivity()
                            val finishTask = Runnable {
                                // finishTask is handed to the move call together with a
                                // main-looper Handler. When it runs, it sets "req_main" and pops
                                // this screen.
                                navFinish()
                            }
                            WaitDialog(mActivity).wait(
                                R.string.common_move_book, androidx.work.y_2(
                                    array,
                                    viewmodel.bookshelfId,
                                    mActivity,
                                    Handler(Looper.getMainLooper()),
                                    finishTask,
                                    3
                                )
                            )
                        }
                        // Posting defers the second wait dialog until the first wait block has
                        // returned.
                        mHandler.post {
                            positiveTask()
                        }
                    }
                } else {
                    // With nothing selected, only a toast is shown.
                    ALToast.shortMSG(context, R.string.common_need_select_book)
                }
            }
        }

        // Closing navigates to shelf_add rather than popping the back stack.
        binding.dialogHead.setOnCloseListener {
            this.findNavController().navigate(R.id.shelf_add, null, null)
        }

        // Flips listMode, updates the icon and reposts the same list so the observer rebuilds the
        // adapter for the new layout. A rebuild drops any selection, so add mode also resets the
        // select-all control.
        binding.clearButton.setOnClickListener {
            viewmodel.listMode = !viewmodel.listMode
            viewTypeChange()
            viewmodel.bookInfoList.value = viewmodel.bookInfoList.value
            if (chooseBook) {
                setAllCheckTextColor(false)
            }
        }
        viewTypeChange()

        // The first callback stores the keyword, reloads, clears keyboardOn, hides the keyboard
        // and returns true. The second empties the box. The third does the same reload with the
        // keyboard hidden first.
        binding.searchView.setOnListener({ _, _, _ ->
            binding.searchView.text?.let {
                viewmodel.keyword.value = it.toString()
                loadBookinfoLoad(chooseBook)
            }

            keyboardOn = false

            hideKeyboard(mActivity, binding.searchView)
            true
        }, {
            binding.searchView.setText("")
        }, {
            keyboardOn = false
            hideKeyboard(mActivity, binding.searchView)
            binding.searchView.text?.let {
                viewmodel.keyword.value = it.toString()
                loadBookinfoLoad(chooseBook)
            }
        })

        // The sort index is forced to 2 each time the view is created, replacing whatever the view
        // model held. The label is set to match.
        viewmodel.sortIndex = 2
        binding.backButton.text = EbookConfig.sortLabels[viewmodel.sortIndex]
        // The dialog preselects the current index. A choice updates the label, dismisses the
        // dialog and reloads in the current mode.
        binding.backButton.setOnClickListener {
            val listDialog: AlertDialog.Builder = AlertDialog.Builder(mActivity)
            listDialog.setSingleChoiceItems(
                EbookConfig.sortLabels,
                viewmodel.sortIndex,
            )
            { dialog, which ->
                viewmodel.sortIndex = which
                binding.backButton.text = EbookConfig.sortLabels[viewmodel.sortIndex]
                dialog.dismiss()
                loadBookinfoLoad(chooseBook)
            }

            listDialog.create().show()
        }

        // The watcher receives the fragment and the mode flag.
        binding.searchView.addTextChangedListener(
            BookshelfSearchTextWatcher(this, chooseBook)
        )
        // Add mode only: title, empty text, back action and the select-all button, followed by an
        // immediate load.
        if (chooseBook) {
            context?.getString(R.string.common_contents_search)?.let {
                binding.dialogHead.setTitle(it)
            }

            binding.emptyText.visibility = View.VISIBLE

            // The keyboard is hidden before popping back.
            binding.filterLayout.setOnClickListener {
                hideKeyboard(mActivity, binding.searchView)
                this.findNavController().popBackStack()
            }

            // In add mode, searchButton acts as the select-all toggle and starts disabled.
            binding.searchButton.visibility = View.VISIBLE
            binding.searchButton.isEnabled = false
            binding.searchButton.setOnClickListener {
                binding.resultGrid.adapter?.let {
                    // If all are selected, everything is deselected; otherwise everything is
                    // selected. The label then follows the new state.
                    if ((it as BookInfoItemAdapter).isAllSelected()) {
                        it.deselectAll()
                        setAllCheckTextColor(false)
                    } else {
                        it.selectAll()
                        setAllCheckTextColor(true)
                    }
                }
            }

            // Only add mode loads at once. Search mode waits for input.
            loadBookinfoLoad(true)
        } else {
            // Search mode drops the bottom margin so the grid reaches the bottom edge.
            val params = binding.resultGrid.layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = 0
            binding.bottomLayout.visibility = View.GONE // and the "Add books" bar it made room for
        }
    }

    /**
     * Sends uid, info type 1 and the list position to book_info. It then registers an observer for
     * the result of that destination, handled by BookShelfResultCallback(0, this). A new observer
     * is registered on every call.
     */
    private fun navigateBookInfo(book: BookInfoBundle, pos: Int, adapter: BookInfoItemAdapter) {
        this.findNavController().navigate(
            R.id.book_info,
            bundleOf(
                "uniqueId" to book.bookInfoRecord.uid,
                // info type index
                "type" to 1,
                "position" to pos
            ),
            null
        )

        this.findNavController().observeResultFor(
            viewLifecycleOwner,
            R.id.global_book_info,
            R.id.book_info,
            BookShelfResultCallback(0, this)::invoke
        )
    }

    /**
     * Static helpers that take the fragment explicitly and work on its binding and view model.
     */
    companion object {
        const val TAG = "BookshelfBookSearchAddFragment"

        /**
         * The result list's observer (RecordFlagCall kind 3 too): each list gets a new adapter, so any
         * selection from the previous list is dropped. chooseBook is add mode.
         */
        @JvmStatic
        fun bindBookList(chooseBook: Boolean, fragment: BookshelfBookSearchAddFragment, books: List<BookInfoBundle>?): Unit = with(fragment) {
            // Mode and layout pick the view type. Example: chooseBook false with listMode true
            // gives SEARCH_LIST; chooseBook true with listMode false gives SELECT_GRID.
            val adapter = BookInfoItemAdapter(
                if (chooseBook) {
                    if (viewmodel.listMode) BookShelfView.SELECT_LIST else BookShelfView.SELECT_GRID
                } else {
                    if (viewmodel.listMode) BookShelfView.SEARCH_LIST else BookShelfView.SEARCH_GRID
                }
            )
            if (chooseBook) {
                // In add mode the adapter gets BiometricHolder(6, this) and no click dispatcher.
                adapter.bookRepository = BiometricHolder(6, this)
            } else {
                // In search mode only MORE and OPEN react; other click types are ignored.
                adapter.itemActionListener = ItemClickDispatcher { book, pos, type, _ ->
                    when (type) {
                        BookShelfViewModel.ClickType.MORE -> {
                            // Books without a lock password open directly. Others need the typed text
                            // to equal the password exactly (case-sensitive), and empty input does
                            // nothing.
                            if (book.bookInfoRecord.lockPW.isEmpty()) {
                                navigateBookInfo(book, pos, adapter)
                                return@ItemClickDispatcher
                            }

                            val checkEdit = CheckEditBinding.inflate(LayoutInflater.from(context))
                            Alert.OKCancel(
                                context,
                                checkEdit.root,
                                { _, _ ->
                                    if (!checkEdit.editText.text.isNullOrEmpty()) {
                                        if (book.bookInfoRecord.lockPW == checkEdit.editText.text.toString()) {
                                            navigateBookInfo(book, pos, adapter)
                                        } else {
                                            // A wrong password shows an OK alert, and book info is
                                            // not opened.
                                            Alert.OK(activity, R.string.search_result_no_data)
                                        }
                                    }
                                }
                            )
                        }

                        BookShelfViewModel.ClickType.OPEN -> {
                            // OPEN opens the book directly, without the lock password check that
                            // MORE performs.
                            BookOpener.openBook(activity, book)
                        }

                        else -> {}
                    }

                }
            }

            // A null list removes the adapter and hides topLayout. The count text is cleared only
            // in search mode.
            if (books == null) {
                binding.resultGrid.adapter = null
                if (!chooseBook) {
                    binding.countText.text = ""
                }
                binding.topLayout.visibility = View.GONE
            } else {
                adapter.replaceItems(books)

                // Grid padding comes from book_grid_padding; list mode uses none.
                val paddingSize = if (viewmodel.listMode) {
                    0
                } else {
                    resources.getDimension(R.dimen.book_grid_padding).toInt()
                }

                binding.resultGrid.setPadding(paddingSize, 0, paddingSize, 0)
                binding.resultGrid.setLayoutMangerChange(viewmodel.listMode)

                if (viewmodel.listMode.not()) {
                    // coverSize 0, 1 and 2 map to small, middle and large widths, and any other
                    // value falls back to middle. Example: coverSize 5 gives cover_middle_width.
                    val dimeIdx = when (mainPreferences.coverSize) {
                        0 -> R.dimen.cover_small_width
                        1 -> R.dimen.cover_middle_width
                        2 -> R.dimen.cover_large_width
                        else -> R.dimen.cover_middle_width
                    }
                    binding.resultGrid.columnWidth =
                        binding.resultGrid.context.resources.getDimension(dimeIdx).toInt()
                }

                // The adapter is set last, after padding, layout manager and column width.
                binding.resultGrid.adapter = adapter
                if (!chooseBook) {
                    // In search mode the count label is built from books.size.
                    binding.countText.text = "\ucd1d ${books.size}\uad8c"
                }
                // topLayout is shown only when the list is empty and the box holds text. Example:
                // an empty list with "abc" typed shows it, and an empty list with an empty box
                // hides it.
                binding.topLayout.visibility =
                    if (books.isEmpty() && !binding.searchView.text.isNullOrEmpty()) View.VISIBLE else View.GONE

                // resultLayout is hidden only when the list is empty and keyboardOn is false.
                binding.resultLayout.visibility =
                    if (books.isEmpty() && !keyboardOn) View.GONE else View.VISIBLE
            }
        }

        /** After the moved books are in place: an empty "req_main" result, then this screen pops. */
        fun finishWithShelfResult(fragment: BookshelfBookSearchAddFragment) {
            // The result is set before the pop so the listener gets it as this screen leaves.
            fragment.setFragmentResult("req_main", Bundle.EMPTY)
            fragment.findNavController().popBackStack()
        }

        /** A built adapter goes on the result grid. */
        @JvmStatic
        fun onAdapterReady(adapter: kr.co.belrolor.ebook.ui.adapter.PurchaseAdapterBase, fragment: BookshelfBookSearchAddFragment) {
            // Sets the adapter directly, skipping the padding, layout and column setup in
            // bindBookList.
            fragment.binding.resultGrid.adapter = adapter
        }

        /** Found books go to the view model, whose observer shows them. */
        @JvmStatic
        fun showSearchResult(fragment: BookshelfBookSearchAddFragment, books: ArrayList<*>) {
            // filterIsInstance drops any element that is not a BookInfoBundle, so an unmatched
            // list posts an empty list. Setting value must happen on the main thread.
            fragment.viewmodel.bookInfoList.value = books.filterIsInstance<BookInfoBundle>()
        }

        /** OK of the lock password dialog (the ref holds its CheckEditBinding): the same check as a MORE click. */
        @JvmStatic
        fun confirmBookMatch(editRef: kotlin.jvm.internal.Ref.ObjectRef<*>, book: BookInfoBundle, fragment: BookshelfBookSearchAddFragment, pos: Int, adapter: BookInfoItemAdapter, dialog: android.content.DialogInterface, which: Int) {
            // The ref's element is cast to CheckEditBinding.
            val text = (editRef.element as CheckEditBinding).editText.text
            // Empty input returns without any alert.
            if (text.isNullOrEmpty()) return
            if (book.bookInfoRecord.lockPW == text.toString()) fragment.navigateBookInfo(book, pos, adapter) else Alert.OK(fragment.activity, R.string.search_result_no_data)
        }

        /** Clear button of the search box. */
        @JvmStatic
        fun clearSearchText(fragment: BookshelfBookSearchAddFragment?, chooseBook: Boolean, view: View) {
            // A null fragment or binding is skipped; only the text is cleared.
            fragment?.binding?.searchView?.setText("")
        }

        /** Sort button: a single-choice list of the sort labels; a choice reloads the books. */
        @JvmStatic
        fun showSortDialog(fragment: BookshelfBookSearchAddFragment?, chooseBook: Boolean, view: View) {
            fragment ?: return
            // Works like the inline sort dialog, except the label is read with `which` directly.
            AlertDialog.Builder(fragment.mActivity).setSingleChoiceItems(EbookConfig.sortLabels, fragment.viewmodel.sortIndex) { dialog, which ->
                fragment.viewmodel.sortIndex = which
                fragment.binding.backButton.text = EbookConfig.sortLabels[which]
                dialog.dismiss()
                fragment.loadBookinfoLoad(chooseBook)
            }.create().show()
        }

        /** List/grid toggle: re-posting the list rebuilds the adapter for the new mode. */
        @JvmStatic
        fun onViewTypeToggle(fragment: BookshelfBookSearchAddFragment?, chooseBook: Boolean, view: View) {
            fragment ?: return
            // Works like the clearButton listener: flip the mode, update the icon, repost the
            // list, and reset select-all in add mode.
            fragment.viewmodel.listMode = !fragment.viewmodel.listMode
            fragment.viewTypeChange()
            fragment.viewmodel.bookInfoList.value = fragment.viewmodel.bookInfoList.value
            if (chooseBook) fragment.setAllCheckTextColor(false)
        }

        /** Book info came back: the search reloads and the bookshelf is told with an empty "req_main". */
        fun onBookInfoApplied(fragment: BookshelfBookSearchAddFragment?, result: ApplyResult) {
            // A null fragment is ignored. The reload always uses search mode (false) with the
            // current sort index. The "req_main" result goes to parentFragmentManager, just as in
            // finishWithShelfResult.
            fragment ?: return
            fragment.loadBookinfoLoad(false)
            fragment.parentFragmentManager.setFragmentResult(
                "req_main",
                Bundle.EMPTY
            )
        }
    }
}
