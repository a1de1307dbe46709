/*
 * Keeps one Retrofit for each pair of timeout and base URL, so services made for the same host and
 * timeout share one OkHttp client. The EbookApiType entry points, retrofitFor and create, go
 * through the string overload, and instance and defaultClient both return the object itself.
 */
package apiclient

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds one Retrofit per host and timeout (seconds for connect, read and write). String bodies go
 * out as they are (scalars first); replies are parsed with Gson.
 */
object ApiClientFactory {

    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    val instance: ApiClientFactory
        get() = this

    val defaultClient: ApiClientFactory
        get() = this

    fun getRetrofit(type: EbookApiType, timeoutSec: Int): Retrofit = getRetrofit(type.baseUrl, timeoutSec)

    /**
     * The key holds the timeout and the URL as given, so a call for a host with timeout 10 and
     * another with timeout 30 build and keep two separate clients.
     */
    fun getRetrofit(baseUrl: String, timeoutSec: Int): Retrofit =
        retrofits.getOrPut("$timeoutSec $baseUrl") {
            // One timeout value is used for connect, read and write.
            val client = OkHttpClient.Builder()
                .connectTimeout(timeoutSec.toLong(), TimeUnit.SECONDS)
                .readTimeout(timeoutSec.toLong(), TimeUnit.SECONDS)
                .writeTimeout(timeoutSec.toLong(), TimeUnit.SECONDS)
                .build()
            Retrofit.Builder()
                .baseUrl(EbookApiType.withSlash(baseUrl))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }

    fun retrofitFor(type: EbookApiType, timeoutSec: Int): Retrofit = getRetrofit(type, timeoutSec)

    fun <T> create(type: EbookApiType, timeoutSec: Int, service: Class<T>): T =
        getRetrofit(type, timeoutSec).create(service)
}
