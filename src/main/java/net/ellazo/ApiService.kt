/*
 * Describes the app's HTTP endpoints as a Retrofit interface: each method is one request whose
 * verb, path and headers come from its annotations, and Retrofit generates the code that builds
 * and sends it. Methods returning Call hand back an unsent request that the caller runs with
 * execute or enqueue. The suspend methods send the request and resume with the Response once it
 * completes. Relative paths resolve against the Retrofit base URL, while the methods with an @Url
 * argument take their whole address from that argument.
 */
package net.ellazo

import okhttp3.RequestBody as HttpConstants
import okhttp3.ResponseBody as HttpResponseBody

import kr.co.belrolor.ebook.sync.`object`.CheckAuth
import kr.co.belrolor.ebook.data.remote.model.base.BaseResponse
import kr.co.belrolor.ebook.data.remote.model.base.BaseSimpleResponse
import kr.co.belrolor.ebook.data.remote.model.calendar.CalendarEbook
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarUpdate
import kr.co.belrolor.ebook.data.remote.model.log.ImageShareLog
import kr.co.belrolor.ebook.data.remote.model.max.AuthorDto
import kr.co.belrolor.ebook.data.remote.model.max.CategoryDto
import kr.co.belrolor.ebook.data.remote.model.max.MaxLikeDto
import kr.co.belrolor.ebook.data.remote.model.max.OverviewDto
import kr.co.belrolor.ebook.data.remote.model.max.ProductDetailDto
import kr.co.belrolor.ebook.data.remote.model.max.ProductItemDto
import kr.co.belrolor.ebook.data.remote.model.max.RecommendDto
import kr.co.belrolor.ebook.data.remote.model.max.SeriesResponseDto
import kr.co.belrolor.ebook.data.remote.model.max.TagDto
import kr.co.belrolor.ebook.data.remote.model.max.TagSearchDto
import kr.co.belrolor.ebook.data.remote.model.noti.MaintenanceNotice
import kr.co.belrolor.ebook.sync.`object`.NotiResponse
import kr.co.belrolor.ebook.data.remote.model.purchase.BundleResponse
import kr.co.belrolor.ebook.data.remote.model.purchase.CategoryInfoResponse
import kr.co.belrolor.ebook.data.remote.model.purchase.ItemResponse
import kr.co.belrolor.ebook.data.remote.model.purchase.PurchaseBundle
import kr.co.belrolor.ebook.data.remote.model.purchase.PurchaseListV4
import kr.co.belrolor.ebook.data.remote.model.purchase.ResultBase
import kr.co.belrolor.ebook.data.remote.model.tts.TTSModelResponse
import kr.co.belrolor.ebook.sync.`object`.AppWebCouplingRes
import kr.co.belrolor.ebook.sync.`object`.WebViewStartRes

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

import retrofit2.Call
import retrofit2.Response

/**
 * A Call from these methods can be run only once; clone it to send the same request again.
 */
interface ApiService {

    /**
     * The method name is put into the path without URL-encoding, so a value holding slashes or a
     * query string reaches the server as written.
     */
    @Headers("Content-Type: application/json")
    @POST("Service/EbookCaseService/secure/{method}")
    fun callEbookCaseService(
            @Path(encoded = true, value = "method") method: String?,
            @Body body: String?): Call<HttpResponseBody>

    /**
     * The raw ResponseBody must be read and closed by the caller, or its connection is not
     * released.
     */
    @Headers("Content-Type: application/json")
    @POST("Service/EbookCaseService.svc/secure/RequestEbookCaseImageInfo")
    fun fetchEbookCaseImageInfo(@Body body: String?): Call<HttpResponseBody>

    /**
     * A POST with no body parameter goes out with an empty body and no declared Content-Type.
     */
    @POST("Service/EbookCaseService/secure/ServerTime")
    fun fetchServerTime(): Call<HttpResponseBody>

    /**
     * A null authorization leaves the Authorization header out, since Retrofit skips headers whose
     * value is null.
     */
    @Headers("Content-Type: application/json")
    @POST("Service/PurchaseListService/secure/api/v5/PurchaseList/{suffix}")
    fun listPurchases(
            @Path(encoded = true, value = "suffix") suffix: String?,
            @Body body: String?,
            @Header("Authorization") authorization: String?): Call<PurchaseListV4>

    /**
     * On a non-2xx status the call still succeeds: body() is null and the error text is in
     * errorBody().
     */
    @Headers("Content-Type: application/json")
    @POST("Service/PurchaseListService/secure/api/v2/bundle")
    fun fetchBundle(
            @Body body: String?,
            @Header("Authorization") authorization: String?): Call<PurchaseBundle>

    /**
     * Declared suspend, so Retrofit hands back the Response instead of a Call.
     */
    @Headers("Content-Type: application/json")
    @POST("Service/EbookCalendarService.svc/secure/RequestEbookCalendarUpdate")
    suspend fun updateEbookCalendar(@Body body: String?): Response<EbookCalendarUpdate>

