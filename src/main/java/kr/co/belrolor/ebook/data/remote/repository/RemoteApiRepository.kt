/*
 * Wraps the app's remote calls into blocking, callback and Flow-based operations on top of the
 * `service` and `downloadService` Retrofit interfaces from ApiRepositoryBase. Most methods call
 * `execute()`, which blocks the calling thread, and catch exceptions so that failures come back as
 * result objects carrying a negative code and a user message, or as null. Customer keys and tokens
 * come from `getLoginResult()` on each call. Cover and log uploads run three steps in order:
 * request a presigned URL, PUT the file to it with a separate OkHttp client, then ask the server
 * to verify the stored key. A failure at each step returns "E1", "E2" or "E3" respectively.
 */
package kr.co.belrolor.ebook.data.remote.repository

import android.content.Context
import android.text.TextUtils
import app.background.CommonUtils
import app.book.query.DownCompleteRecord
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kr.co.belrolor.ebook.data.remote.model.DownloadCompletionUpdater
import kr.co.belrolor.ebook.data.remote.model.auth.ALoginResult
import kr.co.belrolor.ebook.sync.`object`.ARespBase
import kr.co.belrolor.ebook.data.remote.model.base.AResult
import kr.co.belrolor.ebook.sync.`object`.AlResponse
import kr.co.belrolor.ebook.data.remote.model.log.PresignedUrlRequest
import kr.co.belrolor.ebook.data.remote.model.log.PresignedUrlResponse
import kr.co.belrolor.ebook.data.remote.model.log.VerifyUploadRequest
import kr.co.belrolor.ebook.data.remote.model.log.VerifyUploadResponse
import kr.co.belrolor.ebook.data.remote.model.purchase.BundleRequest
import kr.co.belrolor.ebook.data.remote.model.purchase.CategoryInfoRequest
import kr.co.belrolor.ebook.data.remote.model.purchase.CategoryInfoResponse
import kr.co.belrolor.ebook.data.remote.model.purchase.GsonObject
import kr.co.belrolor.ebook.sync.`object`.PurchaseList_Req
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.ebook.manager.AuthManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kr.co.belrolor.ebook.sync.`object`.CheckAuth
import kr.co.belrolor.ebook.data.remote.model.calendar.CalendarEbook
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarUpdate
import kr.co.belrolor.ebook.data.remote.model.purchase.BundleResponse
import kr.co.belrolor.ebook.data.remote.model.purchase.ItemResponse
import kr.co.belrolor.ebook.data.remote.model.purchase.PurchaseBundle
import kr.co.belrolor.ebook.data.remote.model.purchase.PurchaseListV4
import kr.co.belrolor.ebook.data.remote.model.purchase.ResultBase
import kr.co.belrolor.ebook.sync.`object`.AppWebCouplingRes
import kr.co.belrolor.ebook.sync.`object`.WebViewStartRes
import okhttp3.MediaType.Companion.toMediaType as toHttpMediaType
import okhttp3.OkHttpClient.Builder as HttpClientBuilder
import okhttp3.Request.Builder as HttpRequestBuilder
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody as HttpResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 원격 API 고수준 연산 Repository
 */
