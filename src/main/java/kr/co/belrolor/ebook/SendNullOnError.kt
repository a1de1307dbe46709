/*
 * Reports any failure to the channel's reader as a null value.
 */
package kr.co.belrolor.ebook

import kotlinx.coroutines.channels.SendChannel
import util.Constants

internal suspend fun sendNullOnError(channel: SendChannel<String?>, e: Throwable) {
    (e.toString() + Constants.code)
    channel.send(null)
}
