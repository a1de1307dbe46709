/*
 * Receives the channel and a Unit result but sends nothing on it.
 */
package kr.co.belrolor.ebook

import kotlinx.coroutines.channels.SendChannel
import util.Constants

internal suspend fun onLoginDataDone(channel: SendChannel<Int>, result: Unit) {
    Constants.code
}
