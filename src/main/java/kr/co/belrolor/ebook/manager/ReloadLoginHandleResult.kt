/*
 * Handles a server login reply. When result.Result is 0 and the Auth_Response built from
 * result.content reports success, it picks a LoginState and clears and rewrites the account
 * preferences from it. It then replaces the stored UserInfo for the response's store and only
 * afterwards invokes callback; any failure shows an alert instead and skips the callback.
 */
package kr.co.belrolor.ebook.manager

import com.google.gson.reflect.TypeToken
import app.provider.SingletonProvider
import app.localdata.LoginState
import ui.AppLockContext
import app.background.AppConstants
import app.background.CommonUtils

import com.google.gson.Gson
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.UserInfo

import java.io.UnsupportedEncodingException

import kr.co.belrolor.ebook.ErrorMessages
import kr.co.belrolor.ebook.sync.`object`.Auth_Response
import kr.co.belrolor.ebook.data.remote.model.base.AResult
import kr.co.belrolor.lib.ui.Alert

fun reloadLoginHandleResult(
    result: AResult,
    userInfo: LoginState?,
    startNew: Boolean,
    activity: AppLockContext,
    callback: () -> Unit,
    onProviderAllNeededAction: SingletonProvider
) {
    if (result.Result == 0) {
        val baseCode = AppConstants.BASE_CODE

        (Gson().d(result.content,
            TypeToken.get(Auth_Response::class.java)) as Auth_Response).let { response ->

            if (response.isSuccess) {
                val newState = LoginState()
                (if (userInfo != null && userInfo.state > 1 && !startNew) {
                    LoginState.updateFromResponse(userInfo, response)
                    userInfo
                } else {
                    newState.apply {
                        LoginState.startFromResponse(this, response)
                    }
                }).run {
                    Gson().i(this)
                    // Account preferences are cleared before the new values are written, so
                    // nothing from a previous account is left under these keys.
                    CommonUtils.clearAccountPrefs()

                    try {
                        CommonUtils.putInt(this?.state ?: -1, "key_acc_sns_type")
                        CommonUtils.putString(
                            "key_acc_sns_data",
                            CommonUtils.encrypt(
                                Gson().i(this?.loginResult)
                            )
                        )
                    } catch (e: UnsupportedEncodingException) {
                        // If encoding fails, the type is stored as -1 and the data as null,
                        // leaving the account preferences in an empty state.
                        CommonUtils.putInt(
                            -1,
                            "key_acc_sns_type"
                        )
                        CommonUtils.putString("key_acc_sns_data", null)
                    }
                }

                //User Info를 적어둔다 (db)
                DBHelper.getInstance(activity).run {
                    // The delete for this storeId runs before the insert, so the new row is
                    // written after any earlier one for that store is removed.
                    deleteUserInfo(response.storeId)
                    insertUserInfo(UserInfo(response.userId, response.userNo, response.storeId))
                }

                callback.invoke()

            } else {
                activity.resources.let {
                    Alert.OK(
                        activity,
                        ErrorMessages.getMessage(response.resultCode, it, response.resultMessage)
                    )
                }
            }
        }
    } else {
        Alert.OK(activity, result.ErrMsg)
    }
}
