/*
 * Shows a search dialog that binds its layout to a view model and reacts to that model's streams.
 * Once the view exists, it collects the loading, alert and toast flows for the view's lifetime. It
 * collects the UI flow only while started and tells the header when loading ends. A "search_query"
 * argument fills the search field and runs a first-page search; without one, the keyboard opens
 * instead.
 */
package kr.co.belrolor.ebook.ui.max

import kr.co.belrolor.ebook.AladinEbookApplication
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding

import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

import app.databinding.MaxSearchDialogBinding
import app.background.CommonUtils

import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment
import kr.co.belrolor.lib.ui.ALToast

class MaxSearchDialogFragment : XBaseBottomDialogFragment<ViewBinding>() {
    override fun getFragmentBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding =
        MaxSearchDialogBinding.inflate(inflater, group, false)

    /**
     * Built on first access to viewModel and scoped to this fragment, so the first access must
     * come after attach because the factory calls requireActivity().
     */
    private val viewModelLazy = lazy { ViewModelProvider(this, ViewModelFactory(requireActivity().application as AladinEbookApplication))[MaxSearchDialogViewModel::class.java] }

    val viewModel: MaxSearchDialogViewModel
        get() = viewModelLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The keyboard is forced open only when there is no initial query, because with a query
        // the search starts at once and the keyboard is hidden.
        if (arguments?.getString("search_query") == null) {
            // 초기 검색어가 없으면 키보드를 먼저 보여준다
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding as MaxSearchDialogBinding).lifecycleOwner = this

        (binding as MaxSearchDialogBinding).viewModel = viewModel
        (binding as MaxSearchDialogBinding).searchFragment = this
        (binding as MaxSearchDialogBinding).suggestFragment = this
        (binding as MaxSearchDialogBinding).activity = requireActivity() as MainActivity

        // The three inner launches run side by side, while repeatOnLifecycle below suspends this
        // outer coroutine until the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                viewModel.loadingFlow.collectLatest { isLoading ->
                    if (isLoading) {
                        showLoadingDialog()
                    } else {
                        dismissLoadingDialog()
                    }
                }
            }
            launch {
                viewModel.alertFlow.collectLatest { pageText ->
                    dialog?.window?.decorView?.let {
                        Snackbar.make(it, pageText, Snackbar.LENGTH_SHORT).show()
                    }
                }
            }
            launch {
                viewModel.toastFlow.collectLatest { message ->
                    ALToast.shortMSG(requireActivity(), message)
                }
            }

            // Collection restarts each time the view reaches STARTED and is cancelled when it
            // drops below that; null emissions never reach the collector.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiFlow
                    .filter { it != null }
                    .collect(SearchFlowCollector(this@MaxSearchDialogFragment))
            }
        }

        viewModel.loadingState.observe(viewLifecycleOwner) {
            // Only a change to not-loading reaches the header; true values are ignored.
            if (!it) {
                (binding as MaxSearchDialogBinding).dialogHead.onSearchFinishAction()
            }
        }

        (binding as MaxSearchDialogBinding).dialogHead.setOnCloseListener {
            dismiss()
        }

        arguments?.getString("search_query")?.let { query ->
            (binding as MaxSearchDialogBinding).searchView.binding.editText.setText(query)
            viewModel.queryLiveData.value = query
            // The page is reset before search() so the query starts from the first page.
            viewModel.pageNumber = 1
            viewModel.search()
            CommonUtils.hideKeyboard(context, (binding as MaxSearchDialogBinding).searchView.binding.editText)
        }
    }
}
