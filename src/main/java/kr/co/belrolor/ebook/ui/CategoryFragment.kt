package kr.co.belrolor.ebook.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ListDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder
import kr.co.belrolor.ebook.ui.adapter.BookShelfCategoryAdapter as CategoryAdapter
import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment
import app.book.query.getCategories
import androidx.viewbinding.ViewBinding as FragmentBinding

class CategoryFragment() : XBaseBottomDialogFragment<FragmentBinding>() {
    var categoryLoader: CategorySelectionCallback? = null
    var categories: ArrayList<*>? = null
    var categoryId: String = ""

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBinding {
        return ListDialogBinding.inflate(inflater, container, false)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing "id" argument becomes the text "null", not an empty string.
        categoryId = arguments?.getString("id").toString()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as ListDialogBinding).dialogHead.setOnCloseListener(CategoryClickListener(this, 0))
        (binding as ListDialogBinding).confirmButton.setOnClickListener(CategoryClickListener(this, 1))

        val adapter = CategoryAdapter(categoryId, "")
        adapter.clickListener = BiometricHolder(3, this)

        // With neither a loader nor categories set there is nothing to show, so the dialog closes.
        if (categoryLoader == null && categories == null) {
            this.dismiss()
        } else {
            (binding as ListDialogBinding).list.adapter = adapter
            CoroutineScope(Dispatchers.IO).launch {
                // Categories load on IO. A null result leaves the list empty.
                val categories = getCategories(true, false) ?: return@launch

                // The adapter update is posted back to the main thread because it changes views.
                CoroutineScope(Dispatchers.Main).launch {
                    ((binding as ListDialogBinding).list.adapter as CategoryAdapter).submitList(categories)
                }
            }

        }
    }
}
