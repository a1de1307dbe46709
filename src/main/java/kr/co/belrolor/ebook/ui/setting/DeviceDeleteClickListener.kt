/*
 * Dialog button listener that asks DeviceManageFragment to delete the given device. Type 0 also
 * passes the user's email from mALUserInfo, and any other type omits it. The pressed button
 * (which) is never checked.
 */
package kr.co.belrolor.ebook.ui.setting

import android.content.DialogInterface
import com.garvirio.crema.module.db.`object`.DeviceInfo

class DeviceDeleteClickListener(
    private val fragment: DeviceManageFragment,
    private val device: DeviceInfo?,
    private val type: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                fragment.requestDeviceDelete(device, fragment.mALUserInfo?.userEmail)
            }
            else -> {
                fragment.requestDeviceDelete(device)
            }
        }
    }
}
