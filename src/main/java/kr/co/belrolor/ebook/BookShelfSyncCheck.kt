/*
 * Asks the server how many bookshelves the current user has, then passes that count and two local
 * database counts to handleBookShelfSyncResult on the main thread. BookshelfSync.isSyncing works
 * as a guard. If it is already set, no request is made and -100 is passed on. Otherwise it is set
 * for the request and cleared on every way out. The request and both database reads run on the
 * calling thread, and only the result handling is posted to Dispatchers.Main.
 */
package kr.co.belrolor.ebook

import com.google.gson.Gson
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.remote.model.base.AResult
import kr.co.belrolor.ebook.data.remote.model.bookcase.EbookCaseReq
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.ebook.manager.BookshelfSync
import listener.FragmentRef

/** 서버 책장 수를 조회한 뒤 메인 스레드에서 결과를 처리한다.
 * 조회 결과는 -100이면 동기화 진행 중, -1이면 에러, 그 외에는 서버에 등록된 책장 수 */

    fun startBookShelfSyncCheck(
        activity: MainActivity,
        fromSettings: Boolean,
        callback: FragmentRef?
    ) {

        val cloudCount: Int = if (BookshelfSync.isSyncing) {
            -100
        } else {
            run {
                try {
                    // Set before the request so that a second call made while this one runs gets
                    // -100 instead of starting another request.
                    BookshelfSync.isSyncing = true
                    val info: UserInfo = DBHelper.getInstance(activity).al_selectUserInfo_forAladin()
                    val req = EbookCaseReq(activity)
                    req.custKey = info.custKey()
                    val result: AResult = RemoteApiRepository(activity, null, 0)
                        .request("RequestEbookCaseLastInfo", req.toJson())
                    // Only a non-negative Result is read. A negative Result falls through to the
                    // shared failure path below.
                    if (result.Result >= 0) {
                        val map = HashMap<String, Any>()
                        // Parsing into an untyped map makes Gson return JSON numbers as Double,
                        // which is why the count is cast to Double next.
                        val resultMap = Gson().fromJson(result.content, map.javaClass)
                        // A reply without custKey is treated as a failure and yields -1, even if
                        // it carries a count.
                        if (resultMap.containsKey("custKey")) {
                            // If ebookCaseCount is absent or not a number, the cast throws and the
                            // catch swallows it. The result is then -1. For example, 3 in the JSON
                            // arrives as 3.0 and becomes 3.
                            val count = resultMap["ebookCaseCount"] as Double
                            BookshelfSync.isSyncing = false
                            return@run count.toInt()
                        }
                    }
                } catch (e: Exception) {
                }
                // Reached on every failure path (negative Result, no custKey, any exception), so
                // the flag is always cleared before -1 is returned.
                BookshelfSync.isSyncing = false
                -1
            }
        }

        // The handler uses these two counts to decide whether to ask the user before syncing.
        val localOnlyCount = DBHelper.getInstance(activity).selectBookInfoAllCount_notUserbook()

        val blockCount = DBHelper.getInstance(activity).bookShelfCount_userMake

        activity.supportFragmentManager.fragments.size
        CoroutineScope(Dispatchers.Main).launch {
            handleBookShelfSyncResult(
                activity,
                cloudCount,
                callback, localOnlyCount, blockCount, fromSettings
            )
        }
    }
