/*
 * Fetches one bundle item by its id, passing a Bearer value built from the token stored at SNS
 * login, and emits the body to the collector on a successful HTTP status.
 */
package kr.co.belrolor.ebook.data.remote.repository

import app.account.SnsLoginStore
import kotlinx.coroutines.flow.FlowCollector

class SingleBundleItemInfoFlow(private val apiConfig: RemoteApiRepository, private val bundleItemId: String) {
    suspend operator fun invoke(callback: FlowCollector<Any>) {
        try {
            // Each safe call yields null when its receiver is null, so a missing login or login
            // result does not throw here.
            val token = SnsLoginStore.loadSnsLogin()?.loginResult?.authToken
            val tempToken = "Bearer $token"
            val res = apiConfig.service.fetchBundleItem(bundleItemId, tempToken)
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
        } catch (e: Exception) {
            e.toString().d("BASE::")
            throw Exception()
        }
    }
}
