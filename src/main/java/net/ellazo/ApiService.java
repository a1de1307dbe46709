package net.ellazo;

import network.HttpConstants;
import network.HttpResponseBody;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import kr.co.belrolor.ebook.data.remote.model.auth.CheckAuth;
import kr.co.belrolor.ebook.data.remote.model.base.BaseResponse;
import kr.co.belrolor.ebook.data.remote.model.base.BaseSimpleResponse;
import kr.co.belrolor.ebook.data.remote.model.calendar.CalendarEbook;
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarUpdate;
import kr.co.belrolor.ebook.data.remote.model.log.ImageShareLog;
import kr.co.belrolor.ebook.data.remote.model.max.AuthorDto;
import kr.co.belrolor.ebook.data.remote.model.max.CategoryDto;
import kr.co.belrolor.ebook.data.remote.model.max.MaxLikeDto;
import kr.co.belrolor.ebook.data.remote.model.max.OverviewDto;
import kr.co.belrolor.ebook.data.remote.model.max.ProductDetailDto;
import kr.co.belrolor.ebook.data.remote.model.max.ProductItemDto;
import kr.co.belrolor.ebook.data.remote.model.max.RecommendDto;
import kr.co.belrolor.ebook.data.remote.model.max.SeriesResponseDto;
import kr.co.belrolor.ebook.data.remote.model.max.TagDto;
import kr.co.belrolor.ebook.data.remote.model.max.TagSearchDto;
import kr.co.belrolor.ebook.data.remote.model.noti.MaintenanceNotice;
import kr.co.belrolor.ebook.data.remote.model.noti.NotiResponse;
import kr.co.belrolor.ebook.data.remote.model.purchase.BundleResponse;
import kr.co.belrolor.ebook.data.remote.model.purchase.CategoryInfoResponse;
import kr.co.belrolor.ebook.data.remote.model.purchase.ItemResponse;
import kr.co.belrolor.ebook.data.remote.model.purchase.PurchaseBundle;
import kr.co.belrolor.ebook.data.remote.model.purchase.PurchaseListV4;
import kr.co.belrolor.ebook.data.remote.model.purchase.ResultBase;
import kr.co.belrolor.ebook.data.remote.model.tts.TTSModelResponse;
import kr.co.belrolor.ebook.data.remote.model.web.AppWebCouplingRes;
import kr.co.belrolor.ebook.data.remote.model.web.WebViewStartRes;

import http.Body;
import http.FieldMap;
import http.FormUrlEncoded;
import http.GET;
import http.Header;
import http.Headers;
import http.POST;
import http.Path;
import http.Query;
import http.QueryMap;
import http.Streaming;
import http.Url;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Retrofit declarations. Methods returning Call run only when executed or enqueued; those taking a
 * Continuation are suspend functions returning the Response, so non-2xx statuses arrive as values
 * instead of exceptions.
 */
public interface ApiService {

    /**
     * With encoded = true the method name is inserted as given, so a slash adds path segments and
     * callers must pre-encode reserved characters.
     */
    @Headers("Content-Type: application/json")
    @POST("Service/EbookCaseService/secure/{method}")
    Call<HttpResponseBody> callEbookCaseService(
            @Path(encoded = true, value = "method") String method,
            @Body String body);

    /**
     * Uses the .svc form of the path, so callEbookCaseService cannot stand in for it.
     */
    @Headers("Content-Type: application/json")
    @POST("Service/EbookCaseService.svc/secure/RequestEbookCaseImageInfo")
    Call<HttpResponseBody> fetchEbookCaseImageInfo(@Body String body);

    /**
     * No body or content type is declared, so the POST goes out with an empty body.
     */
    @POST("Service/EbookCaseService/secure/ServerTime")
    Call<HttpResponseBody> fetchServerTime();

    /**
     * The fixed Content-Type labels the String body as JSON; a null authorization leaves the
     * header out.
     */
    @Headers("Content-Type: application/json")
    @POST("Service/PurchaseListService/secure/api/v5/PurchaseList/{suffix}")
    Call<PurchaseListV4> listPurchases(
            @Path(encoded = true, value = "suffix") String suffix,
            @Body String body,
            @Header("Authorization") String authorization);

    @Headers("Content-Type: application/json")
    @POST("Service/PurchaseListService/secure/api/v2/bundle")
    Call<PurchaseBundle> fetchBundle(
            @Body String body,
            @Header("Authorization") String authorization);

