/*
 * Gets authenticated download URLs from the ebook service, reports finished downloads, reads the
 * customer id from a JWT and unregisters devices. getRealDownUrl posts a save path with the stored
 * login's bearer token. It parses either the reply or a locally built error result into
 * IdentifierDown, and keeps trying while that result asks for a retry. reportDownloadComplete
 * either sends one completion and stores it locally when the server does not accept it, or sends
 * all stored completions in one batch and clears them on success. Each call reads the login again
 * from SnsLoginStore, and the record DAO of BookDbSync is shared by both reporting paths.
 */
package kr.co.belrolor.ebook.manager

import android.content.Context
import android.util.Base64
import apiclient.ApiClientFactory
import app.account.SnsLoginStore
import app.background.CommonUtils
import app.book.query.BookDbSync
import app.book.query.DownCompleteRecord
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garvirio.crema.module.db.`object`.DeviceInfo
import java.io.IOException
import java.net.ConnectException
import java.net.MalformedURLException
import kotlinx.coroutines.delay
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.remote.model.auth.AuthReq
import kr.co.belrolor.ebook.data.remote.model.auth.IdentifierDown
import kr.co.belrolor.ebook.data.remote.model.base.AResult
import kr.co.belrolor.ebook.sync.`object`.AlResponse
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import net.ellazo.ApiService
import okhttp3.ResponseBody as HttpResponseBody

/**
 * Authentication Manager - Handles JWT decoding, download completion reporting and device management.
 */
object AuthManager {

    /**
     * Makes at most 10 attempts and returns the last parsed result, which can still have reTry set
     * after the tenth. Each pass waits delayTime seconds before the next one, so a delayTime of 3
     * waits 3000 ms.
     */
    suspend fun getRealDownUrl(context: Context, savePath: String): IdentifierDown? {
        val maxRetry = 10
        var outVO: IdentifierDown? = null

        for (i in 0 until maxRetry) {
            // Both services are created anew on every attempt
            val apiType = EbookApiType.EBOOK_SERVICE
            val service = ApiClientFactory.create(apiType, 30, ApiService::class.java)
            val downloadService = ApiClientFactory.create(apiType, 120, ApiService::class.java)
            SnsLoginStore.loadSnsLogin()
            val result = AlResponse()

            var responseJson: String? = null
            try {
                val authResult = SnsLoginStore.loadSnsLogin()?.loginResult
                val response = downloadService.postUrlWithAuth(savePath, "Bearer ${authResult?.authToken ?: ""}").execute()
                // A reply that is not successful leaves responseJson null, so result is parsed
                // with whatever defaults AlResponse holds.
                if (response.isSuccessful) {
                    // A body that is not an okhttp ResponseBody becomes an empty string, which
                    // Gson parses to null, and the loop then ends.
                    responseJson = (response.body() as? HttpResponseBody)?.string() ?: ""
                }
            } catch (error: MalformedURLException) {
                result.resultCode = -4
                result.resultMessage = "네트워크 상태 확인 바랍니다.(1011)"
            } catch (error: ConnectException) {
                result.resultCode = -1
                result.resultMessage = "네트워크 상태 확인 바랍니다.(1012)"
            } catch (error: java.net.SocketTimeoutException) {
                result.resultMessage = "응답이 지연됩니다. 잠시 후 재 시도해 주세요(1014)"
                result.resultCode = -3
            } catch (error: IOException) {
                result.resultCode = -1
                result.resultMessage = "네트워크 상태 확인 바랍니다.(1015)"
            } catch (error: Exception) {
                result.resultCode = -1
                result.resultMessage = "네트워크 상태 확인 바랍니다.(1016)"
            }

            // On failure the error response itself is parsed, so reTry is unset
            outVO = Gson().fromJson(
                responseJson ?: result.toJson(),
                TypeToken.get(IdentifierDown::class.java)
            )

            // A null result or one without reTry ends the loop at once, with no delay.
            if (outVO == null || !outVO.reTry) {
                break
            }
            delay(outVO.delayTime * 1000L)
        }
        return outVO
    }

