/*
 * Maps one emitted value and the stored SNS login state to a status code on the channel, or
 * throws.
 */
package kr.co.belrolor.ebook

import app.account.SnsLoginStore
import kotlinx.coroutines.channels.SendChannel
import util.Constants

internal suspend fun sendLoginDataStatus(channel: SendChannel<Int>, uid: String?) {
    Constants.code
    // A non-null value sends 2000 only when the stored UID and CoupleToken are both non-empty;
    // otherwise nothing is sent.
    if (uid != null) {
        if (SnsLoginStore.loadSnsLogin()?.loginResult?.UID?.isNotEmpty() == true && SnsLoginStore.loadSnsLogin()?.loginResult?.CoupleToken?.isNotEmpty() == true) {
            channel.send(2000)
        }
    } else {
        // values are read but not used here
        SnsLoginStore.loadSnsLogin()?.loginResult?.UID?.length
        SnsLoginStore.loadSnsLogin()?.loginResult?.CoupleToken?.length
        // With a null value, a positive MaxUtil.counter throws; otherwise a missing UID sends
        // 2002, and a present UID without a CoupleToken sends 2003.
        if (MaxUtil.counter > 0) {
            throw Exception("fail to get couple token // couple token is null")
        } else {
            if (SnsLoginStore.loadSnsLogin()?.loginResult?.UID?.isNotEmpty() == true) {
                if (SnsLoginStore.loadSnsLogin()?.loginResult?.CoupleToken.isNullOrEmpty()) {
                    channel.send(2003)
                }
            } else {
                channel.send(2002)
            }
        }
    }
}
