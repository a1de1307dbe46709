package kr.co.belrolor.ebook.data.remote.network

/**
 * Hosts the app talks to. No host is fixed in code: each base URL is read from the system property
 * `ebook.api.url.<NAME>`, else `ebook.api.url`, else this machine (127.0.0.1:8080), so tests and the
 * start command point every host at the local backend stand-in.
 */
enum class EbookApiType {
    EBOOK_SERVICE,
    WWW,
    M,
    BLOG;

    val baseUrl: String
        get() = withSlash(System.getProperty("ebook.api.url.$name") ?: System.getProperty(PROPERTY) ?: DEFAULT_URL)

    companion object {
        const val PROPERTY = "ebook.api.url"
        const val DEFAULT_URL = "http://127.0.0.1:8080/"

        /** Retrofit needs a base URL ending in "/". */
        fun withSlash(url: String): String = if (url.endsWith("/")) url else "$url/"
    }
}
