/*
 * Shows a bottom-sheet dialog for one series, driven by a view model shared with the host
 * activity. Once the view exists it wires the data binding, starts three collectors that mirror
 * the view model's loading, alert and toast streams, and reads a LocalSeriesData from the
 * arguments to seed the view model and header title. Arguments must be set under "max_series_data"
 * before showing.
 */
package kr.co.belrolor.ebook.ui.max

import kr.co.belrolor.ebook.AladinEbookApplication
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.SeriesListDialogBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.data.local.model.LocalSeriesData
import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment
import kr.co.belrolor.lib.ui.ALToast
import com.google.android.material.snackbar.Snackbar

class MaxSeriesListDialogFragment(
    private val listener: Fragment
) : XBaseBottomDialogFragment<SeriesListDialogBinding>() {

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SeriesListDialogBinding {
        return SeriesListDialogBinding.inflate(inflater, container, false)
    }

    /**
     * Scoped to the activity, so this dialog shares state with other fragments of that activity;
     * the factory's application cast fails if the app class differs.
     */
    private val viewModel: MaxProductDetailViewModel by activityViewModels { ViewModelFactory(requireActivity().application as AladinEbookApplication) }

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.fragmentManager = listener
        binding.fragment = this
        // Throws ClassCastException if the host activity is not MainActivity.
        binding.activity = requireActivity() as MainActivity

        // These collectors are cancelled when the view is destroyed, so no UI is touched
        // afterwards.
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
                // If the dialog has no window, the alert is dropped.
                viewModel.alertFlow.collectLatest {
                    // Show the message on the dialog's window
                    dialog?.window?.decorView?.let { decorView ->
                        Snackbar.make(decorView, it, Snackbar.LENGTH_SHORT).show()
                    }
                }
            }
            launch {
                viewModel.toastFlow.collectLatest {
                    ALToast.shortMSG(requireActivity(), it)
                }
            }
        }

        binding.header.setOnCloseListener {
            dismiss()
        }

        // With no arguments or no value under the key, the chain stops and the view model and
        // title stay unchanged.
        arguments?.let {
            BundleCompat.getSerializable(it, "max_series_data", LocalSeriesData::class.java)
        }?.let { data ->
            viewModel.ratingLiveData.value = data
            // A null series name keeps the header's existing title.
            data.seriesName?.let { name ->
                binding.header.setTitle(name)
            }

        }
    }


}
