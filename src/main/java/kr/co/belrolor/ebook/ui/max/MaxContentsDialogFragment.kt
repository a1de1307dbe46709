/*
 * Shows a bottom-sheet dialog with a chapter-list header and data binding tied to a
 * fragment-scoped view model. Once the view exists, it binds the layout to the view model and
 * collects three view model flows in the view lifecycle scope: one toggles a loading dialog, one
 * shows a snackbar and one shows a toast. It then copies a serialized LocalOverview from the
 * arguments into the view model's status LiveData.
 */
package kr.co.belrolor.ebook.ui.max

import androidx.core.os.BundleCompat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import app.databinding.DialogHeadBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.model.LocalOverview
import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment
import kr.co.belrolor.lib.ui.ALToast

class MaxContentsDialogFragment : XBaseBottomDialogFragment<ViewBinding>() {
    /**
     * Scoping to this fragment gives the dialog its own view model, created on first access and
     * kept across configuration changes.
     */
    val viewModel: MaxStatusViewModel by lazy {
        ViewModelProvider(this)[MaxStatusViewModel::class.java]
    }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        DialogHeadBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as DialogHeadBinding).lifecycleOwner = this@MaxContentsDialogFragment
        (binding as DialogHeadBinding).viewModel = viewModel

        // 로딩 상태, 스낵바 메시지, 토스트 메시지 수집
        viewLifecycleOwner.lifecycleScope.launch {
            // Each flow gets its own child coroutine because collecting one suspends indefinitely,
            // so collectors placed one after another would never reach the later flows.
            launch {
                viewModel.loadingFlow.collectLatest { isLoading ->
                    if (isLoading) { showLoadingDialog() }
                    else { dismissLoadingDialog() }
                }
            }

            launch {
                // If the dialog or its window is gone, the message is dropped without being shown.
                viewModel.alertFlow.collectLatest { message ->
                    dialog?.window?.decorView?.let {
                        Snackbar.make(it, message, Snackbar.LENGTH_SHORT).show()
                    }
                }
            }

            launch {
                viewModel.toastFlow.collectLatest { message ->
                    ALToast.shortMSG(requireActivity(), message)
                }
            }
        }

        (binding as DialogHeadBinding)
            .header.setTitle(requireContext().getString(R.string.title_chapterlist))
        (binding as DialogHeadBinding)
            .header.setOnCloseListener {
                dismiss()
            }

        // 전달받은 데이터 대입
        arguments?.let { bundle ->
            val data = BundleCompat.getSerializable(bundle, "max_contents_data", LocalOverview::class.java)
            // A missing key leaves the status LiveData untouched.
            data?.let {
                viewModel.statusLiveData.value = it
            }
        }
    }
}
