/*
 * Downloads the user's purchase list and turns each purchase into a DownloadEb entry ready for
 * download. requestGetPurchaseList checks the network and the user, then fetches the list on an IO
 * coroutine through requestPurchase. It switches to the main thread to build one DownloadEb per
 * item and pass each to the callback's addDownloadListDb. Results go back through
 * callback.onError: 200 after the list is handed over, and -1 when the network check fails or
 * there is no user. When the local purchase table is empty, flat-rate items are also counted into
 * PurchasePreferences.
 */
package kr.co.belrolor.ebook.manager

import android.content.Context
import com.garvirio.crema.module.db.`object`.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.preference.PurchasePreferences
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.lib.ui.NetworkUtil
import request.RequestDataBuilder

class PurchaseListManager(
    private val context: Context,
    private val userInfo: UserInfo?,
    private val callback: MenuClickListener,
    private val purchasePreferences: PurchasePreferences
) {

    private val purchaseList = ArrayList<PurchaseItem>()

    fun requestGetPurchaseList(isPurchaseTableEmpty: Boolean, mainPreferences: MainPreferences) {
        if (NetworkUtil.isNetworkAvailableToast(context, R.string.Main_toast_not_connect)) {
            if (userInfo != null) {
                CoroutineScope(Dispatchers.IO).launch {
                    // Category, start index and page count are sent empty; the verify key goes
                    // along to the parser.
                    val list = requestPurchase(
                        userInfo.authToken, "",
                        "",
                        "", userInfo.verifyKey
                    )
                    try {
                        BASE_CODE.log()
                        // Reset on every call, but the count below only runs when
                        // isPurchaseTableEmpty is true, so otherwise it stays 0.
                        purchasePreferences.storedMaxPackageCount = 0

                        ALog.v("list sized: ${list.size}", ALog.setTag("CREMA-2682"))
                        BASE_CODE.log()

                        // Items are built and handed to the callback on the main thread, and the
                        // block's value 200 becomes the code reported afterwards.
                        val post = withContext(Dispatchers.Main) {
                            BASE_CODE.log()

                            list.forEach { purchaseItem ->
                                if (isPurchaseTableEmpty) {
                                    BASE_CODE.log()
                                    // An item whose ExpirationType equals the COM_119 string
                                    // counts as one flat-rate item, so three such items leave the
                                    // count at 3.
                                    if (context.getString(R.string.COM_119) == purchaseItem.ExpirationType) {
                                        BASE_CODE.log("총 정액제 수 + 1")
                                        purchasePreferences.storedMaxPackageCount =
                                            purchasePreferences.storedMaxPackageCount + 1
                                    }
                                }

                                val item = DownloadEb()
                                item.cremaId = userInfo?.sUid
                                // Every entry starts as READY.
                                item.status = DownloadEnum.READY

                                item.isUdt = purchaseItem.isUdtUse
                                item.isUdtPackage =
                                    StringUtils.equalsIgnoreCase(purchaseItem.ProductKind, "32")
                                item.cd = purchaseItem.CD
                                item.isDaeYo =
                                    CremaUtil.isDayo(purchaseItem.ExpirationType, context)  // 정액제 구분값
                                item.isPackage =
                                    CremaUtil.isPackage(purchaseItem.ProductKind, context) // 패키지 구분값
                                item.title = purchaseItem.ItemTitle
                                item.quota = purchaseItem.Quota
                                item.quotaCur =
                                    if (purchaseItem.QuotaCur.isNotEmpty()) purchaseItem.QuotaCur else ""
                                item.deltaQuota = purchaseItem.DeltaQuota
                                item.isbn = purchaseItem.ISBN
                                item.isbn13 =
                                    CremaUtil.convertIsbn13(purchaseItem.ISBN)
                                item.isbnEdition = purchaseItem.ISBNEdition
                                item.expireTime = purchaseItem.ExpirationPeriod
                                item.productKind = purchaseItem.ProductKind
                                item.expirationType =
                                    purchaseItem.ExpirationType

                                // The purchase's own VerifyKey is set on the entry, using the
                                // callback's context.
                                item.setPassword(callback.getContext(), purchaseItem.VerifyKey)

                                callback.addDownloadListDb(item)
                            }

                            200
                        }

                        // onError carries the success code as well, with BitmapUtil.TAG sent as
                        // the message.
                        callback.onError(post, BitmapUtil.TAG)
                    } catch (e: java.lang.Exception) {
                        ALog.e(e)
                    }
                }
            } else {
                // Without a user nothing is fetched, and the callback gets -1 with an empty
                // message, the same as when there is no network.
                callback.onError(-1, "")
            }
        } else {
            callback.onError(-1, "")
        }
    }

    /**
     * 구매 목록 조회
     *
     * @param loginToken  로그인 토큰
     * @param categoryID  분류 값
     * @param startIndex  페이징 시작지점값
     * @param pageCount   한페이지 개수
     * @param verifyKey   구매 항목에 사용할 검증 키
     * @return 구매 목록
     */
    private suspend fun requestPurchase(
        loginToken: String,
        categoryID: String,
        startIndex: String,
        pageCount: String,
        verifyKey: String
    ): MutableList<PurchaseItem> {
        // Builds the list request from the login token and paging values and fetches it from the
        // APPLY_ACCESS_ALL_ASHX endpoint. When the fetch returns null, it falls to toThrow on a
        // fixed message instead of parsing.
        val api = RemoteApiRepository(context, EbookApiType.WWW, 0)
        val oReqData = RequestDataBuilder.getPurchaseList(loginToken, categoryID, startIndex, pageCount)
        val result = api.fetchPurchaseList(RemoteApiType.APPLY_ACCESS_ALL_ASHX, oReqData)
            ?: "응답값 없음".toThrow()

        // The reply is read as an XML response string and parsed into purchase items, with
        // verifyKey handed to the parser.
        return RequestDataBuilder.getPurchaseList(
            context,
            BitmapUtil.readAStringXmlResponse(result),
            verifyKey
        )
    }
}
