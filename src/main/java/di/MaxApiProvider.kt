package di

import apiclient.ApiClientFactory
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import net.ellazo.ApiService

/**
 * Supplies the ApiService for the subscription store (api/appviewer/...). Its host comes from the
 * system property `ebook.api.url.MAX`, else the same setting as the other hosts.
 */
object MaxApiProvider {

    const val PROPERTY = "ebook.api.url.MAX"

    fun provideMaxApi(): ApiService {
        val baseUrl = System.getProperty(PROPERTY) ?: EbookApiType.EBOOK_SERVICE.baseUrl
        return ApiClientFactory.getRetrofit(baseUrl, 30).create(ApiService::class.java)
    }
}
