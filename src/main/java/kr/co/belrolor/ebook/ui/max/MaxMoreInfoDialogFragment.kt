/*
 * Shows a product's details in a bottom sheet bound to MaxMoreInfoDialogViewModel. onViewCreated
 * binds the view model, reads the item and the search flag from the arguments, then starts
 * collecting the view model's flows. Loading, alert and toast events are collected for the whole
 * view lifetime, while uiFlow is collected only while the view is at least STARTED and is handed
 * to MaxUiFlowCollector.
 */
package kr.co.belrolor.ebook.ui.max

import androidx.lifecycle.viewModelScope
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import kr.co.belrolor.ebook.AladinEbookApplication
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.DialogProductBinding
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment
import kr.co.belrolor.lib.ui.ALToast

/**
 * 작품 정보를 표시하는 BottomSheet DialogFragment.
 *
 * ### 인자
 * - `max_tag_search_data` : `LocalProductListItem` (작품 메타 전달)
 * - `from_max_search`     : Boolean (Max 검색 진입 여부)
 *
 * @param parentDialog 본 모달이 닫힐 때 함께 닫을 부모 다이얼로그 (없으면 null)
 */
class MaxMoreInfoDialogFragment(val parentDialog: DialogFragment? = null) : XBaseBottomDialogFragment<DialogProductBinding>() {
    /**
     * Lazy creation defers requireActivity() until first use in onViewCreated, after the fragment
     * is attached; the provider is scoped to this fragment, so the instance is kept across
     * configuration changes.
     */
    val viewModel: MaxMoreInfoDialogViewModel by lazy { ViewModelProvider(this, ViewModelFactory(requireActivity().application as AladinEbookApplication))[MaxMoreInfoDialogViewModel::class.java] }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): DialogProductBinding {

        return DialogProductBinding.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()

        // In e-ink mode the dim behind the dialog is removed and a semi-transparent background
        // drawable is drawn instead; doing this in onResume reapplies it each time the dialog
        // resumes.
        if (android.support.v4.media.EbookUtils.isEinkMode()) {
            dialog?.window?.run {
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setBackgroundDrawableResource(R.drawable.bg_dialog_semi_transparent_black)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as DialogProductBinding).setLifecycleOwner(this)
        (binding as DialogProductBinding).setViewModel(viewModel)

        arguments?.let {
            var arg: LocalProductListItem? = null
            // If the key is absent or holds another type, the result is null, and both the item
            // binding and the visibility call are skipped.
            arg = BundleCompat.getSerializable(it, "max_tag_search_data", LocalProductListItem::class.java)
            if (arg != null) {
                (binding as DialogProductBinding).setItem(arg)

                // Launched in viewModelScope rather than the view's scope, so it keeps running
                // even if the dialog view is destroyed first.
                viewModel.viewModelScope.launch { viewModel.setAddMyMaxVisibleBody(arg.itemId) }
            }
        }

        // getBoolean returns false when the key is absent, so a missing flag leaves
        // maxSelectedState true.
        arguments?.let {
            it.getBoolean("from_max_search").apply {
                viewModel.maxSelectedState.setValue(!this)
            }
        }

        (binding as DialogProductBinding).dialogHead.setOnCloseListener { dismiss() }

        // Each child launch collects its own flow concurrently; collectLatest cancels handling of
        // an earlier value when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                viewModel.loadingFlow.collectLatest {
                    if (it) {
                        showLoadingDialog()
                    } else {
                        dismissLoadingDialog()
                    }
                }
            }
            launch {
                // The Snackbar is anchored to the dialog's own window so it appears over the
                // sheet; if the dialog has no window, the message is dropped.
                viewModel.alertFlow.collectLatest { text ->
                    dialog?.window?.decorView?.let { v ->
                        Snackbar.make(v, text, Snackbar.LENGTH_SHORT).show()
                    }
                }
            }
            launch {
                viewModel.toastFlow.collectLatest { e ->
                    ALToast.shortMSG(requireActivity(), e)
                }
            }
            // repeatOnLifecycle suspends until the view is destroyed, so it must come after the
            // child launches; it restarts collection on each STARTED and cancels it on stop.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiFlow.filterNotNull().collect(MaxUiFlowCollector(this@MaxMoreInfoDialogFragment))
            }
        }
    }
}
