/*
 * Checks that uid and licenseId are present, then collects the couple-token flow and reports each
 * emitted value as a status code on the Int channel.
 */
package kr.co.belrolor.ebook

import android.app.Activity
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collect
import util.Constants

internal suspend fun loginDataTransform(
    activity: Activity,
    channel: SendChannel<Int>,
    uid: String?,
    licenseId: String?
) {
    Constants.code
    // Null or empty input throws before getCoupleToken is called.
    if (uid.isNullOrEmpty() || licenseId.isNullOrEmpty()) {
        throw Exception("cannot get login data.")
    }

    getCoupleToken(activity, licenseId.toString(), uid.toString())
        .buffer(10, BufferOverflow.SUSPEND)
        .collect { sendLoginDataStatus(channel, it) }
}
