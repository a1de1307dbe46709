/*
 * Base for dialog fragments hosted by BaseActivity, which can appear either as a real dialog or as
 * an ordinary fragment. In onCreate it stores the host as mActivity and from then on forwards
 * loading-dialog calls to it; those calls do nothing when there is no host. Subclasses must
 * implement the four key-navigation hooks.
 */
package kr.co.belrolor.ebook.ui.module

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import util.BaseLog

abstract class BaseDialogFragment : DialogFragment() {
    var mHandler: Handler = Handler(Looper.getMainLooper())

    var mActivity: BaseActivity? = null

    abstract fun setKeyUp()
    abstract fun setKeyDown()
    abstract fun setKeyDownBottom()
    abstract fun setKeyUpTop()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A host that is not a BaseActivity throws ClassCastException here, while a null activity
        // just stays null.
        mActivity = activity as BaseActivity?
    }

    /**
     * A plain commit replaces the default show. If state has already been saved, the resulting
     * exception is swallowed and the dialog does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()

            transaction.add(this@BaseDialogFragment, tag)
            transaction.commit()
        } catch (ignored: Exception) {
        }
    }

    fun showLoadingDialog() {
        mActivity?.showLoadingDialog()
    }

    fun dismissLoadingDialog() {
        mActivity?.dismissLoadingDialog()
    }

    fun dismissDialog() {
        BaseLog.d()
        try {
            //현재 DialogFragment가 dialog로 떠있는지 확인
            if (dialog == null) {
                // Shown without a dialog window, the host's back stack is also popped before
                // dismiss.
                mActivity?.popBackStack()
                dismiss()
            } else {
                dismiss()
            }
        } catch (e: Exception) {
            BaseLog.e(e.toString())
        }
    }

    fun isShowLoadingDialog(): Boolean {
        return mActivity?.isShowLoadingDialog() == true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //dialog로 떠있지 않은 경우 dialog 표시를 끔
        if (dialog == null) {
            setShowsDialog(false)
        }
        super.onViewCreated(view, savedInstanceState)
        // The host records this fragment as its current dialog fragment each time the view is
        // created.
        mActivity?.setCurrentDialogFragment(this@BaseDialogFragment)
    }
}
