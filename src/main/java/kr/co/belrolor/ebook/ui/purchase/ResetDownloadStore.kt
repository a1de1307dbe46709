package kr.co.belrolor.ebook.ui.purchase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadRegistry
import kr.co.belrolor.ebook.manager.download.pipeline.PendingDownloadStore
import kr.co.belrolor.ebook.manager.download.pipeline.SetMembershipComparator

fun PurchaseBaseFragment.resetDownloadStore() {
    val setCode = viewmodel.setCode

    // Holding the registry lock keeps the set selection, pending read and removals consistent for
    // other threads that lock the same object.
    synchronized(DownloadRegistry) {
        // 현재 세트에 속한 등록 레코드 UID.
        val setUids = DownloadRegistry.active.values
            .filter { it.bundleCode == setCode }
            .map { it.uid }

        // 보류 저장소에서 TRANSFERRING 상태인 UID 집합. context 가 없으면 빈 집합.
        val storeContext = DownloadRegistry.context
        // Without a context, the comparator gets an empty transferring set.
        val transferringUids = if (storeContext != null) {
            PendingDownloadStore.getQueue(storeContext)
                .filter { it.state == "TRANSFERRING" }
                .map { it.uid }
                .toSet()
        } else {
            emptySet<String>()
        }

        // The comparator only sets the removal order; every uid of the set is removed either way.
        setUids.sortedWith(
            SetMembershipComparator(transferringUids)
        ).forEach { uid ->
            DownloadRegistry.removeRecord(uid)
        }
    }

    //메인 스레드에서 버튼 상태와 목록 갱신
    CoroutineScope(Dispatchers.Main).launch {
        //전체 다운로드 취소 버튼 비활성화
        this@resetDownloadStore.setAllDownCancelButton(false)
        // The UI refresh runs after the lock is released.
        this@resetDownloadStore.notifyDataSetChanged()
    }
}
