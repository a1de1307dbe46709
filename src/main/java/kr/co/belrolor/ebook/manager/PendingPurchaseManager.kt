/*
 * Reads the install referrer and keeps a shop purchase found in it as a pending purchase in
 * MainPreferences. checkReferrer opens an InstallReferrerClient and keeps it in referrerClient,
 * and the connection callback hands the response code to processInstallReferrer. That method reads
 * the referrer string, parses it with parsePendingPurchase, and saves the item id, customer key
 * and parse time. Codes 0, 1 and 2 all end in finishReferrer, which ends the connection and drops
 * the client. clearPendingPurchase resets the three stored values.
 */
package kr.co.belrolor.ebook.manager

import android.content.Context
import android.net.Uri
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import dagger.hilt.android.qualifiers.ApplicationContext
import kr.co.belrolor.ebook.data.preference.MainPreferences
import util.log
import javax.inject.Inject

/**
 * 알라딘 쇼핑몰 구매(PendingPurchase) 정보를 처리하는 매니저
 *
 * - Referrer 문자열에서 PendingPurchase 정보를 파싱
 * - PendingPurchase 정보를 저장/삭제
 * - InstallReferrerClient 연결 해제
 */
class PendingPurchaseManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mainPreferences: MainPreferences
) {
    /**
     * Set before the connection starts, because processInstallReferrer reads the details from it;
     * null after disconnectReferrerClient.
     */
    var referrerClient: InstallReferrerClient? = null

    val preferences: MainPreferences
        get() = mainPreferences

    /**
     * First start: asks the store for the install referrer. A purchase link in it is kept as the
     * pending purchase (see processInstallReferrer).
     */
    fun checkReferrer() {
        val client = InstallReferrerClient.newBuilder(context).build()
        referrerClient = client
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                processInstallReferrer(responseCode)
            }

            // A lost connection is not retried here.
            override fun onInstallReferrerServiceDisconnected() {
            }
        })
    }

    /**
     * Codes follow InstallReferrerResponse: 0 is OK, 1 is service unavailable and 2 is feature not
     * supported. installReferrerProcessed is set for 2, and for 0 after a successful read. It is
     * not set for 1, or when reading the details throws.
     */
    fun processInstallReferrer(responseCode: Int) {
        let {
            val preferences = it.preferences
            when (responseCode) {
                // service unavailable
                1 -> {
                    PendingPurchaseManager.finishReferrer(it)
                }
                // feature not supported
                2 -> {
                    preferences.installReferrerProcessed = true
                    PendingPurchaseManager.finishReferrer(it)
                }
                // ok
                0 -> {
                    try {
                        // A referrer without itemid or custkey parses to null and saves nothing,
                        // yet is still marked as processed.
                        it.referrerClient?.getInstallReferrer()?.let { details ->
                            val referrerUrl = details.installReferrer
                            PendingPurchaseManager.parsePendingPurchase(referrerUrl)?.let { referrer -> it.handleReferrer(referrer) }
                            preferences.installReferrerProcessed = true
                        }
                    } catch (e: Exception) {
                        e.toString()
                    } finally {
                        // Runs whether or not reading the details threw, so the client is released
                        // on the OK path too.
                        PendingPurchaseManager.finishReferrer(it)
                    }
                }
                else -> {
                }
            }
        }
    }

    fun handleReferrer(referrer: ShoppingPurchaseReferrer) {
        savePendingPurchase(referrer)
    }

    /** A referrer string handed in directly (a test start) is read like the store's one. */
    fun handleReferrer(referrerUrl: String?) {
        parsePendingPurchase(referrerUrl)?.let { handleReferrer(it) }
    }

    fun savePendingPurchase(referrer: ShoppingPurchaseReferrer) {
        mainPreferences.pendingPurchaseProductId = referrer.itemId
        mainPreferences.pendingPurchaseCustKey = referrer.custKey
        mainPreferences.pendingPurchaseTimestamp = referrer.timestamp
    }

    fun clearPendingPurchase() {
        mainPreferences.pendingPurchaseProductId = null
        mainPreferences.pendingPurchaseCustKey = null
        mainPreferences.pendingPurchaseTimestamp = 0L
    }

    fun disconnectReferrerClient() {
        try {
            referrerClient?.endConnection()
        } catch (e: Exception) {
            e.toString().log()
        }
        // Cleared even when endConnection throws, so the ended client is never kept.
        referrerClient = null
    }

    companion object {
        @JvmStatic
        fun finishReferrer(manager: PendingPurchaseManager) {
            manager.disconnectReferrerClient()
        }

        /**
         * Splits the referrer on & and each piece on =, keeping only pieces with exactly one =.
         * Key and value are URL-decoded after the split, so an encoded %3D inside a value
         * survives, and a later duplicate key overrides an earlier one. For
         * "itemid=123&custkey=ab%3Dc&x" the result has itemId 123, custKey ab=c, the default
         * source and the current time as timestamp. Keys are case-sensitive.
         */
        fun parsePendingPurchase(referrerUrl: String?): ShoppingPurchaseReferrer? {
            if (referrerUrl.isNullOrEmpty()) return null

            return try {
                val params = referrerUrl.split("&").mapNotNull {
                    val parts = it.split("=")
                    if (parts.size == 2) Pair(Uri.decode(parts[0]), Uri.decode(parts[1])) else null
                }.toMap()

                val itemId = params["itemid"]
                val custKey = params["custkey"]

                // Both values are required; without either there is no pending purchase.
                if (itemId.isNullOrEmpty() || custKey.isNullOrEmpty()) {
                    return null
                }

                ShoppingPurchaseReferrer(
                    source = params["utm_source"] ?: "aladin_shopping",
                    view = params["view"],
                    custKey = custKey,
                    itemId = itemId,
                    saleType = params["saleType"],
                    type = params["type"],
                    timestamp = System.currentTimeMillis()
                )
            } catch (e: Exception) {
                e.toString().log()
                null
            }
        }
    }
}