    /**
     * Like updateEbookCalendar, a non-2xx status does not throw here, while a failed connection is
     * thrown into the calling coroutine.
     */
    @Headers("Content-Type: application/json")
    @POST("Service/EbookCalendarService.svc/secure/RequestEbookCalendar")
    suspend fun fetchEbookCalendar(@Body body: String?): Response<CalendarEbook>

    /**
     * Unencoded method path as in callEbookCaseService, plus the Authorization header when its
     * value is not null.
     */
    @Headers("Content-Type: application/json")
    @POST("Service/AuthService/secure/{method}")
    fun callAuthService(
            @Path(encoded = true, value = "method") method: String?,
            @Body body: String?,
            @Header("Authorization") authorization: String?): Call<HttpResponseBody>

    /**
     * Test isSuccessful before reading body(), which is null on an error status.
     */
    @Headers("Content-Type: application/json")
    @POST("Service/AuthService/secure/CheckAuth")
    suspend fun checkAuth(@Body body: String?): Response<CheckAuth>

    /**
     * Sends only the JSON body; no Authorization header is declared.
     */
    @Headers("Content-Type: application/json")
    @POST("Service/PurchaseListService/secure/GetCategoryInfo")
    fun fetchCategoryInfo(@Body body: String?): Call<CategoryInfoResponse>

    @Headers("Content-Type: application/json")
    @POST("Service/NotiService/secure/api/v2/noti")
    fun fetchNotifications(
            @Body body: String?,
            @Header("Authorization") authorization: String?): Call<NotiResponse>

    /**
     * The nullable type argument matches what Retrofit does on a 204 or 205 reply, where body() is
     * null.
     */
    @Headers("Content-Type: application/json")
    @POST("Service/NotiService.svc/secure/RequestNotiMessageUpdate")
    fun updateNotiMessages(@Body body: String?): Call<NotiResponse?>

    @Headers("Content-Type: application/json")
    @POST("Service/NotiService.svc/secure/RequestNotiMessageDelete")
    fun deleteNotiMessage(
            @Body body: String?,
            @Header("Authorization") authorization: String?): Call<NotiResponse>

    @Headers("Content-Type: application/json")
    @POST("Service/ScrapService/secure/{method}")
    fun callScrapService(
            @Path(encoded = true, value = "method") method: String?,
            @Body body: String?): Call<HttpResponseBody>

    @Headers("Content-Type: application/json")
    @POST("Service/ScrapService.svc/secure/RequestImageShareLog")
    fun postImageShareLog(@Body body: String?): Call<ImageShareLog>

    @Headers("Content-Type: application/json")
    @POST("Service/ScrapService/secure/SetOpenReading")
    fun setOpenReading(@Body body: String?): Call<ResultBase>

    @Headers("Content-Type: application/json")
    @POST("Service/LicenseService/secure/api/Content/download")
    fun downloadContent(
            @Body body: String?,
            @Header("Authorization") authorization: String?): Call<ResultBase>

    @Headers("Content-Type: application/json")
    @POST("Service/LicenseService/secure/{method}")
    fun callLicenseService(
            @Path(encoded = true, value = "method") method: String?,
            @Body body: String?,
            @Header("Authorization") authorization: String?): Call<HttpResponseBody>

    @Headers("Content-Type: application/json")
    @POST("Service/PurchaseListService/secure/{method}")
    fun callPurchaseService(
            @Path(encoded = true, value = "method") method: String?,
            @Body body: String?): Call<HttpResponseBody>

    @Headers("Content-Type: application/json")
    @POST("Service/LogService/log/error")
    fun logError(@Body body: String?): Call<HttpResponseBody>

    @Headers("Content-Type: application/json")
    @POST("Service/ImageService/secure/models/onnx-url")
    suspend fun fetchOnnxModelUrl(
            @Body requestBody: String?,
            @Header("Authorization") authorization: String?): Response<TTSModelResponse>

    @POST("product.aspx")
    fun fetchItem(
            @Query("method") method: String?,
            @Query("token") token: String?,
            @QueryMap params: Map<String, @JvmSuppressWildcards Any>,
            @Query("version") version: String?,
            @Query("PartnerCode") partnerCode: Int?): Call<ItemResponse>

    @Headers("Content-Type: application/json")
    @POST("Service/PurchaseListService/secure/api/v2/bundle/item")
    suspend fun fetchBundleItem(
            @Body body: String?,
            @Header("Authorization") authorization: String?): Response<BundleResponse>

    /**
     * The query string is part of the fixed path, and the POST carries an empty body.
     */
    @Headers("Content-Type: application/json")
    @POST("mservice/applogin.aspx?method=WebViewStart&partnerCode=YOUR_PARTNER_CODE")
    suspend fun startWebView(): Response<WebViewStartRes>

    /**
     * Each map entry becomes a URL-encoded form field; Retrofit rejects a null key or value with
     * IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("mservice/applogin.aspx")
    suspend fun webViewCoupling(@FieldMap fields: Map<String, String>): Response<AppWebCouplingRes>

    /**
     * An absolute url replaces the base URL; a relative one resolves against it.
     */
    @Headers("Content-Type: application/json")
    @POST
    fun postUrlWithJsonBody(
            @Url url: String?,
            @Body body: String?): Call<HttpResponseBody>

