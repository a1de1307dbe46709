package permission

/** Told the answer to a permission request: all granted, or the ones refused. */
interface PermissionListener {
    fun onNoPermission(deniedPermission: ArrayList<String>)

    fun onPermissionOK()
}