class RemoteApiRepository(
    context: Context,
    type: EbookApiType?
) : ApiRepositoryBase(context, type) {

    /** Callers pass 0 as a third argument; it selects nothing beyond the two-argument form. */
    constructor(context: Context, type: EbookApiType?, flags: Int) : this(context, type)

    /** AuthService call (e.g. "api/v2/device", "CheckAuth"); same as [fetchResult]. */
    fun request(method: String, params: String): AResult = fetchResult(method, params)

    /**
     * Alias of fetchResult: on a 2xx reply the body text lands in AResult.content with Result 0;
     * otherwise Result and ErrMsg carry the error.
     */
    fun requestResult(method: String, params: String): AResult = fetchResult(method, params)

    /**
     * Another alias of fetchResult with the same AuthService call and result mapping.
     */
    fun post(method: String, params: String): AResult = fetchResult(method, params)

    /** PurchaseListService call read as ARespBase; same as [requestAlResponse]. */
    fun requestRespBase(method: String, params: String): ARespBase = requestAlResponse(method, params)

    /** Mobile page call (e.g. "appmng.aspx" on the WWW host); same as [fetchMobileService]. */
    fun requestString(serviceName: String, params: String?): String? = fetchMobileService(serviceName, params)

    /** Install/update history report, sent to AuthService under the request's method name. */
    fun sendHistory(method: String, params: String): AResult = fetchResult(method, params)

    /**
     * Cold flow: each collection builds a new KeyFlow from this repository and the body, and
     * invokes it with the collector. The cast is unchecked, so the CheckAuth element type holds
     * only as far as KeyFlow emits such values.
     */
    @Suppress("UNCHECKED_CAST")
    fun getKey(body: String): Flow<CheckAuth?> =
        flow<Any> { KeyFlow(this@RemoteApiRepository, body)(this) } as Flow<CheckAuth?>

    /**
     * Same pattern as getKey: each collection runs a fresh UidFlow against this repository, and
     * the element type rests on an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    fun getUidApiFlow(): Flow<WebViewStartRes?> =
        flow<Any> { UidFlow(this@RemoteApiRepository)(this) } as Flow<WebViewStartRes?>

    /**
     * Each collection runs a CoupleTokenFlow with the coupling license and uid; the
     * AppWebCouplingRes type is an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    fun getCoupleToken(couplingLicense: String, uid: String): Flow<AppWebCouplingRes> =
        flow<Any> { CoupleTokenFlow(this@RemoteApiRepository, couplingLicense, uid)(this) } as Flow<AppWebCouplingRes>

    /**
     * Each collection runs a SingleBundleItemInfoFlow with the raw params string; the
     * BundleResponse element type is an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    fun getSingleBundleItemInfo(params: String): Flow<BundleResponse> =
        flow<Any> { SingleBundleItemInfoFlow(this@RemoteApiRepository, params)(this) } as Flow<BundleResponse>

    /**
     * Each collection runs an EbookCalendarFlow for the query; compare getEbookCalendarHistory
     * below, which calls the service directly instead.
     */
    @Suppress("UNCHECKED_CAST")
    fun getEbookCalendar(query: String): Flow<CalendarEbook> =
        flow<Any> { EbookCalendarFlow(this@RemoteApiRepository, query)(this) } as Flow<CalendarEbook>

    /** One month's reading calendar read directly; null on a failed reply. */
    suspend fun getEbookCalendarHistory(query: String): CalendarEbook? = service.fetchEbookCalendar(query).body()

    /**
     * Each collection runs an EbookCalendarUpdateFlow for the query; the element type is an
     * unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    fun getEbookCalendarUpdate(query: String): Flow<EbookCalendarUpdate> =
        flow<Any> { EbookCalendarUpdateFlow(this@RemoteApiRepository, query)(this) } as Flow<EbookCalendarUpdate>


    // ==================== AlResponse 반환 서비스 호출 (공통 헬퍼) ====================

    /**
     * Purchase 서비스를 호출하고 결과를 ARespBase로 변환
     * - 실패 시 에러 코드/메시지를 담은 AlResponse JSON을 변환
     * @param method 호출할 서비스 메서드명
     * @param params 요청 파라미터
     * @return ARespBase
     */
    fun requestAlResponse(
        method: String,
        params: String
    ): ARespBase {
        // Holds the error code and message; it is serialized only when no body was read.
        val r = AlResponse()
        // Stays null on every failure path, and that null is what selects r's JSON at the end.
        var responseBody: String? = null
        try {
            val response = this.service.callPurchaseService(method, params).execute()
            // raw().isSuccessful is the OkHttp check for an HTTP status in the 200–299 range.
            if (response.raw().isSuccessful) {
                val body = response.body()
                responseBody = if (body is HttpResponseBody) {
                    body.string()
                } else {
                    ""
                }
            } else {
                // A non-2xx reply is reported as -1, the same code as a connection failure; only
                // the message number differs.
                r.resultCode = -1
                r.resultMessage = "응답이 지연됩니다. 잠시 후 재 시도해 주세요(1017)"
            }
        } catch (e: java.net.MalformedURLException) {
            // Catches are tried in order, so MalformedURLException, ConnectException and
            // SocketTimeoutException get their own codes (-4, -1, -3) before the general
            // IOException and Exception branches catch the rest.
            r.resultCode = -4
            r.resultMessage = "네트워크 상태 확인 바랍니다.(1011)"
            e.toString()
        } catch (e: java.net.ConnectException) {
            r.resultCode = -1
            r.resultMessage = "네트워크 상태 확인 바랍니다.(1012)"
            e.toString()
        } catch (e: SocketTimeoutException) {
            r.resultMessage =  "응답이 지연됩니다. 잠시 후 재 시도해 주세요(1014)"
            r.resultCode = -3
            e.toString()
        } catch (e: IOException) {
            r.resultCode = -1
            r.resultMessage = "네트워크 상태 확인 바랍니다.(1015)"
            e.toString()
        } catch (e: Exception) {
            r.resultCode = -1
            r.resultMessage = "네트워크 상태 확인 바랍니다.(1016)"
            e.toString()
        }
        // Success and failure are both parsed as ARespBase, so callers read errors through the
        // same type. For example, a timeout yields r's JSON with resultCode -3 and the (1014)
        // message.
        val jsonToParse = responseBody ?: r.toJson()
        return Gson().fromJson(jsonToParse, ARespBase::class.java)
    }

    /**
     * 커버 이미지 업로드 (S3 Presigned URL 방식)
     * 1단계: Presigned URL 요청 → 2단계: S3 직접 업로드 → 3단계: 업로드 검증
     */
    fun uploadCover(file: File): Pair<String?, String?> {
        // The name goes both into the presign request and into the verify request.
        val fileName = file.name
        // The default applies when there is no dot. For example, "photo" becomes "jpg" and then
        // image/jpeg, "a.PNG" becomes "png" and then image/png, and "a.gif" falls to image/jpeg.
        val extension = fileName.substringAfterLast(".", "jpg").lowercase()
        val contentType = when (extension) {
            "png" -> "image/png"
            else -> "image/jpeg"
        }

        // 1단계: Presigned URL 요청
        val presignedUrl = "Service/ImageService/cover/presigned-url"
        // Covers send a null ownerId, whereas uploadLog sends the customer id.
        val metaResponse = requestPresignedUrl(
            url = presignedUrl,
            ownerId = null,
            fileName = fileName,
            contentType = contentType,
            fileSize = file.length()
        )

        // Presigned URL 응답 처리
        if (metaResponse?.isSuccess() != true) {
            // A null response, or one whose isSuccess() is false, ends the upload before any bytes
            // are sent.
            return Pair(null, "E1")
        }

        val uploadUrl = metaResponse.uploadUrl
        val s3Key = metaResponse.s3Key

        // Both values are required: uploadUrl is the PUT target, and s3Key is what verifyUpload
        // checks.
        if (uploadUrl == null || s3Key == null) {
            return Pair(null, "E1")
        }

        // 2단계: S3 직접 업로드
        val uploadSuccess = uploadFile(file, uploadUrl, contentType)
        // A false result from uploadFile means a non-2xx PUT or an exception, and both give "E2".
        if (!uploadSuccess) {
            return Pair(null, "E2")
        }

        // 3단계: 업로드 검증
        val verifyUrl = "Service/ImageService/cover/verify"
        val verifyResponse = verifyUpload(
            verifyUrl = verifyUrl,
            ownerId = null,
            s3Key = s3Key,
            fileName = fileName
        )

        // On success the first value is the verified response's url and the second is null; on
        // failure the first is null and the second names the failed step.
        return if (verifyResponse?.isSuccess() == true) {
            Pair(verifyResponse.url, null)
        } else {
            Pair(null, "E3")
        }
    }


    /**
     * Runs the same three steps as uploadCover but returns only an error code; null means all
     * three steps succeeded.
     */
    fun uploadLog(file: File, customerId: Int): String? {
        val fileName = file.name
        // Without a dot the extension defaults to "zip". For example, "app.log" becomes
        // text/plain, while "dump" and "x.tar" both become application/zip.
        val extension = fileName.substringAfterLast(".", "zip").lowercase()
        val contentType = when (extension) {
            "log", "txt" -> "text/plain"
            "zip" -> "application/zip"
            else -> "application/zip"
        }

        // 1단계: Presigned URL 요청
        val presignedUrl = "Service/LogService/log/presigned-url"
        // The customer id is sent as ownerId here and again in the verify request.
        val metaResponse = requestPresignedUrl(
            url = presignedUrl,
            ownerId = customerId,
            fileName = fileName,
            contentType = contentType,
            fileSize = file.length()
        )

        // Presigned URL 응답 처리
        if (metaResponse?.isSuccess() != true) {
            return "E1"
        }

        val uploadUrl = metaResponse.uploadUrl
        val s3Key = metaResponse.s3Key

        if (uploadUrl == null || s3Key == null) {
            return "E1"
        }

        // 2단계: S3 직접 업로드
        val uploadSuccess = uploadFile(file, uploadUrl, contentType)
        if (!uploadSuccess) {
            return "E2"
        }

        // 3단계: 업로드 검증
        val verifyUrl = "Service/LogService/log/verify"
        val verifyResponse = verifyUpload(
            verifyUrl = verifyUrl,
            ownerId = customerId,
            s3Key = s3Key,
            fileName = fileName
        )

        return if (verifyResponse?.isSuccess() == true) {
            // 성공 시 에러 코드 없음
            null
        } else {
            "E3"
        }
    }

    /**
     * Builds the item query map and enqueues GetItem; the method returns at once, before any reply
     * arrives.
     */
    fun requestItem(item_id: Int , uuid : String?, completeListener: (ItemResponse?) -> Any?) {
        val map = HashMap<String, Any>()
        // ItemId is added only when positive, so 0 or a negative id sends no ItemId key.
        if (item_id > 0) {
            map["ItemId"] = item_id
        }
        val isbn: String? = null
        if (!TextUtils.isEmpty(isbn)) {
            map["ISBN"] = Integer.valueOf(isbn)
        }
        // UUID is added only when non-empty and must be a decimal integer string, because
        // Integer.valueOf throws NumberFormatException on the calling thread before the request is
        // enqueued.
        if (!TextUtils.isEmpty(uuid)) {
            map["UUID"] = Integer.valueOf(uuid)
        }
        val loginResult = getLoginResult()
        // With no login result, the safe call yields null, and toString() on it gives the literal
        // text "null" as the token.
        val token = loginResult?.Token.toString()

        // The app version and the numeric appId travel with the request alongside the token.
        val version = CommonUtils.appVersion(context)

        // Asynchronous: the result reaches completeListener through the callback below, not through
        // a return value.
        service.fetchItem(
            "GetItem",
            token,
            map.toMap(),
            version,
            Integer.parseInt(appId)
        ).enqueue(object : Callback<ItemResponse> {
            // Only an answer reaches the listener (the player's cover update reads its result); a
            // non-2xx reply or a failure leaves the book's cover as it is.
            override fun onResponse(call: Call<ItemResponse>, response: Response<ItemResponse>) {
                if (response.isSuccessful) response.body()?.let { completeListener.invoke(it) }
            }

            override fun onFailure(call: Call<ItemResponse>, t: Throwable) {
            }
        })
    }

    /**
     * 번들 콘텐츠 요청
     */
    fun requestBundle(item_id: Int, syncDate: String): Response<PurchaseBundle>? {
        // The bundle request needs the login's Custkey; without one, bundleRequest stays null and
        // a null JSON string is passed to fetchBundle.
        val loginResult = getLoginResult()
        val guid = loginResult?.Custkey
        val bundleRequest: GsonObject? = guid?.let {
            BundleRequest(
                it,
                CommonUtils.getDeviceId(context),
                syncDate,
                item_id
            )
        }
        // Any exception yields null, but a non-2xx reply is still returned as a Response, so
        // callers must check isSuccessful themselves.
        return try {
            val jsonString = bundleRequest?.toJson()
            downloadService.fetchBundle(jsonString, getAuthHeader()).execute()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Only syncDate and chunkRowNumber are taken from orgReq; custKey and deviceId are always
     * refilled from the login result and the device.
     */
    fun requestPurchaseList(orgReq: PurchaseList_Req): Response<PurchaseListV4>? {
        val req = PurchaseList_Req()
        val loginResult = getLoginResult()
        req.custKey = loginResult?.Custkey
        req.syncDate = orgReq.syncDate
        req.deviceId = CommonUtils.getDeviceId(context)
        req.chunkRowNumber = orgReq.chunkRowNumber

        // The customer id is derived from authToken via AuthManager. If the login result or the
        // token is null, the let yields null and toString() sends the text "null".
        val loginApiResult = getLoginResult()
        val customerId = loginApiResult?.authToken?.let {
            AuthManager.getCustomerId(it)
        }.toString()
        // Returns the Response for any HTTP status; null only when execute() throws.
        return try {
            service.listPurchases(customerId, req.toJson(), getAuthHeader()).execute()
        } catch (e: Exception) {
            null
        }
    }


    /** The names of the categories (cat1, cat2) of the reader's purchases; null on any failure. */
    fun requestCategoryInfo(): CategoryInfoResponse? = try {
        // A missing login still sends the request, with an empty custKey. body() is null for a
        // non-2xx reply, so both that and an exception give null.
        val custKey = getLoginResult()?.Custkey ?: ""
        service.fetchCategoryInfo(CategoryInfoRequest(custKey, CommonUtils.getDeviceId(context)).toJson()).execute().body()
    } catch (e: Exception) {
        null
    }




    // ==================== Presigned URL Helpers ====================

    /**
     * 1단계: Presigned URL 요청
     */
    fun requestPresignedUrl(
        url: String,
        ownerId: Int?,
        fileName: String,
        contentType: String,
        fileSize: Long
    ): PresignedUrlResponse? {
        // Serializes the request with Gson and posts it. A non-2xx reply, a null body or any
        // exception all return null, which uploadCover and uploadLog map to "E1".
        try {
            val request = PresignedUrlRequest(ownerId, fileName, contentType, fileSize)
            val jsonBody = Gson().toJson(request)

            val response = service.postUrlWithBody(url, jsonBody).execute()

            // The body is read only on a 2xx reply; string() consumes the stream, so it can be
            // read just once.
            val jsonString = if (response.raw().isSuccessful) {
                response.body()?.string()
            } else {
                null
            }

            if (jsonString != null) {
                return Gson().fromJson(jsonString, PresignedUrlResponse::class.java)
            }
        } catch (e: Exception) {
            e.toString()
        }
        return null
    }

    /**
     * 3단계: 업로드 검증
     */
    fun verifyUpload(
        verifyUrl: String,
        ownerId: Int?,
        s3Key: String,
        fileName: String
    ): VerifyUploadResponse? {
        try {
            // The verify request carries the same ownerId and file name as the presign step, plus
            // the s3Key that step returned.
            val verifyReq = VerifyUploadRequest(
                ownerId = ownerId,
                s3Key = s3Key,
                originalFileName = fileName
            )
            val verifyJson = Gson().toJson(verifyReq)
            val verifyResponse = service.postUrlWithJsonBody(verifyUrl, verifyJson).execute()

            // A non-2xx reply, a null body or an exception all fall through to null, which the
            // upload methods map to "E3".
            if (verifyResponse.raw().isSuccessful) {
                val jsonString = verifyResponse.body()?.string()
                if (jsonString != null) {
                    return Gson().fromJson(jsonString, VerifyUploadResponse::class.java)
                }
            }
        } catch (e: Exception) {
            e.toString()
        }
        return null
    }

    // ==================== fetch 메서드들 ====================

    fun fetchResult(url: String, sendMsg: String): AResult {
        // AResult is filled in place: Result 0 is set first on a 2xx reply and overwritten with -1
        // if the body is not a ResponseBody.
        val r = AResult()
        try {
            // Unlike fetchResultWithParam, this call also passes getAuthHeader().
            val response = service.callAuthService(url, sendMsg, getAuthHeader()).execute()
            if (response.raw().isSuccessful) {
                r.Result = 0
                val body = response.body()
                if (body is HttpResponseBody) {
                    r.content = body.string()
                } else {
                    // A 2xx reply whose body is not a ResponseBody is reported as (1018), separate
                    // from the (1017) non-2xx case.
                    r.Result = -1
                    r.ErrMsg = "응답이 지연됩니다. 잠시 후 재 시도해 주세요(1018)"
                }
            } else {
                r.Result = -1
                r.ErrMsg = "응답이 지연됩니다. 잠시 후 재 시도해 주세요(1017)"
            }
        } catch (e: java.net.MalformedURLException) {
            r.Result = -4
            r.ErrMsg = "네트워크 상태 확인 바랍니다.(1011)"
            e.toString()
        } catch (e: java.net.ConnectException) {
            r.Result = -1
            r.ErrMsg = "네트워크 상태 확인 바랍니다.(1012)"
            e.toString()
        } catch (e: SocketTimeoutException) {
            r.ErrMsg = "응답이 지연됩니다. 잠시 후 재 시도해 주세요(1014)"
            r.Result = -3
            e.toString()
        } catch (e: IOException) {
            r.Result = -1
            r.ErrMsg = "네트워크 상태 확인 바랍니다.(1015)"
            e.toString()
        } catch (e: Exception) {
            r.Result = -1
            r.ErrMsg = "네트워크 상태 확인 바랍니다.(1016)"
            e.toString()
        }
        return r
    }

    /**
     * Uses the same result mapping as fetchResult but goes through
     * downloadService.callEbookCaseService without an auth header; a null sendMsg is sent as an
     * empty string.
     */
    fun fetchResultWithParam(url: String, sendMsg: String?): AResult {
        val r = AResult()
        try {
            val response = downloadService.callEbookCaseService(
                url,
                sendMsg ?: ""
            ).execute()
            if (response.raw().isSuccessful) {
                r.Result = 0
                val body = response.body()
                if (body is HttpResponseBody) {
                    r.content = body.string()
                } else {
                    r.Result = -1
                    r.ErrMsg = "응답이 지연됩니다. 잠시 후 재 시도해 주세요(1018)"
                }
            } else {
                r.Result = -1
                r.ErrMsg = "응답이 지연됩니다. 잠시 후 재 시도해 주세요(1017)"
            }
        } catch (e: java.net.MalformedURLException) {
            r.Result = -4
            r.ErrMsg = "네트워크 상태 확인 바랍니다.(1011)"
            e.toString()
        } catch (e: java.net.ConnectException) {
            r.Result = -1
            r.ErrMsg = "네트워크 상태 확인 바랍니다.(1012)"
            e.toString()
        } catch (e: SocketTimeoutException) {
            r.ErrMsg = "응답이 지연됩니다. 잠시 후 재 시도해 주세요(1014)"
            r.Result = -3
            e.toString()
        } catch (e: IOException) {
            r.Result = -1
            r.ErrMsg = "네트워크 상태 확인 바랍니다.(1015)"
            e.toString()
        } catch (e: Exception) {
            r.Result = -1
            r.ErrMsg = "네트워크 상태 확인 바랍니다.(1016)"
            e.toString()
        }
        return r
    }

    // ==================== String 반환 서비스 호출 (공통 헬퍼) ====================

    /**
     * Scrap 서비스를 호출하고 결과를 String으로 반환
     * @param method 호출할 서비스 메서드명
     * @param params 요청 파라미터
     * @return JSON 문자열 또는 에러 시 AlResponse JSON
     */
    fun fetchStringResult(
        method: String,
        params: String
    ): String {
        // On a 2xx reply the body text is returned directly. A non-2xx reply sets nothing on r, so
        // the returned JSON carries AlResponse's default code and message.
        val r = AlResponse()
        try {
            val response = this.service.callScrapService(method, params).execute()
            if (response.raw().isSuccessful) {
                val body = response.body()
                return if (body is HttpResponseBody) {
                    body.string()
                } else {
                    ""
                }
            }
        } catch (e: java.net.MalformedURLException) {
            r.resultCode = -4
            r.resultMessage = "네트워크 상태 확인 바랍니다.(1011)"
            e.toString()
        } catch (e: java.net.ConnectException) {
            r.resultCode = -1
            r.resultMessage = "네트워크 상태 확인 바랍니다.(1012)"
            e.toString()
        } catch (e: SocketTimeoutException) {
            r.resultMessage =  "응답이 지연됩니다. 잠시 후 재 시도해 주세요(1014)"
            r.resultCode = -3
            e.toString()
        } catch (e: IOException) {
            r.resultCode = -1
            r.resultMessage = "네트워크 상태 확인 바랍니다.(1015)"
            e.toString()
        } catch (e: Exception) {
            r.resultCode = -1
            r.resultMessage = "네트워크 상태 확인 바랍니다.(1016)"
            e.toString()
        }
        return r.toJson()
    }

    /**
     * Builds a path like "/m/mservice/appmng.aspx?k=v". Null or empty params still leave a
     * trailing "?", as in "/m/mservice/appmng.aspx?".
     */
    fun fetchMobileService(serviceName: String, params: String?): String? {
        try {
            val query = if (params.isNullOrEmpty()) "" else params
            val url = "/m/mservice/${serviceName}?$query"
            // body() is null for a non-2xx reply, and that case, like any swallowed exception,
            // returns null.
            val body = service.postUrlOnly(url).execute().body()
            if (body != null) {
                return body.string()
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Helpers that need no instance state of their own; sendDownloadCompletion takes the
     * repository explicitly for its context and downloadService.
     */
    companion object {

        /**
         * Download Complete 업데이트 전송
         */
        fun sendDownloadCompletion(
            repo: RemoteApiRepository,
            custKey: String,
            info: DownCompleteRecord? = null,
            infoList: List<DownCompleteRecord>? = null
        ): Response<ResultBase>? {
            // A single info takes precedence over infoList. When both are null, only custKey is
            // set before serialization.
            val downloadComplete = DownloadCompletionUpdater(repo.context).apply {
                this.custKey = custKey
                if (info != null) {
                    setDownloadCompleteInfo(info)
                } else if (infoList != null) {
                    setDownloadCompleteList(infoList)
                }
            }
            try {
                // Returns the Response for any HTTP status; null only when building or executing
                // the call throws.
                return repo.downloadService.downloadContent(downloadComplete.toJson(), getAuthHeader()).execute()
            } catch (e: Exception) {
                return null
            }
        }

        /**
         * S3 파일 업로드 (Presigned URL PUT 요청)
         *
         * @param file 업로드할 파일
         * @param uploadUrl S3 Presigned Upload URL
         * @param contentType 파일 Content-Type
         * @return 성공 여부
         */
        fun uploadFile(file: File, uploadUrl: String, contentType: String): Boolean {
            // Sends the file as the raw body of an HTTP PUT to the presigned URL, outside the
            // Retrofit services.
            try {
                // The media type is parsed from contentType, and the body reads from the file when
                // the request is written.
                val body = file.asRequestBody(contentType.toHttpMediaType())

                val request = HttpRequestBuilder()
                    .url(uploadUrl)
                    .put(body)
                    .addHeader("Content-Type", contentType)
                    .build()

                // A new client is built on each call, with 60-second connect, write and read
                // timeouts to allow for large files.
                val httpClient = HttpClientBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build()

                // FirebasePerfOkHttpClient.execute runs the call synchronously while letting
                // Firebase Performance record it.
                val response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request))

                // use closes the response after reading its status; only a 2xx status counts as
                // success.
                return response.use { it.isSuccessful }
            } catch (e: Exception) {
                e.toString()
                // Any exception, including a timeout or an unreadable file, returns false, which
                // the upload methods report as "E2".
                return false
            }
        }
    }
}
