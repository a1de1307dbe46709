/*
 * Shows the user's bookshelves from the local database in a list, often hosted in a bottom sheet,
 * and lets the user pick, delete or sync shelves. onViewCreated reads the arguments, asks
 * BookshelfListModel to load, and observes its LiveData. Each loaded list rebuilds the adapter
 * and, outside select mode, a swipe helper. Results from the action menu, from the
 * "req_bookshelf_list" key and from a full sync all trigger a fresh load.
 */
package kr.co.belrolor.ebook.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookShelf
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.MainListBinding
import itemtouch.ItemDragListener
import itemtouch.SwipeMenuCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject
import kr.co.belrolor.ebook.ApplyResult
import kr.co.belrolor.ebook.BookshelfViewModel
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.manager.BookshelfSync
import kr.co.belrolor.lib.ui.WaitDialog

@AndroidEntryPoint
class BookshelfListFragment : Hilt_BookshelfListFragment<MainListBinding>(),
    ItemDragListener {

    lateinit var viewmodel: BookshelfListModel
    val mainActivityModel: BookshelfViewModel by activityViewModels()

    var destination : String = ""
    var bookItemId : String = ""
    var isSelect : Boolean = false

    var itemTouchHelper: ItemTouchHelper? = null

    @Inject
    lateinit var mainPreferences: MainPreferences

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MainListBinding = MainListBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the loaded list survives configuration changes but not
        // leaving the fragment, unlike the activity-scoped mainActivityModel.
        viewmodel = ViewModelProvider(this).get(BookshelfListModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Any fragment posting under this key causes a reload; the key and bundle are not read.
        setFragmentResultListener("req_bookshelf_list") { requestKey, bundle ->
            onResultReceived(requestKey, bundle)
        }

        // 파라미터를 안드로이드 방식으로 가져오는 방법…
        isSelect = arguments?.getInt("type") == 1
        destination = arguments?.getString("destination").toString()
        // The default "" applies only when the key is absent; with null arguments bookItemId keeps
        // its initial value.
        arguments?.getString("item_id","")?.let {
            bookItemId = it
        }

        // dialog is non-null only when shown as a dialog; with dragging off, gestures on the list
        // cannot drag the sheet away.
        if (dialog is BottomSheetDialog) {
            (dialog as BottomSheetDialog).behavior.isDraggable = false
        }

        // The load posts from a background thread, so the observer registered next still receives
        // the value, delivered once the view lifecycle is active.
        viewmodel.bookshelfListLoad()

        viewmodel.bookshelves
            .observe(viewLifecycleOwner, Observer { pendingBookshelfLists->
                onListLoaded(pendingBookshelfLists)
            })

        binding.dialogHead.setOnCloseListener {
            onDoneClick(binding.dialogHead)
        }

        // isSelect is set from the arguments before the list arrives, so onListLoaded also skips
        // swipe setup in this mode.
        if (isSelect) {
            binding.dialogHead.binding.titleText.text = requireContext().getString(R.string.shelf_selection)
            binding.bottomBar.visibility = View.GONE
        }

        binding.actionButton.setOnClickListener {
            onDeleteClick(binding.actionButton)
        }

        binding.backButton.setOnClickListener {
            onSyncClick(binding.backButton)
        }

    }

    fun onResultReceived(requestKey: String, bundle: Bundle) {
        viewmodel.bookshelfListLoad()
    }

    fun onDoneClick(button: View) {
        findNavController().popBackStack()
    }

    fun onDeleteClick(button: View) {
        // The observer waits for the result returned from the action menu to this destination;
        // only ApplyResult.OK leads to any work.
        findNavController().navigate(R.id.bookshelfActionMenuFragment)
        PurchaseUtils.observeResult(
            findNavController(),
            viewLifecycleOwner,
            R.id.bookshelfListFragment,
            R.id.bookshelfActionMenuFragment
        ) { result ->
            onApplyResult(result as ApplyResult)
        }
    }

    fun onSyncClick(button: View) {

        // With no stored user, nothing happens and no message is shown.
        var loginUser = DBHelper.getInstance(this.context).al_selectUserInfo_forAladin()
        if (loginUser!=null) {
            // The full sync runs only when the sync preference is on; otherwise a snackbar
            // explains the mismatch.
            if (mainPreferences.bookshelfSync) {
                WaitDialog(activity).wait("책장 전체 동기화를 실행중입니다.", ShelfTaskRunnable(this, 2))
            } else {
                Snackbar.make(binding.root, R.string.book_shelf_sync_mismatching, Snackbar.LENGTH_LONG).show()
            }
        }

    }

    private fun onApplyResult(result: ApplyResult) {

        // Any other result is ignored; OK reloads the list and passes OK on to whoever opened this
        // screen.
        if (result == ApplyResult.OK) {
            viewmodel.bookshelfListLoad()
            PurchaseUtils.returnResult(findNavController(), result, false)
        }
    }

    private fun onListLoaded(shelves: ArrayList<BookShelf>) {

        // Each emission replaces the adapter, so swipe state and scroll position start fresh.
        val adapter = BookshelfListAdapter(this, shelves, this)
        binding.itemList.adapter = adapter

        if (!isSelect) {

            val itemTouch = SwipeMenuCallback(adapter, 0)
            val actionWidth = requireContext().resources.getDimension(R.dimen.dim_62)

            itemTouch.setItemWidth(actionWidth)

            // The previous helper is detached first, so repeated loads never leave two helpers
            // handling the same list.
            itemTouchHelper?.attachToRecyclerView(null)
            itemTouchHelper = ItemTouchHelper(itemTouch).also {
                it.attachToRecyclerView(binding.itemList)
            }

            // Closes any swiped-open row as soon as the list is touched
            binding.itemList.setOnTouchListener { _, _ ->

                itemTouch.clearView(binding.itemList)

                // Returning false lets the RecyclerView still scroll and swipe after the open row
                // is closed.
                return@setOnTouchListener false

            }

        }

    }

    override fun onPause() {
        super.onPause()

        // With sync on and outside select mode, pausing while this screen is current pops it off
        // the back stack.
        if (!isSelect && mainPreferences.bookshelfSync) {
            val currentEntry = findNavController().currentBackStackEntry
            if (currentEntry != null && currentEntry.destination.id == R.id.bookshelfListFragment) {
                findNavController().popBackStack()
            }
        }

    }

    /**
     * run is skipped while no adapter is set; the cast assumes the adapter set in onListLoaded.
     */
    fun onItemDelete(bookShelfId: String) {
        binding.itemList.adapter?.run {
            (this as BookshelfListAdapter).deleteShelf(bookShelfId)
        }
    }

    /**
     * itemTouchHelper is null in select mode and before the first load, so drag and swipe requests
     * then do nothing.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    fun onStartSwipe(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startSwipe(viewHolder)
    }

    override fun onStart() {
        super.onStart()

        // Stretches Material's bottom sheet container to full height each time the fragment
        // starts.
        if (dialog is BottomSheetDialog) {
            val bottomSheetInternal = (dialog as BottomSheetDialog)
                .findViewById<View>(R.id.design_bottom_sheet)
            val layoutParams = bottomSheetInternal?.layoutParams
            layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    companion object {
        // The observers' steps in the static form BookshelfListCallback calls.
        @JvmStatic fun onApplyResult(f: BookshelfListFragment, result: ApplyResult): Any = f.onApplyResult(result)
        @JvmStatic fun onListLoaded(f: BookshelfListFragment, shelves: ArrayList<BookShelf>): Any = f.onListLoaded(shelves)

        fun runFullSync(fragment: BookshelfListFragment) {
            // The sync runs on the caller's thread and finishes before the reload is scheduled on
            // the main thread.
            BookshelfSync.syncBookshelf(fragment.requireContext(), "R", fragment.mHandler, fragment.mainPreferences)
            CoroutineScope(Dispatchers.Main).launch {
                // Skips the reload and navigation result if the fragment was detached while the
                // sync ran.
                if (!fragment.isAdded) return@launch
                fragment.viewmodel.bookshelfListLoad()
                PurchaseUtils.returnResult(fragment.findNavController(), ApplyResult.OK, false)
            }
        }
    }
}
