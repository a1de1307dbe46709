/*
 * Reacts to a logout reply on the settings screen after closing its loading dialog. Success
 * refreshes the screen for the logged-out state, and -104 does the same. For -106 or -105, an SNS
 * account retries the logout with the stored token, while other account types get a dialog asking
 * for an email one-time code. -102 and all other codes show error alerts.
 */
package kr.co.belrolor.ebook.ui.setting

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.background.CommonUtils
import app.ui.actions.DialogActionListener
import kr.co.belrolor.ebook.AppUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.sync.`object`.AResultBase
import kr.co.belrolor.lib.ui.Alert
import app.account.SnsLoginStore

internal fun handleLogoutResponse(fragment: SettingFragment, response: AResultBase) {
    fragment.dismissLoadingDialog()

    if (response.isSuccess()) {
        fragment.setLogoutRefresh()
        return
    }

    when (response.resultCode) {
        -106, -105 -> {
            // The -106/-105 handling runs only when the host is an AppCompatActivity; otherwise
            // nothing is shown.
            if (fragment.mActivity is AppCompatActivity) {
                CommonUtils.ensureInitialized()
                // An SNS account type above 1 retries with the saved login token. If no login or
                // login result is stored, the function ends without any message.
                if (CommonUtils.getPrefInt("key_acc_sns_type") > 1) {
                    SnsLoginStore.loadSnsLogin()
                        ?.loginResult
                        ?.let { loginResult ->
                            fragment.requestLogout(loginResult.Token)
                            return
                        }
                } else {
                    val view = fragment.requireActivity().layoutInflater.inflate(R.layout.edit_box, null)
                    val input = view.findViewById<EditText>(R.id.textDialogInput)

                    Alert.OKCancel(
                        fragment.mActivity,
                        -1,
                        R.string.resend_email_otp,
                        view,
                        DialogActionListener(
                            12,
                            fragment,
                            input
                        )
                    )
                }
            }
        }
        -102 -> {
            Alert.OK(fragment.mActivity, R.string.failedLogOut)
        }
        -104 -> {
            fragment.setLogoutRefresh()
        }
        else -> {
            Alert.OK(
                fragment.mActivity,
                AppUtils.errorMessage(
                    response.resultCode,
                    fragment.resources,
                    response.resultMessage
                )
            )
        }
    }
}
