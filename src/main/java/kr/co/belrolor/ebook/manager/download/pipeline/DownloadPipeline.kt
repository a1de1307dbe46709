/*
 * Runs a download's DRM work in two calls around the byte transfer, which happens elsewhere.
 * prepareForTransfer first calls openDrmSession on the IO dispatcher, which chains the login
 * check, the licence request, JSON parsing, DRM initialisation and direct-URL lookup. Any failing
 * step returns a FailedState carrying a uid, code and message, and prepareForTransfer turns it
 * into a FailedResult. After the transfer, completeDownload authorises the file on the given path
 * and reports completion. The companion holds a process-wide disabled flag and forwards event
 * logging to DownloadRegistry.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

import android.content.Context
import apiclient.ApiClientFactory
import app.account.SnsLoginStore
import com.bdb.UnDrmAuthHelper
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.remote.model.ContentAuthV4
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.remote.model.base.AResult
import kr.co.belrolor.ebook.data.remote.model.drm.ResLicenseDRM
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.ebook.manager.AuthManager
import net.ellazo.ApiService

/**
 * The steps of one download before and after the transfer: the content licence from the licence
 * service, the DRM session that yields the download URL and file path, and after the transfer the
 * DRM authorisation of the file and the download-complete report.
 */
class DownloadPipeline(private val context: Context) {

    /** [ReadyDownload] with the direct URL and final path, or [FailedResult] with what to report. */
    suspend fun prepareForTransfer(record: PurchaseRecord, tabletOffset: Offset): DownloadTargetState {
        // The when has no else branch, so FailedState and ReadyState are the only cases. A failure
        // returns its result at once; otherwise the session goes on.
        val session = when (val state = openDrmSession(record)) {
            is FailedState -> return FailedResult(state.result)
            is ReadyState -> state.session
        }
        // tabletOffset is only logged; it changes neither the URL nor the path.
        recordEvent("ready: uid=${record.uid} offset=${tabletOffset.value}")
        return ReadyDownload(session.downloadUrl, session.downFilePath)
    }

    /**
     * Runs on the IO dispatcher because the licence request blocks in execute().
     */
    private suspend fun openDrmSession(record: PurchaseRecord): DrmSessionState = withContext(Dispatchers.IO) {
        // Without a stored login the session ends with code -105 before any network call.
        val login = SnsLoginStore.loadSnsLogin()?.loginResult
            ?: return@withContext FailedState(FailResult(record.uid, -105L, "다시 로그인해 주세요."))
        // licenseId is sent empty and summaryType as 1; the other request fields come from the
        // purchase record.
        val contentAuth = ContentAuthV4(context).apply {
            custKey = login.Custkey
            orderNo = record.orderNo
            itemId = record.itemId
            ebookId = record.ebookId
            saleType = record.saleType
            rentPeriod = record.rentPeriod
            licenseId = ""
            summaryType = 1
        }
        val service = ApiClientFactory.create(EbookApiType.EBOOK_SERVICE, 30, ApiService::class.java)
        // Collects the HTTP outcome: Result 0 with the raw body on success, or -1 with a message
        // on a non-2xx reply or an exception.
        val secondResponse = AResult()
        try {
            // A null authToken yields an empty bearer token, and the request is still sent.
            val response = service.callLicenseService("api/v5/Content", contentAuth.toJson(), "Bearer ${login.authToken ?: ""}").execute()
            if (response.isSuccessful) {
                secondResponse.Result = 0
                secondResponse.content = response.body()?.string()
            } else {
                secondResponse.Result = -1
                secondResponse.ErrMsg = "응답이 지연됩니다. 잠시 후 재 시도해 주세요(1017)"
            }
        } catch (e: Exception) {
            secondResponse.Result = -1
            secondResponse.ErrMsg = "네트워크 상태 확인 바랍니다.(1015)"
        }
        if (secondResponse.Result < 0) {
            return@withContext FailedState(FailResult(record.uid, secondResponse.Result.toLong(), secondResponse.ErrMsg ?: ""))
        }
        // A parse exception or null content becomes null here and ends with code -1.
        val drm = runCatching { Gson().fromJson(secondResponse.content, ResLicenseDRM::class.java) }.getOrNull()
            ?: return@withContext FailedState(FailResult(record.uid, -1L, "응답이 지연됩니다. 잠시 후 재 시도해 주세요(1018)"))
        // A parsed licence marked unsuccessful reports the server's own resultCode, with line
        // breaks flattened to spaces and (11) appended.
        if (!drm.isSuccess) {
            return@withContext FailedState(
                FailResult(record.uid, drm.resultCode.toLong(), drm.resultMessage?.replace("\r\n", " ") + "(11)")
            )
        }
        // The helper is configured before init: a device id from the customer key, the licence,
        // the API type and both base paths.
        val helper = UnDrmAuthHelper(context)
        helper.setDeviceID(helper.synchronizedGetEncInfo(login.Custkey))
        helper.setBaseInfo(drm.license)
        helper.setDrmApiType(2)
        // Trimming the trailing slash avoids a double slash later, e.g. base/ becomes base, giving
        // base/name.type.
        val basePath = EbookConfig.getEbookPath(context).removeSuffix("/")
        helper.setDownloadPath(basePath)
        helper.setBookBasePath(basePath)
        // initResult only serves as the failure code when init yields no auth URL or no download
        // URL.
        val initResult = helper.synchronizedInitDRMProcess()
        val downUrl = helper.getDownURL()
        if (helper.getAuthUrl().isNullOrEmpty() || downUrl.isNullOrEmpty()) {
            return@withContext FailedState(FailResult(record.uid, initResult, ""))
        }
        val direct = AuthManager.getRealDownUrl(context, downUrl)
        if (direct?.downloadUrl.isNullOrEmpty()) {
            return@withContext FailedState(FailResult(record.uid, (direct?.resultCode ?: -1).toLong(), direct?.resultMessage ?: ""))
        }
        // For saleType 4 the file goes in a man/ subfolder. The name is the helper's UUID, else
        // the ebook id: saleType 4, UUID abc and type epub give base/man/abc.epub.
        val fileName = (if (record.saleType == 4) "man/" else "") + (helper.getUUID() ?: record.ebookId)
        val downFilePath = "$basePath/$fileName.${helper.getFileType()}"
        // The non-null assertions hold because the check above returned on a null or empty
        // downloadUrl.
        ReadyState(DrmSession(helper, drm, null, secondResponse, direct!!.downloadUrl!!, downFilePath))
    }

    /** DRM authorisation of the transferred file and the download-complete report. */
    fun completeDownload(record: PurchaseRecord, path: String): DownloadResult {
        // A new helper is built here, so this step needs only the record and path, not the
        // session.
        val helper = UnDrmAuthHelper(context)
        val authResult = helper.synchronizedStartAuthDRMProcess(path)
        // A non-zero auth result or a missing book path deletes the transferred file and fails
        // with that code.
        if (authResult != 0L || helper.getDownloadBookPath() == null) {
            File(path).delete()
            return FailResult(record.uid, authResult, "")
        }
        // Completion is reported only after authorisation succeeded.
        AuthManager.reportDownloadComplete(context, record)
        return SuccessResult(record.uid, record.bundleCode, record.title)
    }

    companion object {
        /** Set while downloads must not start (e.g. after the account was removed). */
        @Volatile var disabled = false

        /**
         * Forwards to DownloadRegistry.logEvent, which writes an info log line.
         */
        fun recordEvent(event: String) = DownloadRegistry.logEvent(event)
    }
}
