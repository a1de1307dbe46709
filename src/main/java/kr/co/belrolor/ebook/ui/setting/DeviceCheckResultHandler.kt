/*
 * Handles the reply to a device check made from the settings screen. It closes the loading dialog,
 * parses the reply body into an Auth_Response and branches on its result code. Code -104 logs out,
 * alerts and switches to the max UI. Codes -106 and -105 open a login dialog that repeats the
 * device check on success. Code 100 stores the device list and opens device management with the
 * user's details, and any other code shows its error text. A negative transport result shows its
 * ErrMsg instead.
 */
package kr.co.belrolor.ebook.ui.setting

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.garvirio.crema.module.db.DBHelper
import java.util.Objects
import kr.co.belrolor.ebook.AppUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.model.ALUserInfo
import kr.co.belrolor.ebook.sync.`object`.Auth_Response
import kr.co.belrolor.ebook.data.remote.model.base.AResult
import kr.co.belrolor.ebook.manager.AccountUtils
import kr.co.belrolor.lib.ui.Alert

internal fun handleDeviceCheckResult(fragment: SettingFragment, result: AResult) {
    fragment.dismissLoadingDialog()
    val code = result.Result

    // A non-negative Result means a body arrived, so only then is content parsed. If parsing
    // yields null, neither branch below acts and the user sees no message.
    if (code >= 0) {
        val gson = com.google.gson.Gson()
        val response = gson.fromJson(result.content, Auth_Response::class.java) as Auth_Response?

        Objects.toString(response)

        when {
            response?.resultCode == -104 -> {
                fragment.setLogoutRefresh()
                Alert.OK(fragment.mActivity, R.string.failedLogin, null)
                fragment.setMaxUI()
            }

            else -> {
                // The login data is saved before the code is examined, so it is stored even when
                // the code is an error.
                response?.let {
                    AccountUtils.saveSnsLogin(it)

                    when(it.resultCode) {
                        -106, -105 -> {
                            AccountUtils.showLoginDialog(
                                fragment.activity as AppCompatActivity,
                                fragment.mainPreferences,
                                onSuccess = { fragment.requestDeviceCheck() }
                            )
                        }
                        100 -> {
                            AccountUtils.saveDeviceList(DBHelper.getInstance(fragment.mActivity), it.userNo, it.storeId, it.deviceList)
                            val bookInfo = ALUserInfo().apply {
                                userId = fragment.mUserInfo?.userId
                                userName = fragment.mUserInfo?.userNo
                            }
                            val bundle = bundleOf(
                                "ARG_KEY_USERINFO" to bookInfo,
                            )
                            fragment.findNavController().navigate(R.id.action_from_device_allowed_to_device_manage, bundle)
                        }
                        else -> {
                            Alert.OK(
                                fragment.mActivity,
                                AppUtils.errorMessage(
                                    it.resultCode,
                                    fragment.resources,
                                    it.resultMessage
                                ),
                                null)
                        }
                    }
                }

            }
        }
    } else {
        // Result -1 also switches to the max UI before the same error alert that every negative
        // result gets.
        when (result.Result) {
            -1 -> {
                fragment.setMaxUI()
            }
            else -> { }
        }

        Alert.OK(fragment.mActivity, result.ErrMsg)
    }
}
