/*
 * Starts a license coupling request for this producer: it builds a request from licenseId and uid,
 * runs licenseRequestBlock on the IO dispatcher with this producer's channel, and then suspends
 * until the channel closes.
 */
package kr.co.belrolor.ebook

import android.app.Activity
import app.account.SnsLoginStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.sync.`object`.WebAuthReq
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import util.Constants

internal suspend fun ProducerScope<String?>.couplingLicenseBody(
    activity: Activity,
    licenseId: String,
    uid: String
) {
    try {
        val req = WebAuthReq(activity, licenseId, uid, null, null, null)
        val repo = RemoteApiRepository(activity, null)
        CoroutineScope(Dispatchers.IO).launch {
            licenseRequestBlock(repo, req, channel, activity)
        }
        // This suspends so the launched coroutine can keep sending results.
        awaitClose()
    } catch (e: Throwable) {
        (e.message + Constants.code)
        // On any failure, the stored couple token is cleared before null is sent.
        SnsLoginStore.updateSnsLogin(null) { it.CoupleToken = null }
        channel.send(null)
    }
}
