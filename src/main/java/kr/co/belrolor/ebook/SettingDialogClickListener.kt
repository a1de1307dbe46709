/*
 * Dialog button handler that, only when enabled is true, passes the SettingFragment held as the
 * target of the FragmentCallback to SettingFragment.onBookshelfSyncConfirmed with false.
 */
package kr.co.belrolor.ebook

import android.content.DialogInterface
import callback.FragmentCallback
import app.ui2.MultiHandler
import kr.co.belrolor.ebook.ui.setting.SettingFragment

class SettingDialogClickListener(
    val enabled: Boolean,
    val fragmentHolder: MultiHandler?,
    val actionType: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (actionType) {
            0 -> {
                if (enabled) {
                    // fragmentHolder must be non-null and must be a FragmentCallback whose target
                    // is a SettingFragment, or the !! or the casts throw.
                    SettingFragment.onBookshelfSyncConfirmed((fragmentHolder!! as FragmentCallback).target as SettingFragment, false)
                }
            }
            else -> {
                if (enabled) {
                    SettingFragment.onBookshelfSyncConfirmed((fragmentHolder!! as FragmentCallback).target as SettingFragment, false)
                }
            }
        }
    }
}
