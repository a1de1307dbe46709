package kr.co.belrolor.ebook

import android.view.View
import androidx.biometric.BiometricPrompt
import kr.co.belrolor.ebook.ui2.R
import kr.co.belrolor.lib.ui.Alert
import util.Constants

class AppLockAuthCallback(val activity: AppLockActivity) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        Constants.log(errString.toString())
        // Cancels by the system, the user or the negative button stay silent. Other errors hide
        // the right button, make the left one invisible while keeping its space, and show an
        // alert.
        if (errorCode != BiometricPrompt.ERROR_CANCELED &&
            errorCode != BiometricPrompt.ERROR_USER_CANCELED &&
            errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON
        ) {
            activity.binding.buttonBar.rightItem.visibility = View.GONE
            activity.binding.buttonBar.leftItem.visibility = View.INVISIBLE

            if (activity.activity != null && !activity.isFinishing) {
                Alert.OK(activity.activity, R.string.app_lock_finger_error)
            }
        }
    }

    /**
     * A single failed match only logs, and the prompt keeps listening.
     */
    override fun onAuthenticationFailed() {
        Constants.log("onAuthenticationFailed")
    }

    /**
     * Success simply closes the lock screen.
     */
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        Constants.log("onAuthenticationSucceeded")
        activity.finish()
    }
}
