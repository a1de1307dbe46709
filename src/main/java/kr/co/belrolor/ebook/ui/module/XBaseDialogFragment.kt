/*
 * Base class for plain dialog fragments that inflate a view binding, remove the window title bar
 * and manage loading indicators. The binding lives from onCreateView to onDestroyView.
 * onDestroyView also closes any loading dialogs so none outlive the view. A reused spinner
 * LoadingDialog and a per-message LoadingDialog are handled separately, and dismissLoadingDialog
 * closes both. Wrappers such as isShowing, navigate and dismissDialog add null checks or exception
 * handling around the standard DialogFragment calls.
 */
package kr.co.belrolor.ebook.ui.module

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.garvirio.crema.module.db.DBHelper
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import kr.co.belrolor.lib.ui.LoadingDialog

/**
 * Dialog 전용 BaseFragment
 */
abstract class XBaseDialogFragment<B : ViewBinding?> : DialogFragment() {
    var mActivity: AppCompatActivity? = null
    var mHandler = Handler(Looper.getMainLooper())

    /**
     * A function that inflate Databinding (extension, create when needed)
     *
     * @param inflater  inflater
     * @param container container
     * @return databinding layout
     */
    abstract fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): B

    /**
     * Nullable access to the backing field, unlike binding, which throws when unset.
     */
    fun get_binding(): B? {
        return _binding
    }

    fun set_binding(binding: B?) {
        _binding = binding
    }

    /**
     * Throws outside the onCreateView–onDestroyView window because the field is null then.
     */
    val binding: B
        get() = _binding!!

    private var _binding: B? = null

    /**
     * Resolved on every access from mActivity, which is null until onCreate runs.
     */
    val dbHelper: DBHelper
        get() = DBHelper.getInstance(mActivity)
    private var _loadingDialog: LoadingDialog? = null
    private var _loadingDialogMsg: LoadingDialog? = null

    /**
     * Passes only while added, attached, not being removed and holding a view.
     */
    fun isSafe(): Boolean {
        return !(isRemoving
                || activity == null
                || isDetached
                || !isAdded
                || view == null
                )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = activity as AppCompatActivity?
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 기존 다이얼로그의 타이틀바가 제외 되도록 적용.
        return super.onCreateDialog(savedInstanceState).apply {
            // Window.requestFeature must run before content is set, so this is done while the
            // dialog is being built.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = getFragmentBinding(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
        // Runs after the binding is cleared, so loading dialogs are closed when the view goes
        // away.
        dismissLoadingDialog()
    }

    /**
     * False when the fragment has no dialog, or when its dialog exists but is hidden.
     */
    fun isShowing(): Boolean {


        if( getDialog() == null){
            return false
        }else{
            if(!  getDialog()!!.isShowing){
                return false
            }

        }

        return true
    }

    /**
     * The bundle is passed as destination arguments and defaults to none.
     */
    fun navigate(destinationId: Int, bundle: Bundle? = null) {
        NavHostFragment.findNavController(this).navigate(destinationId, bundle, null)

    }

    fun dismissDialog() {
        // Any exception from dismiss, such as a failure after state is saved, is caught and
        // ignored.
        try {
            if (dialog == null) {
                dismiss()
            } else {
                dismiss()
            }
        } catch (err: Exception) {
            err.toString()
        }
    }

    /**
     * Keeps one instance. A visible one is dismissed and then shown again.
     */
    fun showLoadingDialog() {
        if (_loadingDialog == null) {
            _loadingDialog = LoadingDialog(requireContext())
        }

        if (_loadingDialog != null && _loadingDialog?.isShowing!!) {
            _loadingDialog?.dismiss()
        }
        _loadingDialog?.show()
    }

    /**
     * Skips the spinner while the activity is finishing but always closes the message dialog.
     * Requires mActivity to be set.
     */
    fun dismissLoadingDialog() {
        if (_loadingDialog != null && _loadingDialog?.isShowing!!) {
            if (!mActivity!!.isFinishing) _loadingDialog?.dismiss()
        }
        dismissLoadingDialogMsg()
    }

    /**
     * Replaces any visible message dialog with a new one carrying the new text.
     */
    fun showLoadingDialog(message: String?) {
        if (!mActivity!!.isFinishing) {
            if (_loadingDialogMsg != null && _loadingDialogMsg?.isShowing!!) {
                _loadingDialogMsg?.dismiss()
            }
            _loadingDialogMsg = LoadingDialog(requireContext(), message)
            _loadingDialogMsg?.show()
        }
    }

    /**
     * Changes the text in place when visible; otherwise creates and shows a fresh dialog.
     */
    fun showLoadingDialogMsgChange(message: String?) {
        if (!mActivity!!.isFinishing) {
            if (_loadingDialogMsg != null && _loadingDialogMsg?.isShowing!!) {
                _loadingDialogMsg?.setMessage(message)
            } else {
                _loadingDialogMsg = LoadingDialog(requireContext(), message)
                _loadingDialogMsg?.show()
            }
        }
    }

    private fun dismissLoadingDialogMsg() {
        if (_loadingDialogMsg != null && _loadingDialogMsg?.isShowing!!) {
            _loadingDialogMsg?.dismiss()
        }
    }
}
