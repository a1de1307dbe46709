package kr.co.belrolor.ebook

import android.app.Activity
import app.account.SnsLoginStore
import app.background.AppConstants
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.collectLatest

suspend fun ProducerScope<Any?>.getLoginData1(
    activity: Activity,
    licenseId: String,
    licensePassword: String
) {
    // The account this attempt is for: its failure clears that account's UID only.
    val custKey = SnsLoginStore.loadSnsLogin()?.loginResult?.Custkey ?: ""
    try {
        MaxUtil.counter++

        BaseModel.writeLog(activity, AppConstants.TAG, "1111.111743112.getLoginData1(s)", AppConstants.BASE_CODE)
        val uidFlow = activity.getUid1()
        val licenseFlow = activity.getCouplingLicense1(licenseId, licensePassword)

        // collectLatest forwards each combined value; if a newer one arrives while a send is still
        // suspended, that send is cancelled.
        combineLoginFlows(uidFlow, licenseFlow,activity, this).collectLatest {
            this.send(it)
        }

        awaitClose()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        BaseModel.writeLog(activity, AppConstants.TAG, "1111.111743112.getLoginData1.ERROR(${e.message})", AppConstants.BASE_CODE)
        // 실패는 꼭 모두 지운다.
        // Any failure clears the stored UID so later attempts fetch it again rather than reuse it;
        // the cause is rethrown wrapped in an Exception.
        SnsLoginStore.updateSnsLogin(custKey) { it.UID = null }
        throw Exception(e)
    }
}
