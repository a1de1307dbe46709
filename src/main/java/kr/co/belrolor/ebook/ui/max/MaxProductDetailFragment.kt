/*
 * Shows a product detail panel bound to a view model that is shared across the activity, and
 * starts loading its data for the item id passed in the arguments. Flows from the view model drive
 * a loading dialog, snackbars and toasts. A uiFlow of commands opens the series or contents bottom
 * sheets, navigates, or runs actions that need a login check and Max membership. The code pads the
 * layout for the status bar and navigation bar on its own, because the window draws edge to edge
 * with a transparent status bar. Which view gets the status bar padding depends on whether the
 * device is a tablet in landscape, and this is checked again on configuration change and after a
 * short delay.
 */
package kr.co.belrolor.ebook.ui.max

import kr.co.belrolor.ebook.AladinEbookApplication
import app.account.SnsLoginStore
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import app.databinding.ProductDetailPanelBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.MaxUtil
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.DownAndOpenFileDialog
import kr.co.belrolor.ebook.ui.base.BaseAndroidViewModel.UiFlow
import kr.co.belrolor.ebook.ui.module.XBaseFragment
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import storage.MaxUtils
import app.background.CommonUtils
import java.io.Serializable

class MaxProductDetailFragment : XBaseFragment<ViewBinding>() {

