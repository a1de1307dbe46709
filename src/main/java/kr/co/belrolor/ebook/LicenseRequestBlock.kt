/*
 * Sends the request's JSON to the repository's getKey flow and passes each result to
 * handleCouplingResult, while an upstream error sends null through sendNullOnError instead.
 */
package kr.co.belrolor.ebook

import android.app.Activity
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kr.co.belrolor.ebook.sync.`object`.CheckAuth
import kr.co.belrolor.ebook.sync.`object`.WebAuthReq
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository

internal suspend fun licenseRequestBlock(
    repo: RemoteApiRepository,
    req: WebAuthReq,
    channel: SendChannel<String?>,
    activity: Activity
) {
    val body = req.toJson()
    // Up to 10 results are buffered, and the upstream suspends when the buffer is full rather than
    // dropping any.
    repo.getKey(body)
        .catch { sendNullOnError(channel, it) }
        .buffer(10, BufferOverflow.SUSPEND)
        .collect { result: CheckAuth? ->
            handleCouplingResult(activity, channel, result)
        }
}
