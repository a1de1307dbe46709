/*
 * Asks the server for the current details of one bundle and passes each response to
 * collectBundleResponse for storage. The request carries the user's custKey, the device ID and a
 * one-entry bundle list, all encoded into one parameter string. The repository flow is collected
 * with collectLatest, so a newer emission cancels any unfinished handling of an older one.
 */
package kr.co.belrolor.ebook.ui.purchase

import app.book.query.BookDbSync
import app.book.query.BundleRecord
import com.garvirio.crema.module.db.DBHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import java.util.HashMap
import app.background.CommonUtils
import android.util.Log as LOG

internal suspend fun PurchaseSetFragment.updateBundleInfo(
    scope: CoroutineScope,
    recordList: BundleRecord
) {
    val recordDao = BookDbSync.bookInfoDatabase.recordDao()
    val context = this@updateBundleInfo.requireContext()
    val pinfo = DBHelper.getInstance(context).al_selectUserInfo_forAladin()
    val paramMapVal = HashMap<String, Any>()
    paramMapVal["custKey"] = pinfo.custKey()
    paramMapVal["deviceId"] = CommonUtils.getDeviceId(context)
    // Only the code is sent, as a list holding one map, for example [{bundleCode: code}].
    paramMapVal["bundleList"] = listOf(mapOf("bundleCode" to recordList.code))
    val jsonparams = CommonUtils.encodeParams(paramMapVal)
    try {
        val remoteApiRepository = RemoteApiRepository(this@updateBundleInfo.requireContext(), null)
        remoteApiRepository.getSingleBundleItemInfo(jsonparams).collectLatest { result ->
            collectBundleResponse(result, recordDao, scope)
        }
    } catch (e: Exception) {
        // Any exception from the request or from storing the result is only logged, so the
        // fragment continues without the update.
        LOG.d("UPDATE_BUNDLE", "PUBLICATION Status Exception:${e.message}")
    }
}