    /**
     * The view model is scoped to the activity through requireActivity(), so other fragments and
     * dialogs of the same activity get the same instance, along with its pendingCount and live
     * data. It is lazy because requireActivity() throws before the fragment is attached.
     */
    val viewModel by lazy { ViewModelProvider(requireActivity(), ViewModelFactory(requireActivity().application as AladinEbookApplication))[MaxProductDetailViewModel::class.java] }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return ProductDetailPanelBinding.inflate(inflater, container, false)
    }

    /**
     * The status bar padding choice is applied again for the new orientation, and the insets
     * request is posted so that it runs after the new layout pass.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateStatusBarLayout()
        view?.post { view?.requestApplyInsets() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast holds because getFragmentBinding always inflates a ProductDetailPanelBinding.
        // Setting fragment to this lets the layout call this fragment's methods.
        val fragmentBinding = binding as ProductDetailPanelBinding
        fragmentBinding.lifecycleOwner = this
        fragmentBinding.viewModel = viewModel
        fragmentBinding.fragment = this

        // getInt returns 0 when the key is absent. Without arguments, pendingCount keeps whatever
        // value the shared view model already had.
        arguments?.let {
            viewModel.pendingCount = it.getInt("max_item_id")
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Each flow is collected in its own child coroutine, so a collector that is suspended
            // waiting does not block the other two. All three stop when the view's lifecycle scope
            // ends.
            launch {
                viewModel.loadingFlow.collectLatest { isPending: Boolean ->
                    if (isPending) showLoadingDialog()
                    else dismissLoadingDialog()
                }
            }
            launch {
                viewModel.alertFlow.collectLatest { msg: CharSequence ->
                    if (activity != null) {
                        // The activity check skips the snackbar once the fragment has been
                        // detached.
                        Snackbar.make((binding as ProductDetailPanelBinding).root, msg, Snackbar.LENGTH_SHORT).show()
                    }
                }
            }
            launch {
                viewModel.toastFlow.collectLatest { msg: String ->
                    ALToast.shortMSG(requireActivity(), msg)
                }
            }
        }

        // uiFlow is collected on the IO dispatcher, so every branch that touches views or
        // navigation switches to Main. The view's scope ends the collection with the view.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            viewModel.uiFlow.collectLatest { command ->
                when (command) {
                    // 시리즈 목록 다이얼로그
                    UiFlow.SHOW_SERIES_BOTTOM_SHEET -> withContext(Dispatchers.Main) {
                        // The series dialog gets this fragment and ratingLiveData's current value
                        // under "max_series_data". That value is null if the data has not loaded
                        // yet.
                        val dialog = MaxSeriesListDialogFragment(this@MaxProductDetailFragment).apply {
                            arguments = Bundle().apply {
                                putSerializable("max_series_data", viewModel.ratingLiveData.value as Serializable?)
                            }
                        }
                        dialog.show((mActivity as MainActivity).supportFragmentManager, "MaxSearchDialogFragment")
                    }
                    // 목차 다이얼로그
                    UiFlow.SHOW_CONTENTS_BOTTOM_SHEET -> withContext(Dispatchers.Main) {
                        val dialog = MaxContentsDialogFragment().apply {
                            arguments = Bundle().apply {
                                // The contents dialog gets priceLiveData's current value under
                                // "max_contents_data".
                                putSerializable("max_contents_data", this@MaxProductDetailFragment.viewModel.priceLiveData.value as Serializable?)
                            }
                        }
                        dialog.show((mActivity as MainActivity).supportFragmentManager, "MaxContentsDialogFragment")
                    }
                    // 로그인 확인 후 열기
                    UiFlow.DIRECT_OPEN_MAX_BOOK -> withContext(Dispatchers.Main) {
                        // This launch uses its own scope rather than the view's, so when
                        // collectLatest moves on to the next command it does not cancel the
                        // running login check. The check runs on IO, and only the chosen follow-up
                        // switches back to Main.
                        CoroutineScope(Dispatchers.IO).launch {
                            if (MaxUtil.checkLogin(requireActivity(), {}, {})) {
                                withContext(Dispatchers.Main) { handleMaxAction(null) }
                            } else {
                                withContext(Dispatchers.Main) { showLoginRequiredAlert() }
                            }
                        }
                    }
                    // 뒤로 가기
                    UiFlow.FINISH -> withContext(Dispatchers.Main) {
                        findNavController().popBackStack()
                    }
                    // 장바구니 화면으로 이동
                    UiFlow.SHOW_PRODUCT_DETAIL -> withContext(Dispatchers.Main) {
                        val bundle = Bundle()
                        // The cart destination gets the same pendingCount under "max_item_id" that
                        // this fragment read from its own arguments.
                        bundle.putInt("max_item_id", viewModel.pendingCount)
                        findNavController().navigate(R.id.fragment_cart, bundle, null)
                    }
                    // 로그인 확인 후 내 서재에 추가
                    UiFlow.ADD_MY_MAX -> withContext(Dispatchers.Main) {
                        CoroutineScope(Dispatchers.IO).launch {
                            if (MaxUtil.checkLogin(requireActivity(), {}, {})) {
                                // addMax(false) is called with an empty completion callback, so
                                // nothing opens after the add.
                                withContext(Dispatchers.Main) { viewModel.addMax(false) {} }
                            } else {
                                withContext(Dispatchers.Main) { showLoginRequiredAlert() }
                            }
                        }
                    }
                    // 로그인 확인 후 TTS로 열기
                    UiFlow.OPEN_TTS -> withContext(Dispatchers.Main) {
                        CoroutineScope(Dispatchers.IO).launch {
                            if (MaxUtil.checkLogin(requireActivity(), {}, {})) {
                                // The "tts" flag reaches DownAndOpenFileDialog as its subject
                                // through handleMaxAction.
                                withContext(Dispatchers.Main) { handleMaxAction("tts") }
                            } else {
                                withContext(Dispatchers.Main) { showLoginRequiredAlert() }
                            }
                        }
                    }
                    else -> {}
                }
                // This runs after every command, including those with no branch. For the open, add
                // and TTS commands it runs as soon as the inner launch has started, before the login
                // check has finished.
                viewModel.resetUiFlow()
            }
        }

        updateStatusBarLayout()
        // Loading runs in viewModelScope, so it keeps going when this view is destroyed and stops
        // only when the view model is cleared.
        viewModel.viewModelScope.launch { viewModel.getAllDataCoroutine() }

        // After 300 ms the status bar layout is applied again. isAdded skips this if the fragment
        // was removed in the meantime.
        view.postDelayed({
            if (isAdded) updateStatusBarLayout()
        }, 300L)

        val root = fragmentBinding.root
        // Only the bottom padding is replaced with the navigation bar inset, and the other sides
        // keep their values. The insets are returned unconsumed so that child listeners, such as
        // the status bar ones, still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bars.bottom)
            insets
        }
        root.post { ViewCompat.requestApplyInsets(root) }
        // This is posted so that it runs after the first layout. If the first NestedScrollView
        // found is not usefully on screen, it is scrolled back to the top.
        root.post {
            (root as? ViewGroup)?.let { findScrollView(it) }?.let {
                if (!isViewFullyVisible(it)) it.scrollTo(0, 0)
            }
        }
    }

    /**
     * 뷰가 화면 범위 안에 보이는지 확인합니다.
     */
    fun isViewFullyVisible(view: View): Boolean {
        try {
            // isShown is also false when any ancestor is hidden or the view is not attached to a
            // window.
            if (view.isShown && view.visibility == View.VISIBLE) {
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                val x = location[0]
                val y = location[1]
                val width = view.width
                val height = view.height

                // 기기 화면의 가로/세로 범위 안에 걸쳐 있는지 확인
                val displayMetrics = resources.displayMetrics
                val screenWidth = displayMetrics.widthPixels
                val screenHeight = displayMetrics.heightPixels

                // For example, on a 1080-pixel-wide screen a view at x = -200 with width 300
                // counts as in screen, because -200 + 300 = 100 > 0. A view at x = 1080 does not,
                // because 1080 < 1080 is false.
                val inScreen = x < screenWidth && (x + width) > 0 && y < screenHeight && (y + height) > 0

                val rect = Rect()
                val visible = view.getGlobalVisibleRect(rect)

                // 보이는 영역이 너무 작은 경우는 제외
                val largeEnough = rect.height() > 10 && rect.width() > 10

                if (inScreen && visible && largeEnough) {
                    return true
                }
            }
        } catch (e: Exception) {
            // 확인할 수 없으면 보이지 않는 것으로 처리
        }
        return false
    }

    /**
     * Membership is accepted only when isMaxUser is the string "true", maxUserStatus is the string
     * "1" and maxExpireDate has not expired. In that case the book dialog opens straight away if
     * MaxUtils already holds an entry for pendingCount. Otherwise the item is added with
     * addMax(true) first and the dialog opens in its callback. gnbFlag is passed through as the
     * dialog's subject, for example "tts" or null.
     */
    fun handleMaxAction(gnbFlag: String?) {
        val act = activity ?: return
        val loginData = SnsLoginStore.loadSnsLogin()
        if (loginData != null
            && loginData.loginResult?.isMaxUser == "true"
            && loginData.loginResult?.maxUserStatus == 1.toString()
            && !SnsLoginStore.isExpired(loginData.loginResult?.maxExpireDate)
        ) {
            if (MaxUtils.getMax(viewModel.pendingCount.toString()) != null) {
                DownAndOpenFileDialog(act, viewModel.pendingCount.toString(), 4, listener = null, subject = gnbFlag).show()
            } else {
                viewModel.addMax(true) {
                    DownAndOpenFileDialog(act, viewModel.pendingCount.toString(), 4, listener = null, subject = gnbFlag).show()
                }
            }
            // uiFlow is reset here only on the member path. A non-member only sees the alert.
            viewModel.resetUiFlow()
            return
        }
        Alert.OK(act, R.string.not_maxuser_msg)
    }

    fun showLoginRequiredAlert() {
        // The callback paired with R.string.cancel resets uiFlow, while the one paired with
        // R.string.ok only dismisses the dialog.
        Alert.alert(
            activity, null, 2132017708,
            { _, _ -> viewModel.resetUiFlow() }, R.string.cancel,
            { dialog, _ -> dialog.dismiss() }, R.string.ok, true
        )
    }

    fun updateStatusBarLayout() {
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // The value is true only for a tablet in landscape. For example, a phone in landscape gets
        // false, so the top status bar padding goes on the title layout. A tablet in landscape
        // gets true, so the padding goes on the cover layout.
        viewModel.maxStatusLiveData.value = CommonUtils.isTablet() && isLandscape
        val showStatusBar = viewModel.maxStatusLiveData.value ?: return
        // Drawing edge to edge under a transparent status bar is why the listeners below must add
        // the top inset as padding themselves.
        WindowCompat.setDecorFitsSystemWindows(mActivity.window, false)
        mActivity.window.statusBarColor = Color.TRANSPARENT

        if (!showStatusBar) {
            val titleLayout = (binding as ProductDetailPanelBinding).listBinding.llTitle
            ViewCompat.setOnApplyWindowInsetsListener(titleLayout) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                v.setPadding(v.paddingLeft, bars.top, v.paddingRight, v.paddingBottom)
                insets
            }
            return
        }
        val coverLayout = (binding as ProductDetailPanelBinding).detailBinding.llCoverLayout
        ViewCompat.setOnApplyWindowInsetsListener(coverLayout) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.setPadding(v.paddingLeft, bars.top, v.paddingRight, v.paddingBottom)
            insets
        }
    }

    companion object {
        /**
         * The search is depth first over children in index order and returns the first
         * NestedScrollView it meets. It returns null if the tree has none.
         */
        fun findScrollView(view: ViewGroup): NestedScrollView? {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (child is NestedScrollView) return child
                if (child is ViewGroup) {
                    val result = findScrollView(child)
                    if (result != null) return result
                }
            }
            return null
        }
    }

    /** The Max join button of a reader who is no Max member (MaxProductDetailClickListener): the not-Max-user alert. */
    fun showMaxErrorAlert() {
        // Nothing is shown once the fragment is detached.
        val act = activity ?: return
        Alert.OK(act, R.string.not_maxuser_msg)
    }
}
