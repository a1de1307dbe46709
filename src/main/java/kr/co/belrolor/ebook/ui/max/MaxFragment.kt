package kr.co.belrolor.ebook.ui.max

import app.databinding.MaxFragmentBinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePaddingRelative
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController

import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

import kr.co.belrolor.ebook.AladinEbookApplication
import kr.co.belrolor.ebook.MaxUtil
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.module.XBaseFragment
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.NetworkUtil

class MaxFragment : XBaseFragment<MaxFragmentBinding>() {

    override fun getFragmentBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): MaxFragmentBinding {
        return MaxFragmentBinding.inflate(inflater, container, false)
    }

    private val viewModel: AiRecommendViewModel by
        viewModels<AiRecommendViewModel> { ViewModelFactory(requireActivity().application as AladinEbookApplication) }

    var autoLoad: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            lifecycleOwner = this@MaxFragment
            viewModel = this@MaxFragment.viewModel
            fragment = this@MaxFragment
            activity = requireActivity() as MainActivity
        }

        // Only a positive integer id is applied. Once applied it is removed from the arguments so
        // a recreated view does not select the same tag again.
        arguments?.getString("item_id")?.let {
            it.toIntOrNull()?.takeIf { it > 0 }?.let {
                viewModel.selectedTagId = it
                arguments?.remove("item_id")
            }
        }

        mActivity.window.statusBarColor = mActivity.getColor(R.color.deep)

        // Without a network the screen closes before any collectors start or loading begins.
        if (!NetworkUtil.isNetworkAvailableDefaultToast(requireActivity())) {
            findNavController().popBackStack()
            return
        } else {
            // Only an explicit false result closes the screen.
            if ((requireActivity() as MainActivity).setLoginCheckAndMove(false, R.id.profileFragment) == false) {
                findNavController().popBackStack()
                return
            }
        }

        //로그인 처리
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher to keep the check off the main thread. Both callbacks
            // ignore the outcome.
            MaxUtil.checkAndUpdateIfNeeded(requireActivity(), { }, { }, false)
        }

        // These collectors stop when the view is destroyed, so they never touch a stale binding.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                viewModel.loadingFlow.collectLatest { loading ->
                    if (loading) showLoadingDialog() else dismissLoadingDialog()
                }
            }

            launch {
                viewModel.searchEventsFlow.collectLatest { maxItemId ->
                    val bundle = Bundle().apply {
                        putInt("max_item_id", maxItemId)
                    }
                    findNavController().navigate(R.id.action_maxFragment_to_maxListFragment, bundle, null)
                }
            }

            launch {
                viewModel.alertFlow.collectLatest { message ->
                    if (message.isNotEmpty() && activity != null) {
                        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
                    }
                }
            }

            launch {
                viewModel.toastFlow.collectLatest { message ->
                    ALToast.shortMSG(requireActivity(), message)
                }
            }

            repeatOnLifecycle(Lifecycle.State.DESTROYED) {
                viewModel.uiFlow
                    .filter { it != null }
                    .collect(
                        MaxFragmentFlowCollector(
                            this@MaxFragment
                        )
                    )
            }
        }

        if (autoLoad) {
            // Tags are reloaded only when the list is null or empty, so returning to a ViewModel
            // that already has results does not fetch again.
            if (viewModel.recommendList.value.isNullOrEmpty()) {
                viewModel.reloadTags()
            }
        }

        // Pad the layout below the status bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, inset ->
            val insets = inset.getInsets(WindowInsetsCompat.Type.statusBars())
            v.updatePaddingRelative(top = insets.top)
            // The insets are returned unconsumed so child views still receive them.
            inset
        }

        // Posting defers the relayout until after the current layout pass.
        binding.gridList.post {
            binding.gridList.requestLayout()
        }
    }
}