    /**
     * The Continuation must stay the last parameter for Retrofit to treat this as a suspend call.
     */
    @Headers("Content-Type: application/json")
    @POST("Service/EbookCalendarService.svc/secure/RequestEbookCalendarUpdate")
    Object updateEbookCalendar(
            @Body String body,
            Continuation<? super Response<EbookCalendarUpdate>> continuation);

    @Headers("Content-Type: application/json")
    @POST("Service/EbookCalendarService.svc/secure/RequestEbookCalendar")
    Object fetchEbookCalendar(
            @Body String body,
            Continuation<? super Response<CalendarEbook>> continuation);

    @Headers("Content-Type: application/json")
    @POST("Service/AuthService/secure/{method}")
    Call<HttpResponseBody> callAuthService(
            @Path(encoded = true, value = "method") String method,
            @Body String body,
            @Header("Authorization") String authorization);

    @Headers("Content-Type: application/json")
    @POST("Service/AuthService/secure/CheckAuth")
    Object checkAuth(
            @Body String body,
            Continuation<? super Response<CheckAuth>> continuation);

    @Headers("Content-Type: application/json")
    @POST("Service/PurchaseListService/secure/GetCategoryInfo")
    Call<CategoryInfoResponse> fetchCategoryInfo(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("Service/NotiService/secure/api/v2/noti")
    Call<NotiResponse> fetchNotifications(
            @Body String body,
            @Header("Authorization") String authorization);

    @Headers("Content-Type: application/json")
    @POST("Service/NotiService.svc/secure/RequestNotiMessageUpdate")
    Call<NotiResponse> updateNotiMessages(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("Service/NotiService.svc/secure/RequestNotiMessageDelete")
    Call<NotiResponse> deleteNotiMessage(
            @Body String body,
            @Header("Authorization") String authorization);

    @Headers("Content-Type: application/json")
    @POST("Service/ScrapService/secure/{method}")
    Call<HttpResponseBody> callScrapService(
            @Path(encoded = true, value = "method") String method,
            @Body String body);

    @Headers("Content-Type: application/json")
    @POST("Service/ScrapService.svc/secure/RequestImageShareLog")
    Call<ImageShareLog> postImageShareLog(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("Service/ScrapService/secure/SetOpenReading")
    Call<ResultBase> setOpenReading(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("Service/LicenseService/secure/api/Content/download")
    Call<ResultBase> downloadContent(
            @Body String body,
            @Header("Authorization") String authorization);

    @Headers("Content-Type: application/json")
    @POST("Service/LicenseService/secure/{method}")
    Call<HttpResponseBody> callLicenseService(
            @Path(encoded = true, value = "method") String method,
            @Body String body,
            @Header("Authorization") String authorization);

    @Headers("Content-Type: application/json")
    @POST("Service/PurchaseListService/secure/{method}")
    Call<HttpResponseBody> callPurchaseService(
            @Path(encoded = true, value = "method") String method,
            @Body String body);

    @Headers("Content-Type: application/json")
    @POST("Service/LogService/log/error")
    Call<HttpResponseBody> logError(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("Service/ImageService/secure/models/onnx-url")
    Object fetchOnnxModelUrl(
            @Body String body,
            @Header("Authorization") String authorization,
            Continuation<? super Response<TTSModelResponse>> continuation);

    /**
     * Parameters go in the query string of a bodyless POST; a null version or partnerCode is
     * omitted, while a null value inside params makes request building fail.
     */
    @POST("product.aspx")
    Call<ItemResponse> fetchItem(
            @Query("method") String method,
            @Query("token") String token,
            @QueryMap Map<String, Integer> params,
            @Query("version") String version,
            @Query("PartnerCode") Integer partnerCode);

    @Headers("Content-Type: application/json")
    @POST("Service/PurchaseListService/secure/api/v2/bundle/item")
    Object fetchBundleItem(
            @Body String body,
            @Header("Authorization") String authorization,
            Continuation<? super Response<BundleResponse>> continuation);

    /**
     * The query string is fixed inside the relative URL, so the Continuation is the only argument.
     */
    @Headers("Content-Type: application/json")
    @POST("mservice/applogin.aspx?method=WebViewStart&partnerCode=YOUR_PARTNER_CODE")
    Object startWebView(Continuation<? super Response<WebViewStartRes>> continuation);

    /**
     * Fields are sent as a form-encoded body; a null key or value in the map makes Retrofit reject
     * the call.
     */
    @FormUrlEncoded
    @POST("mservice/applogin.aspx")
    Object webViewCoupling(
            @FieldMap Map<String, String> fields,
            Continuation<? super Response<AppWebCouplingRes>> continuation);

    @Headers("Content-Type: application/json")
    @POST
    Call<HttpResponseBody> postUrlWithJsonBody(
            @Url String url,
            @Body String body);

    /**
     * With no fixed header, the content type comes from the converter for HttpConstants.
     */
    @POST
    Call<HttpResponseBody> postUrlWithHttpConstants(
            @Url String url,
            @Body HttpConstants body);

    @POST
    Call<HttpResponseBody> postUrlOnly(@Url String url);

    @Headers("Content-Type: application/json")
    @POST
    Call<HttpResponseBody> postUrlWithBody(
            @Url String url,
            @Body String body);

    @POST
    Call<HttpResponseBody> postUrlWithAuth(
            @Url String url,
            @Header("Authorization") String authorization);

    /**
     * The body is handed back unbuffered; the caller must read and close it to release the
     * connection.
     */
    @GET
    @Streaming
    Object downloadStream(
            @Url String url,
            Continuation<? super Response<HttpResponseBody>> continuation);

    /**
     * A null searchTerm, suggestTerm or sort is left out of the query; the int paging values are
     * always sent.
     */
    @GET("api/appviewer/items")
    Object searchItems(
            @Query("pageM.filter.searchWord") String searchTerm,
            @Query("pageM.filter.suggestWord") String suggestTerm,
            @Query("pageM.sort") Integer sort,
            @Query("pageM.pageSize") int pageSize,
            @Query("pageM.pageIndex") int pageIndex,
            Continuation<? super Response<BaseResponse<List<ProductItemDto>>>> continuation);

    @GET("api/appviewer/tagsearch")
    Object searchTags(
            @Query("tag") String tag,
            @Query("pageM.pageSize") int pageSize,
            @Query("pageM.pageIndex") int pageIndex,
            @Query("pageM.sort") Integer sort,
            Continuation<? super Response<BaseResponse<List<TagSearchDto>>>> continuation);

    @GET("api/appviewer/{itemid}")
    Object fetchProductDetail(
            @Path("itemid") int itemId,
            Continuation<? super Response<BaseSimpleResponse<ProductDetailDto>>> continuation);

    /**
     * The boolean body is serialized by the configured converter; fetchLikes reads the same path
     * with GET.
     */
    @Headers("Content-Type: application/json")
    @POST("api/appviewer/{itemId}/likes")
    Object setLike(
            @Path("itemId") int itemId,
            @Body boolean like,
            Continuation<? super Response<BaseSimpleResponse<Object>>> continuation);

    @GET("api/appviewer/{itemId}/likes")
    Object fetchLikes(
            @Path("itemId") int itemId,
            Continuation<? super Response<BaseSimpleResponse<MaxLikeDto>>> continuation);

    @GET("api/appviewer/{itemid}/authors")
    Object fetchAuthors(
            @Path("itemid") int itemId,
            Continuation<? super Response<BaseSimpleResponse<List<AuthorDto>>>> continuation);

    @GET("api/appviewer/{itemid}/categories")
    Object fetchCategories(
            @Path("itemid") int itemId,
            Continuation<? super Response<BaseSimpleResponse<List<CategoryDto>>>> continuation);

    @GET("api/appviewer/{itemid}/series")
    Object fetchSeries(
            @Path("itemid") int itemId,
            Continuation<? super Response<BaseSimpleResponse<SeriesResponseDto>>> continuation);

    @GET("api/appviewer/{itemid}/overview")
    Object fetchOverview(
            @Path("itemid") int itemId,
            Continuation<? super Response<BaseSimpleResponse<OverviewDto>>> continuation);

    @POST("api/appviewer/items/{itemId}")
    Object addToItems(
            @Path("itemId") int itemId,
            Continuation<? super Response<BaseSimpleResponse<Object>>> continuation);

    @POST("api/appviewer/uninterestitem/{itemId}")
    Object unmarkUninterested(
            @Path("itemId") int itemId,
            Continuation<? super Response<BaseSimpleResponse<Object>>> continuation);

    @GET("api/appviewer/ai/recommend")
    Object fetchAiRecommendations(
            @Query("start") int start,
            @Query("returnCount") int returnCount,
            Continuation<? super Response<BaseSimpleResponse<List<RecommendDto>>>> continuation);

    @GET("api/appviewer/ai/tag")
    Object fetchAiTags(
            Continuation<? super Response<BaseResponse<List<TagDto>>>> continuation);

    /**
     * Resolved against the base URL like every other relative path here.
     */
    @GET("eviewer/status.json")
    Call<MaintenanceNotice> fetchMaintenanceStatus();
}
