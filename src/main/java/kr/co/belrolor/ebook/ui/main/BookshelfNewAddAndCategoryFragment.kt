/*
 * Shows a bottom-sheet dialog with a search input that can also be opened to change a bookshelf's
 * category. getFragmentBinding inflates and binds the views, then onViewCreated reads the
 * "bookshelf_edit_category" and "bookshelf_id" arguments, loads the shelf through dbHelper and
 * attaches the close, confirm and editor-action listeners. In edit mode it hides the buttons,
 * expands the sheet and fills the list with categories loaded on an IO coroutine; a tapped
 * category is saved to the shelf and the dialog closes. Otherwise the list stays invisible and the
 * input takes focus, and calling dismiss sends an OK result through the navigation controller.
 */
package kr.co.belrolor.ebook.ui.main

import androidx.viewbinding.ViewBindings
import androidx.navigation.fragment.findNavController
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.garvirio.crema.module.db.`object`.BookShelf
import app.databinding.DialogSearchBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.ApplyResult
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.adapter.BookShelfCategoryAdapter
import kr.co.belrolor.ebook.ui.adapter.OnItemsLoadedListener
import app.book.query.CategoryRecord
import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment
import kr.co.belrolor.lib.widget.DialogHead
import app.book.query.getCategories
import com.google.android.material.bottomsheet.BottomSheetDialog as DismissibleSheet
import compat.Util
import androidx.viewbinding.ViewBinding as FragmentBinding

class BookshelfNewAddAndCategoryFragment : XBaseBottomDialogFragment<FragmentBinding>() {

    // Inflates the dialog layout and binds its required child views; a missing view is reported by its resource name.
    override fun getFragmentBinding(inflater: LayoutInflater, group: ViewGroup?): FragmentBinding {
        val view = inflater.inflate(2131558532, group, false)
        // id always holds the ID being looked up, so the exception below names the first missing
        // view; if the search input is absent, id is 2131362422 when the throw runs.
        var id = 2131362387
        val dialogHead: DialogHead? = ViewBindings.findChildViewById(view, 2131362387)
        if (dialogHead != null) {
            id = 2131362422
            val searchInput: EditText? = ViewBindings.findChildViewById(view, 2131362422)
            if (searchInput != null) {
                id = 2131362589
                val confirmButton: AppCompatButton? = ViewBindings.findChildViewById(view, 2131362589)
                if (confirmButton != null) {
                    id = 2131362817
                    val buttonBar: LinearLayout? = ViewBindings.findChildViewById(view, 2131362817)
                    if (buttonBar != null) {
                        id = 2131363255
                        val resultList: RecyclerView? = ViewBindings.findChildViewById(view, 2131363255)
                        if (resultList != null) {
                            // The root view is cast to LinearLayoutCompat, so a layout with
                            // another root type fails here with a ClassCastException.
                            return DialogSearchBinding(
                                view as LinearLayoutCompat,
                                dialogHead,
                                searchInput,
                                confirmButton,
                                buttonBar,
                                resultList
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ADJUST_RESIZE lets the sheet shrink when the keyboard opens, instead of the keyboard
        // covering the input.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // With no arguments the dialog opens in search mode and shelfId is empty.
        val isEditCategory = (arguments?.getBoolean("bookshelf_edit_category")?:false)
        val shelfId = arguments?.getString("bookshelf_id") ?: ""
        // An empty id skips the database lookup, so shelf is null and a tapped category is not
        // saved.
        val shelf: BookShelf? = if (shelfId.isEmpty()) null else dbHelper.selectBookShelf(shelfId, null)

        (binding as DialogSearchBinding).dialogHead.setOnCloseListener(BookshelfAddButtonListener(this, 0))
        (binding as DialogSearchBinding).confirmButton.setOnClickListener(
            BookshelfAddButtonListener(
                this,
                1
            )
        )
        (binding as DialogSearchBinding).searchInput.setOnEditorActionListener(HideKeyboardOnEditorActionListener(this))


        if (isEditCategory) {
            context?.getString(R.string.change_category)?.let {
               (binding as DialogSearchBinding).dialogHead.setTitle(it)
            }
            (binding as DialogSearchBinding).buttonBar.visibility = View.GONE
            (binding as DialogSearchBinding).confirmButton.visibility = View.GONE
            (binding as DialogSearchBinding).resultList.visibility = View.VISIBLE
            // The design_bottom_sheet container exists only in a BottomSheetDialog; giving it
            // MATCH_PARENT height lets the category list fill the screen.
            if (dialog is DismissibleSheet) {
                dialog?.findViewById<View>(
                    com.google.android.material.R.id.design_bottom_sheet
                )?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            }

            // Current categories of the shelf, comma-separated when a second one is set
            val builder = StringBuilder()
            shelf?.let {bs ->
                if (bs.categoryId2.isNullOrEmpty() || bs.categoryId2 == "0" || bs.categoryId2 == "-1") {
                    bs.categoryId?.let {
                        // If categoryId is also null the builder stays empty and the adapter
                        // receives "".
                        builder.append(bs.categoryId)
                    }
                }
                else {
                    // With categoryId "3" and categoryId2 "7", the two ids are passed to
                    // Util.concat3 with a comma between them.
                    builder.append(Util.concat3(bs.categoryId, ",", bs.categoryId2))
                }
            }
            val adapter = BookShelfCategoryAdapter(builder.toString(), shelfId).apply {
                // Only the first item is used; a null or empty list gives a null category, so both
                // the id and the name passed on are null.
                clickListener = OnItemsLoadedListener { items ->
                    val category = items?.firstOrNull() as CategoryRecord?
                    val categoryid = category?.let { if (it.catName == "전체") "${it.cat1}" else "${it.cat1},${it.cat2}" }
                    if (isEditCategory && shelf != null) {
                        // Categories whose catName equals the literal above store only cat1, so
                        // cat1 3 gives "3"; others store "cat1,cat2", so cat1 3 and cat2 7 give
                        // "3,7", the same format built for the current categories.
                        shelf.applyCategory(categoryid, category?.catName)
                        // The changed shelf object is written back under the id it was loaded
                        // with.
                        dbHelper.updateBookShelf(shelfId, shelf)
                    }
                    // The dialog closes even when nothing was saved, and this calls the dismiss
                    // override below.
                    dismiss()
                }
            }

            (binding as DialogSearchBinding).resultList.adapter = adapter
            // Categories are loaded off the main thread and handed to the adapter on the main thread
            CoroutineScope(Dispatchers.IO).launch {
                // A null result ends the coroutine and leaves the list empty.
                val cats = getCategories(false, true) ?: return@launch

                CoroutineScope(Dispatchers.Main).launch {
                    adapter.submitList(cats)
                }
            }
            // Returning here skips the focus and keyboard step meant for search mode.
            return
        }
        (binding as DialogSearchBinding).resultList.visibility = View.INVISIBLE
        if ((binding as DialogSearchBinding).searchInput.requestFocus()) {
            // The keyboard is requested only when the input actually got focus, and the mode is
            // set on the activity's window.
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The OK result is sent after the dialog is dismissed.
        this.findNavController().run {
            PurchaseUtils.returnResult(this, ApplyResult.OK, false)
        }
    }

}
