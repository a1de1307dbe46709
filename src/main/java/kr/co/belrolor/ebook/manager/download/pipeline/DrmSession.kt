/*
 * Bundles the license response, the optional auth helper and common response, the second response,
 * and the download URL and file path for one download, with no behaviour of its own.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

import com.bdb.UnDrmAuthHelper
import kr.co.belrolor.ebook.data.remote.model.base.AResult
import kr.co.belrolor.ebook.data.remote.model.drm.ResLicenseDRM

class DrmSession(
    val authHelper: UnDrmAuthHelper?,
    val resLicenseDRM: ResLicenseDRM,
    val commonResponse: UnDrmAuthHelper.CommonResponse?,
    val secondResponse: AResult,
    val downloadUrl: String,
    val downFilePath: String
)
