/*
 * Turns one license check result into a value on the channel: a license key built from the token
 * when the message contains Success, and null for a missing result or any other message.
 */
package kr.co.belrolor.ebook

import android.app.Activity
import kotlinx.coroutines.channels.SendChannel
import kr.co.belrolor.ebook.sync.`object`.CheckAuth
import util.Constants
import app.background.CommonUtils as PrefUtils

internal suspend fun handleCouplingResult(
    activity: Activity,
    channel: SendChannel<String?>,
    result: CheckAuth?
) {
    val value = if (result == null) {
        (Constants.code)
        null
    } else {
        val msg = result.resultMessage
        // The match is case-sensitive, and a null licenseToken throws at the non-null assertion.
        if (msg.contains("Success", ignoreCase = false)) {
            PrefUtils.buildLicenseKey(activity, result.licenseToken!!)
        } else {
            if (result.resultMessage != null) (Constants.code)
            null
        }
    }
    channel.send(value)
}