    /**
     * Any failure gives null, including a malformed token. A customer_id that Gson reads as a
     * number also gives null, because it arrives as Double and the cast to String fails.
     */
    fun getCustomerId(token: String): String? {
        return try {
            val jwtParts = decodeJwt(token)
            val payloadMap: Map<String, Any> = Gson().fromJson(
                jwtParts["payload"],
                object : TypeToken<Map<String, Any>>() {}.type
            )
            payloadMap["customer_id"] as String?
        } catch (error: Exception) {
            null
        }
    }

    /**
     * Needs exactly three dot-separated parts, so "a.b" throws. The third part is not decoded or
     * checked. Header and payload are decoded from URL-safe Base64 and returned as JSON text under
     * the keys "header" and "payload".
     */
    fun decodeJwt(token: String): Map<String, String> {
        val splitToken = token.split(".")
        if (splitToken.size != 3) {
            throw IllegalArgumentException("Invalid JWT Token")
        }
        val header = String(Base64.decode(splitToken[0], Base64.URL_SAFE))
        val payload = String(Base64.decode(splitToken[1], Base64.URL_SAFE))
        return mapOf(
            Pair("header", header),
            Pair("payload", payload)
        )
    }

    /**
     * With a purchase, reports that one item. Without one, sends every stored completion as a
     * batch.
     */
    fun reportDownloadComplete(
        context: Context,
        purchaseInfo: PurchaseRecord? = null,
        isOnlyBookDelete: Boolean = false
    ) {
        // Records that are not purchased books are never reported.
        if (purchaseInfo != null && !purchaseInfo.isPurchaseBook) return

        // Without a saved login nothing is sent or stored.
        val authResult = SnsLoginStore.loadSnsLogin()?.loginResult ?: return
        val repository = RemoteApiRepository(context, null)

        if (purchaseInfo != null) {
            // A non-numeric itemId ends the call without sending or storing anything.
            val ebookId = try {
                purchaseInfo.itemId.toIntOrNull() ?: return
            } catch (error: Exception) {
                return
            }
            val request = DownCompleteRecord(
                id = 0L,
                orderNo = purchaseInfo.orderNo,
                itemId = ebookId,
                saleType = purchaseInfo.saleType,
                downloadType = if (isOnlyBookDelete) 0 else 1,
                readDate = CommonUtils.getCurrentDate()
            )
            val complete = RemoteApiRepository.sendDownloadCompletion(
                repository,
                custKey = authResult.Custkey,
                info = request
            )
            // Unreported completions are stored and sent later in one batch
            if (complete?.isSuccessful != true || (complete.body()?.resultCode ?: 0) <= 0) {
                // Counts as failed when there is no response, the response is not successful, or
                // resultCode is missing or at most 0.
                BookDbSync.bookInfoDatabase.recordDao().insertDownComplete(request)
            }
            return
        }

        val entries = BookDbSync.bookInfoDatabase.recordDao().getDownCompleteList()
        if (entries.isEmpty()) return

        val complete = RemoteApiRepository.sendDownloadCompletion(
            repository,
            custKey = authResult.Custkey,
            infoList = entries
        )
        // When the batch fails, the stored entries stay for the next call without a purchase.
        if (complete?.isSuccessful != true || (complete.body()?.resultCode ?: 0) <= 0) return
        BookDbSync.bookInfoDatabase.recordDao().deleteDownComplete()
    }

    /**
     * The deviceId argument goes into userNo. When deviceInfo is given, its device id is encoded
     * and it replaces the request's device id, type and name. The JSON is posted to the device
     * delete path, and fetchResult's AResult is returned unchanged.
     */
    fun unregisterDevice(
        context: Context,
        id: String,
        deviceId: String?,
        pushToken: String?,
        deviceInfo: DeviceInfo?
    ): AResult {
        val body = AuthReq(
            context = context,
            userId = id,
            userNo = deviceId,
            pushToken = pushToken
        )
        if (deviceInfo != null) {
            body.deviceInfo.deviceId = CommonUtils.encodeDeviceId(deviceInfo.deviceId)
            body.deviceInfo.deviceType = deviceInfo.deviceType
            body.deviceInfo.deviceName = deviceInfo.deviceName
        }
        val repository = RemoteApiRepository(context, null)
        return repository.fetchResult("api/v2/device/delete", body.toJson())
    }
}