    /**
     * The HttpConstants body (okhttp3's RequestBody, by the import alias) is sent untouched with
     * its own media type, since no Content-Type is declared.
     */
    @POST
    fun postUrlWithHttpConstants(
            @Url url: String?,
            @Body body: HttpConstants): Call<HttpResponseBody>

    @POST
    fun postUrlOnly(@Url url: String?): Call<HttpResponseBody>

    /**
     * Annotated the same way as postUrlWithJsonBody, so both send identical requests for the same
     * arguments.
     */
    @Headers("Content-Type: application/json")
    @POST
    fun postUrlWithBody(
            @Url url: String?,
            @Body body: String?): Call<HttpResponseBody>

    /**
     * Sends only the Authorization header, with an empty body; a null value drops the header.
     */
    @POST
    fun postUrlWithAuth(
            @Url url: String?,
            @Header("Authorization") authorization: String?): Call<HttpResponseBody>

    @GET
    @Streaming
    suspend fun downloadStream(@Url url: String?): Response<HttpResponseBody>

    /**
     * The dotted names are the literal query keys. sort and the two words are dropped when null,
     * while pageSize and pageIndex are always sent.
     */
    @GET("api/appviewer/items")
    suspend fun searchItems(
            @Query("pageM.filter.searchWord") searchTerm: String?,
            @Query("pageM.filter.suggestWord") suggestTerm: String?,
            @Query("pageM.sort") sort: Int?,
            @Query("pageM.pageSize") pageSize: Int,
            @Query("pageM.pageIndex") pageIndex: Int): Response<BaseResponse<List<ProductItemDto>>>

    /**
     * Same paging keys as searchItems, filtered by one tag.
     */
    @GET("api/appviewer/tagsearch")
    suspend fun searchTags(
            @Query("tag") tag: String?,
            @Query("pageM.pageSize") pageSize: Int,
            @Query("pageM.pageIndex") pageIndex: Int,
            @Query("pageM.sort") sort: Int?): Response<BaseResponse<List<TagSearchDto>>>

    /**
     * The path placeholder must match the annotation value exactly, letter case included; the Int
     * goes in as its decimal text.
     */
    @GET("api/appviewer/{itemid}")
    suspend fun fetchProductDetail(@Path("itemid") itemId: Int): Response<BaseSimpleResponse<ProductDetailDto>>

    /**
     * Same path as fetchLikes but POST: the configured converter turns the Boolean into the body.
     */
    @Headers("Content-Type: application/json")
    @POST("api/appviewer/{itemId}/likes")
    suspend fun setLike(
            @Path("itemId") itemId: Int,
            @Body like: Boolean): Response<BaseSimpleResponse<Any>>

    @GET("api/appviewer/{itemId}/likes")
    suspend fun fetchLikes(@Path("itemId") itemId: Int): Response<BaseSimpleResponse<MaxLikeDto>>

    /**
     * Each per-item read shares the fetchProductDetail path prefix and wraps its result in
     * BaseSimpleResponse.
     */
    @GET("api/appviewer/{itemid}/authors")
    suspend fun fetchAuthors(@Path("itemid") itemId: Int): Response<BaseSimpleResponse<List<AuthorDto>>>

    @GET("api/appviewer/{itemid}/categories")
    suspend fun fetchCategories(@Path("itemid") itemId: Int): Response<BaseSimpleResponse<List<CategoryDto>>>

    @GET("api/appviewer/{itemid}/series")
    suspend fun fetchSeries(@Path("itemid") itemId: Int): Response<BaseSimpleResponse<SeriesResponseDto>>

    @GET("api/appviewer/{itemid}/overview")
    suspend fun fetchOverview(@Path("itemid") itemId: Int): Response<BaseSimpleResponse<OverviewDto>>

    /**
     * POST with an empty body; only the item id in the path selects the item.
     */
    @POST("api/appviewer/items/{itemId}")
    suspend fun addToItems(@Path("itemId") itemId: Int): Response<BaseSimpleResponse<Any>>

    @POST("api/appviewer/uninterestitem/{itemId}")
    suspend fun unmarkUninterested(@Path("itemId") itemId: Int): Response<BaseSimpleResponse<Any>>

    /**
     * Both start and returnCount are always sent, as plain integers.
     */
    @GET("api/appviewer/ai/recommend")
    suspend fun fetchAiRecommendations(
            @Query("start") start: Int,
            @Query("returnCount") returnCount: Int): Response<BaseSimpleResponse<List<RecommendDto>>>

    @GET("api/appviewer/ai/tag")
    suspend fun fetchAiTags(): Response<BaseResponse<List<TagDto>>>

    /**
     * Returns a Call rather than suspending, so it can be run where no coroutine is at hand.
     */
    @GET("eviewer/status.json")
    fun fetchMaintenanceStatus(): Call<MaintenanceNotice>
}
