/*
 * Shows a maintenance notice in a dialog whose confirm button runs an optional callback and then
 * closes the dialog. newInstance puts the notice into the fragment's arguments and keeps the
 * callback in a field. getFragmentBinding inflates the layout and gathers its required child
 * views, failing if one is missing. onStart sets the window size and background, and onViewCreated
 * reads the notice back from the arguments to fill the texts and wire the button.
 */
package kr.co.belrolor.lib.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import app.ui.binding.ButtonTextRowBinding
import kr.co.belrolor.ebook.data.remote.model.noti.MaintenanceNotice
import kr.co.belrolor.ebook.ui.module.XBaseDialogFragment
import kr.co.belrolor.ebook.ui2.R
import app.background.CommonUtils

// 다이얼로그를 인스턴스를 생성해주는 DialogFragment
class SystemPopupCustomDlg : XBaseDialogFragment<ButtonTextRowBinding>() {

    /**
     * Set only by newInstance; stays null when the fragment is created any other way, and then the
     * button only dismisses.
     */
    private var confirmAction: (() -> Unit)? = null

    companion object {
        private const val SYSTEM_NOTICE_DATA = "system_notice_data";

        fun newInstance(
            notice: MaintenanceNotice,
            onConfirm: (() -> Unit)? = null
        ): SystemPopupCustomDlg {
            val args = Bundle().apply {
                // The notice travels in the arguments Bundle as a Parcelable and is read back
                // under the same key in onViewCreated.
                putParcelable(SYSTEM_NOTICE_DATA, notice)
            }
            val fragment = SystemPopupCustomDlg()
            fragment.arguments = args
            fragment.confirmAction = onConfirm
            return fragment
        }
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ButtonTextRowBinding {
        val view = inflater.inflate(
            R.layout.custom_system_popup_dialog,
            container,
            false
        )

        // viewId keeps the id of the view currently being looked up, for the error message
        var viewId = R.id.confirmButton
        // Each lookup sets viewId first, so when a view is null the loop of checks stops with
        // viewId naming that view. For example, if the button and icon are found but message is
        // not, viewId is R.id.message and the exception reports its resource name.
        val confirmButton = ViewBindings.findChildViewById<View>(view, viewId) as AppCompatButton?
        if (confirmButton != null) {
            viewId = R.id.icon
            val icon = ViewBindings.findChildViewById<View>(view, viewId) as AppCompatImageView?
            if (icon != null) {
                viewId = R.id.message
                val message = ViewBindings.findChildViewById<View>(view, viewId) as AppCompatTextView?
                if (message != null) {
                    viewId = R.id.time
                    val time = ViewBindings.findChildViewById<View>(view, viewId) as AppCompatTextView?
                    if (time != null) {
                        viewId = R.id.title
                        val title = ViewBindings.findChildViewById<View>(view, viewId) as AppCompatTextView?
                        if (title != null) {
                            // The root is cast to LinearLayoutCompat, so the layout's root element
                            // must be that type or this throws ClassCastException.
                            return ButtonTextRowBinding(
                                view as LinearLayoutCompat,
                                confirmButton,  // AppCompatButton
                                message,  // AppCompatTextView
                                time,  // AppCompatTextView
                                title  // AppCompatTextView
                            )
                        }
                    }
                }
            }
        }
        val missingId = view.getResources().getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    // Configure the dialog appearance AKA DIALOG SIZE
    override fun onStart() {
        super.onStart()
        // Width comes from a fixed dimension resource and height wraps the content; this runs in
        // onStart because the dialog window exists by then.
        dialog?.window?.setLayout(
            resources.getDimensionPixelSize(R.dimen.al_login_w),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A transparent window background means only the inflated layout's own drawing shows
        // around the content.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    // Handle view creation and other lifecycle stuff
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // From API 33 (TIRAMISU) the typed getParcelable overload is used; older versions use the
        // deprecated untyped one, with the type taken from the declared variable.
        val systemNoticeData: MaintenanceNotice? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(SYSTEM_NOTICE_DATA, MaintenanceNotice::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(SYSTEM_NOTICE_DATA)
        };

        // With no notice in the arguments, the texts keep their layout defaults but the button is
        // still wired below.
        if (systemNoticeData != null) {
            binding.thirdText.setText(systemNoticeData.message);
            binding.firstText.setText(systemNoticeData.details);

            // Each date is parsed and reformatted only when present; a null field yields null
            // here, and orEmpty turns it into "". If both are absent the text is " ~\n".
            val startDate = systemNoticeData.maintenance_start?.let { CommonUtils.parseDate(it) };
            val endDate = systemNoticeData.maintenance_end?.let { CommonUtils.parseDate(it) };
            val startDateCheck = startDate?.let { CommonUtils.formatDate(it) };
            val endDateCheck = endDate?.let { CommonUtils.formatDate(it) };

            // A missing start or end date leaves its side blank, e.g. "<start>
            // ~\n".
            binding.secondText.setText(startDateCheck.orEmpty() + " ~\n" + endDateCheck.orEmpty())
        }

        binding.button.setOnClickListener {
            // 콜백 실행
            confirmAction?.invoke()
            // The callback runs before dismiss, so it fires while the dialog is still attached.
            dismiss()
        }
    }

}
