/*
 * Base class for screens that inflate a view binding and move with the navigation component.
 * onCreate captures the host activity, onCreateView builds the binding and resets the status bar,
 * and onDestroyView drops the binding, so binding is only readable between those two. Navigation
 * helpers check isSafe first, the loading dialog helpers share one dialog field, and back handling
 * comes from a per-view callback and, for bottom-tab screens, a per-fragment one.
 */
package kr.co.belrolor.ebook.ui.module

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.garvirio.crema.module.db.DBHelper
import kr.co.belrolor.lib.ui.LoadingDialog

abstract class XBaseFragment<B : ViewBinding> : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    var _binding: B? = null
    @JvmField
    var mHandler = Handler()
    /**
     * The one loading dialog shared by the show and dismiss helpers; dismissLoadingDialog closes
     * it but keeps the reference.
     */
    private var _loadingDialog: LoadingDialog? = null
    var isBottomTabNavigated: Boolean = false

    /**
     * Throws NullPointerException before onCreateView or after onDestroyView.
     */
    val binding: B get() = _binding!!

    abstract fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): B

    private var backPressedCallback: OnBackPressedCallback? = null
    private var bottomTabBackCallback: OnBackPressedCallback? = null

    /**
     * Assigned in onCreate, so the dialog helpers and getDbHelper throw if called earlier.
     */
    lateinit var mActivity: Activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = getFragmentBinding(inflater, container)
        resetStatusBarToSystemDefault()
        return binding.root
    }

    /**
     * Turns inset fitting back on and writes the theme's resolved statusBarColor to the window, so
     * each screen built on this class starts from the theme's bar whatever earlier changes did to
     * the window.
     */
    private fun resetStatusBarToSystemDefault() {
        mActivity.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, true)
            val typedValue = TypedValue()
            mActivity.theme.resolveAttribute(android.R.attr.statusBarColor, typedValue, true)
            window.statusBarColor = typedValue.data
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null

        if (isBottomTabNavigated) { // with BottomTab
            // Back removes every instance of the current destination, then pops once more
            bottomTabBackCallback?.remove()
            bottomTabBackCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
                val idInt = findNavController().currentBackStackEntry?.destination?.id
                if (idInt != null) {
                    findNavController().popBackStackAllInstances(idInt, true)
                    findNavController().popBackStack()
                } else {
                    findNavController().popBackStack()
                }
            }
        }
    }

    open fun popBackStack() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onStart() {
        super.onStart()

        // 터치 이벤트를 처리하여 하위 View로 전달하지 않음
        view?.setOnTouchListener { _, _ -> true }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * True only while the fragment is added, not being removed or detached, and still has an
     * activity and a view; navigate and navigateUp do nothing otherwise.
     */
    val isSafe: Boolean get() = !isRemoving && activity != null && !isDetached && isAdded && view != null
    fun navigate(
        id: Int,
        bundle: Bundle? = null
    ) {
        if (!isSafe) return
        findNavController().navigate(id, bundle, null)
    }

    open fun navigateUp() {
        if (!isSafe) return
        findNavController().navigateUp()
    }

    // 기존 다이얼로그가 있는 경우, 해당 인스턴스에 대한 작업 수행
    fun showLoadingDialog(msg: String? = null, isCancel: Boolean = false) {
        // A showing dialog without a message is kept when msg is a non-null empty string; in every
        // other case a showing dialog is dismissed and a new one built.
        if (!mActivity.isFinishing) {
            if (_loadingDialog != null && _loadingDialog!!.isShowing) {
                if (!_loadingDialog!!.isMessage() && msg != null && msg.isEmpty()) {
                    return
                }
                _loadingDialog!!.dismiss()
            }
            _loadingDialog = LoadingDialog(mActivity, msg, isCancel)
            _loadingDialog!!.show()
        }
    }

    fun showLoadingDialogMsgChange(msg: String?, isCancel: Boolean = false) {
        if (!mActivity.isFinishing) {
            // A showing dialog with a message area only has its text changed; otherwise it is
            // replaced, and any exception from that is swallowed.
            if (_loadingDialog != null && _loadingDialog!!.isShowing) {
                if (_loadingDialog != null && _loadingDialog!!.isMessage()) {
                    _loadingDialog!!.setMessage(msg)
                    return
                }
            }
            try {
                if (_loadingDialog != null && _loadingDialog!!.isShowing) {
                    _loadingDialog!!.dismiss()
                }
                _loadingDialog = LoadingDialog(mActivity, msg, isCancel)
                _loadingDialog!!.show()
            } catch (_: Exception) {
            }
        }
    }

    fun dismissLoadingDialog() {
        if (!mActivity.isFinishing && _loadingDialog != null && _loadingDialog!!.isShowing) {
            _loadingDialog!!.dismiss()
        }
    }

    fun setupBackPressedCallback(
        shouldHandleBack: () -> Boolean,
        handleBack: () -> Unit
    ) {
        backPressedCallback?.remove()  // 기존 콜백 제거

        // When shouldHandleBack is false it disables itself for one dispatch, so the press reaches
        // the next callback or the activity default, then turns itself back on.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (shouldHandleBack()) {
                    handleBack()
                } else {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        }
        // Bound to the view lifecycle, so it goes away with the view and this must be called while
        // a view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback!!)
    }

    open fun canHandleBack() = true

    fun setBackPressedCallbackEnabled(enabled: Boolean) {
        backPressedCallback?.isEnabled = enabled
    }

    /**
     * Empty key hooks for subclasses to override.
     */
    open fun setKeyDownBottom() {}
    open fun setKeyUpTop() {}

    open fun setKeyDown() {}
    open fun setKeyUp() {}

    fun getDbHelper(): DBHelper = DBHelper.getInstance(mActivity)

    @Retention(AnnotationRetention.RUNTIME)
    annotation class AndroidEntryPoint

    companion object {
        /** The root's touch listener: a touch on the screen is consumed, so it doesn't reach the screen below. */
        @JvmStatic
        fun consumeTouch(v: View?, event: android.view.MotionEvent?): Boolean = true

        /**
         * The bottom-tab back press that onDestroyView registers (as DispatchFunction kind 10 runs it): every entry
         * of the current destination is removed, then one more step back; with no current entry, one step back.
         */
        @JvmStatic
        fun handleBackPressed(fragment: XBaseFragment<*>, callback: OnBackPressedCallback) {
            val navController = fragment.findNavController()
            val idInt = navController.currentBackStackEntry?.destination?.id
            if (idInt != null) navController.popBackStackAllInstances(idInt, true)
            navController.popBackStack()
        }
    }
}
