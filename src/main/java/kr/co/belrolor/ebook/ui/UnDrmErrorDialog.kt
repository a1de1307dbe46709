/*
 * Turns a pair of DRM error codes into a user-facing message, and shows it as a blocking dialog
 * when possible. The read code is checked first, and the init code is used only when the read code
 * gives no matching error. The chosen code is rendered as uppercase hex and matched against known
 * codes. The return value is null when nothing matched; otherwise it is the chosen message, button
 * label and cancel-button flag.
 */
package kr.co.belrolor.ebook.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

import kotlin.Triple

import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.manager.UnDrmError
import kr.co.belrolor.ebook.ui2.R.string as resString
import com.google.firebase.crashlytics.FirebaseCrashlytics as AppLogger

object UnDrmErrorDialog {
    // DRM 에러 메시지
    fun showUnDrmError(
        context: Context,
        readErr: Long,
        initErr: Long,
        callback: (String) -> Unit
    ): Triple<Int, String, Boolean>? {


        // 에러 코드 보고
        EbookConfig.getRootPath().run {
            // Only one exception is recorded, and the read code takes precedence over the init
            // code.
            if (readErr != UnDrmError.NONE.code) {
                AppLogger.getInstance().recordException(Exception("UnDrmError readCode =$readErr"))
            } else if (initErr != UnDrmError.NONE.code) {
                AppLogger.getInstance().recordException(Exception("UnDrmError initCode =$initErr"))
            }
        }


        // A read code counts only as DRM_READ_FAILED. Otherwise the init code is used when it maps
        // to a read or an init failure, and anything else yields null.
        val unDrmError = UnDrmError.getUnDrmErrorByCode(readErr).takeIf {
            it == UnDrmError.DRM_READ_FAILED
        } ?: UnDrmError.getUnDrmErrorByCode(initErr).takeIf {
            it == UnDrmError.DRM_READ_FAILED || it == UnDrmError.DRM_INIT_FAILED
        }


        // The code is hex-formatted as an Int. For example, 255 gives "FF", and negative values
        // give eight digits.
        val errorCode = unDrmError?.code?.toInt()?.let { Integer.toHexString(it) }?.uppercase()


        return errorCode?.let { code ->
            val msg = when (code) {
                "D1000001" -> Triple(
                    resString.drm_error_2025_1,
                    "다운로드",
                    true
                )


                "D0000001", "C1120C02" -> Triple(
                    resString.drm_error_2025_2,
                    "확인",
                    false
                )
                else -> return@let null
            }


            // The message resource, the positive button label and whether a cancel button is
            // added.
            val (err, cancelText, isOfline) = msg
            val errorMessage = context.getString(err)


            // A dialog needs a live Activity. In any other context the callback runs at once with
            // the message.
            if (context is Activity && !context.isFinishing) {
                val builder = AlertDialog.Builder(context)
                builder.setMessage(errorMessage)
                    .setCancelable(false)
                    .setPositiveButton(cancelText) { _, _ ->
                        callback(errorMessage)
                    }


                if (isOfline) {
                    builder.setNegativeButton("취소") { dialog, _ ->
                        dialog.dismiss()
                    }
                }


                // The dialog is not cancelable, so only a button closes it. The cancel button
                // closes it without invoking the callback.
                builder.create().show()
            } else {
                callback(errorMessage)
            }
            msg
        }
    }
}
