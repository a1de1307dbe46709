/*
 * Base class for bottom-sheet-style dialog fragments that inflate a view binding and manage
 * loading indicators. onCreateDialog picks a plain dialog for e-ink or tablet layouts and a
 * BottomSheetDialog otherwise. onCreateView then, only for the bottom sheet, attaches a show
 * listener before inflating the binding. onResume stretches the window in e-ink phone mode. Two
 * LoadingDialog fields are kept apart: one reused plain spinner and one message dialog that is
 * recreated per message. dismissLoadingDialog closes both.
 */
package kr.co.belrolor.ebook.ui.module

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garvirio.crema.module.db.DBHelper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import android.support.v4.media.EbookUtils
import kr.co.belrolor.lib.ui.LoadingDialog

abstract class XBaseBottomDialogFragment<B : ViewBinding> : BottomSheetDialogFragment() {
    var mActivity: AppCompatActivity? = null
    var mHandler = Handler(Looper.getMainLooper())
    private var _binding: B? = null

    abstract fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): B

    /**
     * Valid only between onCreateView and onDestroyView. Any access outside that window throws
     * because the backing field is null.
     */
    val binding: B
        get() = _binding!!

    /**
     * Looked up again on every access, using the current activity.
     */
    val dbHelper: DBHelper
        get() = DBHelper.getInstance(activity)
    private var _loadingDialog: LoadingDialog? = null
    private var _loadingDialogMsg: LoadingDialog? = null
    /**
     * Clear this before the dialog is created to force a bottom sheet even on tablet-width
     * screens.
     */
    var isTabletDialog = true
    /**
     * Read only in onResume, and only matters in e-ink mode on a non-tablet screen.
     */
    var isEinkFull = true//eink full사용여부 디폴트 true


    /**
     * True only while the fragment is added, attached, not being removed and has a view. Check it
     * before touching views from delayed work.
     */
    fun isSafe(): Boolean {
        return !(isRemoving || activity == null || isDetached || !isAdded || view == null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be an AppCompatActivity, or this cast throws.
        mActivity = activity as AppCompatActivity?
    }

    /**
     * Order matters: e-ink mode wins even on tablets. For example, a tablet in e-ink mode gets the
     * e-ink theme. A tablet outside e-ink mode with isTabletDialog true gets DialogTheme. Every
     * other case gets a BottomSheetDialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (EbookUtils.isEinkMode()) {
            //eink모드 전용 style
            AppCompatDialog(
                requireContext(),
                kr.co.belrolor.ebook.ui2.R.style.DialogTheme_eink
            )
        } else if (resources.getBoolean(kr.co.belrolor.ebook.ui2.R.bool.isTablet650) && isTabletDialog) {
            //태블릿 다이얼로그
            AppCompatDialog(
                requireContext(),
                kr.co.belrolor.ebook.ui2.R.style.DialogTheme
            )
        } else {
            BottomSheetDialog(requireContext(), theme)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        if (dialog is BottomSheetDialog) {
            // expand the sheet fully once it is shown
            dialog!!.setOnShowListener(DialogShowListener())
        }
        _binding = getFragmentBinding(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun navigate(destinationId: Int) {
        NavHostFragment.findNavController(this).navigate(destinationId, null, null)
    }

    /**
     * Reuses one LoadingDialog instance. If it is already showing, it is dismissed and shown
     * again.
     */
    fun showLoadingDialog() {
        if (_loadingDialog == null) {
            _loadingDialog = LoadingDialog(requireContext())
        }
        if (_loadingDialog?.isShowing!!) {
            _loadingDialog?.dismiss()
        }
        _loadingDialog?.show()
    }

    /**
     * Requires mActivity, which is set in onCreate. The spinner is left alone while the activity
     * is finishing, but the message dialog is dismissed regardless.
     */
    fun dismissLoadingDialog() {

        if (_loadingDialog != null && _loadingDialog?.isShowing!!) {
            if (!mActivity!!.isFinishing()) _loadingDialog?.dismiss()
        }
        dismissLoadingDialogMsg()
    }

    /**
     * Always builds a new message dialog, closing any visible one first so two never stack.
     * Nothing happens while the activity is finishing.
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
     * Updates the text in place if the message dialog is visible. Otherwise it creates and shows a
     * new one.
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



    override fun onResume() {
        super.onResume()
        // Full-screen window only for e-ink on a non-tablet when isEinkFull is set. Everything
        // else keeps the theme's size.
        if (EbookUtils.isEinkMode() && !resources.getBoolean(kr.co.belrolor.ebook.ui2.R.bool.isTablet650) && isEinkFull) {
            dialog?.window?.setLayout(  ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    companion object {
        @JvmStatic
        fun expandBottomSheet(dialogInterface: DialogInterface) {
            // Throws ClassCastException for any dialog other than BottomSheetDialog. It finds
            // Material's sheet container and forces its behavior to STATE_EXPANDED.
            val d = dialogInterface as BottomSheetDialog
            val frameLayout =
                d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            val bottomSheetBehavior =
                BottomSheetBehavior.from(frameLayout)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
