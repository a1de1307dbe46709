/*
 * Sends an AppWebCoupling request built from the partner code, coupling license and UID, and emits
 * the body to the collector when the HTTP status is successful. Any failure hands its text to d
 * with the BASE:: tag and surfaces as a new exception without the original message, while
 * coroutine cancellation passes through untouched.
 */
package kr.co.belrolor.ebook.data.remote.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

class CoupleTokenFlow(private val apiConfig: RemoteApiRepository, private val couplingLicense: String, private val uid: String) {
    suspend operator fun invoke(callback: FlowCollector<Any>) {
        try {
            val params = HashMap<String, String>().apply {
                put("method", "AppWebCoupling")
                put("partnerCode", apiConfig.appId)
                put("CouplingLicense", couplingLicense)
                put("UID", uid)
            }

            val res = apiConfig.service.webViewCoupling(params)
            val tempResponse = res.raw()
            val tempBody = res.body()
            res.errorBody()?.string()
            res.toString().d("BASE::")
            if (tempResponse.isSuccessful)
                callback.emit(tempBody ?: throw NullPointerException())
            else throw Exception()
        } catch (e: NullPointerException) {
            e.toString().d("BASE::")
            throw NullPointerException()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.toString().d("BASE::")
            throw Exception()
        }
    }
}
