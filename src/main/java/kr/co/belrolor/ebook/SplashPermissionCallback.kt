package kr.co.belrolor.ebook

import permission.PermissionRequest

/** The phone-state permission asked below Android 10: the start goes on either way. */
class SplashPermissionCallback(val activity: SplashActivity) : PermissionRequest.PermissionCallback {

    override fun onPermissionGranted() {
        activity.start(false)
    }

    override fun onPermissionDenied(deniedPermissions: List<String>) {
        activity.start(false)
    }
}
