package kr.co.belrolor.ebook.ui.setting

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.media.EbookUtils
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.ALToast

/**
 * Changes the app-lock PIN: the current PIN, then the new 4-digit PIN twice. The new PIN goes to
 * [listener] only when the current one matches and both entries agree.
 */
class PasswordInputDialog(private val listener: OnClickPasswordListener) : DialogFragment() {

    /** Used only by the system when it re-creates a shown dialog, which has no listener: onCreate closes it. */
    constructor() : this(object : OnClickPasswordListener {
        override fun onSuccess(input: String?) {}
    })

    interface OnClickPasswordListener {
        fun onSuccess(input: String?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means the system re-created the dialog without its caller's listener.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        fun pinField(hint: Int) = EditText(context).apply {
            setHint(hint)
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            filters = arrayOf(InputFilter.LengthFilter(PIN_LENGTH))
        }
        val current = pinField(R.string.app_lock_current_pin)
        val first = pinField(R.string.app_lock_new_pin)
        val second = pinField(R.string.app_lock_new_pin_again)
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(current)
            addView(first)
            addView(second)
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.app_lock_change_pin)
            .setView(layout)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        // The OK button checks before closing, so a wrong entry keeps the dialog open.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val pin = first.text.toString()
                when {
                    current.text.toString() != EbookUtils.getAppLockPassword() ->
                        ALToast.shortMSG(context, R.string.app_lock_input_Instruction_error)
                    pin.length != PIN_LENGTH || pin != second.text.toString() ->
                        ALToast.shortMSG(context, R.string.app_lock_input_Instruction_error)
                    else -> {
                        listener.onSuccess(pin)
                        dismiss()
                    }
                }
            }
        }
        return dialog
    }

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    companion object {
        const val TAG = "PasswordInputDialog"
        const val PIN_LENGTH = 4
    }
}
