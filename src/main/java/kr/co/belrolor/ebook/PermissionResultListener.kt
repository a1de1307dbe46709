package kr.co.belrolor.ebook

import permission.PermissionListener

/**
 * Implements PermissionListener with empty handlers, so both granted and denied results are
 * ignored.
 */
class PermissionResultListener : PermissionListener {
    override fun onNoPermission(deniedPermission: ArrayList<String>) {
    }

    override fun onPermissionOK() {
        //noop
    }
}
