/*
 * Settings screen for the app lock. It lets the user change or delete the stored lock password and
 * turn the only-start option on or off, reading and writing each through EbookUtils. Each time the
 * screen resumes with no password stored, it closes itself, so it stays open only while a password
 * exists.
 */
package kr.co.belrolor.ebook.ui.setting

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v4.media.EbookUtils
import app.background.AppConstants
import app.databinding.SettingsItemsBinding
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.module.XBaseFragment

class AppLockSettingFragment : XBaseFragment<SettingsItemsBinding>() {

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsItemsBinding {
        return SettingsItemsBinding.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()

        // 비밀번호가 삭제 된 경우는 닫음
        val password = EbookUtils.getAppLockPassword()
        // TextUtils.isEmpty counts both null and "" as no password, so either case leaves the
        // screen.
        if (TextUtils.isEmpty(password)) {
            navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.header.setOnCloseListener { view ->
            navigateUp()
        }

        // 비밀복원변경
        binding.settingItem3.setOnClickListener {
            val dialog = PasswordInputDialog(object : PasswordInputDialog.OnClickPasswordListener{
                override fun onSuccess(input: String?) {
                    // Saves whatever input the dialog hands back on success, replacing the current
                    // password.
                    EbookUtils.setAppLockPassword(input)
                }
            })

            dialog.show(childFragmentManager)
        }

        // 비밀번호삭제
        binding.settingItem1.setOnClickListener {

            val msg = getString(R.string.password_del_confirm)
            ktDeleteConfirmDialog(getString(R.string.del_confirm), msg, yesClick = {

                EbookUtils.clearAppLockPassword()

                val password = EbookUtils.getAppLockPassword()
                if(TextUtils.isEmpty(password)) {
                    // Shown only if reading the password back after clearing finds it empty;
                    // closing this alert then leaves the screen.
                    ktAlertDialog(getString(R.string.password_del_msg)) {
                        navigateUp()
                    }
                }

            }).show(childFragmentManager, AppConstants.CONFIRM_DEL)
        }

        // The switch starts from the saved value, and each toggle is written back at once.
        binding.settingItem2.setChecked(EbookUtils.isAppLockOnlyStart())
        binding.settingItem2.setCheckListener({ view, isOn ->
            EbookUtils.setAppLockOnlyStart(context, isOn)
        })

    }


}
