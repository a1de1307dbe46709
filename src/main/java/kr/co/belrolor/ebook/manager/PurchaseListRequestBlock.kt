/*
 * Starts one purchase list sync. It decides whether to append, posts the preparing message on the
 * main thread, then runs the bundle sync and the item sync concurrently in the given scope. It
 * waits for both to finish, and the bundle sync receives isAppend as its full-load flag.
 */
package kr.co.belrolor.ebook.manager

import com.garvirio.crema.module.db.`object`.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import app.book.query.BookDbSync

internal suspend fun purchaseListRequestBlock(
    scope: CoroutineScope,
    manager: PurchaseListRequester,
    info: UserInfo,
    preference: MainPreferences,
    appendFlag: Boolean
) {
    val emptyTableFlag = BookDbSync.bookInfoDatabase.recordDao().isPurchaseTableEmpty()

    // 입력값이 false면 테이블 상태와 전체 로드 설정으로 다시 판단
    val isAppend: Boolean
    // A true appendFlag forces append. Otherwise an empty purchase table makes it false, and in
    // any other case it is the inverse of purchaseFullLoad.
    appendFlag.let {
        if (appendFlag) {
            isAppend = true
        } else if (emptyTableFlag) {
            isAppend = false
        } else {
            isAppend = !manager.purchasePreferences.purchaseFullLoad
        }
    }

    // 1. 처리 중이라고
    CoroutineScope(Dispatchers.Main).launch {
        purchaseListPrepareBlock(manager)
    }

    val remote = RemoteApiRepository(manager.context, null)

    //2. 번들부터 처리
    val job1 = scope.async {
        bundleSyncBlock(manager, remote, isAppend)
    }

    // 3. 아이템 목록은 별도의 비동기 처리
    val job2 = scope.async {
        asyncItem(manager, remote, isAppend, emptyTableFlag, info, preference)
    }

    job1.await()
    job2.join()
}
