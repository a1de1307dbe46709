/*
 * Setters return this so calls chain, and each must come before show(), which reads the message
 * and cancelability when building the dialog; request() reads the callback and permissions. Only
 * the dialog's OK button leads on to request().
 */
package permission

import android.app.AlertDialog
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Explains why the permissions are needed, then asks for them and reports the answer to the
 * callback.
 */
class PermissionRequest(private val activity: ComponentActivity) {

    interface PermissionCallback {
        fun onPermissionGranted()
        fun onPermissionDenied(deniedPermissions: List<String>)
    }

    private var callback: PermissionCallback? = null
    private var messageResId = 0
    private var cancelable = true
    private var permissions: Array<String> = emptyArray()

    fun onPermissionCallback(callback: PermissionCallback) = apply { this.callback = callback }

    fun setMessage(messageResId: Int) = apply { this.messageResId = messageResId }

    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setPermissions(permissions: Array<String>) = apply { this.permissions = permissions }

    fun show() {
        AlertDialog.Builder(activity)
            .setMessage(messageResId)
            .setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok) { _, _ -> request() }
            .show()
    }

    private fun request() {
        // The launcher starts null so the result lambda can unregister the very registration it
        // belongs to, leaving the key free for the next request().
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(KEY, ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher?.unregister()
            // Only refused entries are kept, so {CAMERA=true, RECORD_AUDIO=false} gives
            // [RECORD_AUDIO].
            val denied = result.filterValues { !it }.keys.toList()
            // An empty result, with nothing refused, counts as granted.
            if (denied.isEmpty()) callback?.onPermissionGranted() else callback?.onPermissionDenied(denied)
        }
        launcher.launch(permissions)
    }

    companion object {
        private const val KEY = "permission_request"
    }
}
