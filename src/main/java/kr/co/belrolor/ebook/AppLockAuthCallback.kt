/*
 * Handles the outcomes of a biometric prompt for AppLockActivity. A successful match finishes the
 * activity. A non-matching attempt is only logged. Errors other than the three cancellation codes
 * hide the fingerprint button, make the cancel button invisible and show an error alert.
 */
package kr.co.belrolor.ebook

import android.view.View
import androidx.biometric.BiometricPrompt
import kr.co.belrolor.ebook.ui2.R
import kr.co.belrolor.lib.ui.Alert
import android.util.Log

class AppLockAuthCallback(val activity: AppLockActivity) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        Log.d("AppLock", errString.toString())
        // Errors from cancelling (by the system, the user or the negative button) change nothing
        // on screen.
        if (errorCode != BiometricPrompt.ERROR_CANCELED &&
            errorCode != BiometricPrompt.ERROR_USER_CANCELED &&
            errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON
        ) {
            activity.binding.layoutKey.fingerButton.visibility = View.GONE
            activity.binding.layoutKey.cancelButton.visibility = View.INVISIBLE

            // The alert is shown only when activity.activity is non-null and the activity isn't
            // finishing.
            if (activity.activity != null && !activity.isFinishing) {
                Alert.OK(activity.activity, R.string.app_lock_finger_error)
            }
        }
    }

    /**
     * This fires for a biometric that isn't recognised, and the prompt stays open for another try.
     */
    override fun onAuthenticationFailed() {
        Log.d("AppLock", "onAuthenticationFailed")
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        Log.d("AppLock", "onAuthenticationSucceeded")
        // Finishing the activity is the only outcome this callback gives on success.
        activity.finish()
    }
}
