package kr.co.belrolor.ebook.manager.download.pipeline

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParser
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import java.lang.reflect.Type

/**
 * Persists the download queue as one JSON string plus integer counters in SharedPreferences. Each
 * synchronized mutator loads, edits and saves the whole list.
 *
 * 대기 중인 다운로드 항목을 관리하는 저장소입니다.
 */
object PendingDownloadStore {

    /**
     * 다운로드 대기열 항목(Entry) 데이터 클래스입니다. uid is the identity: enqueue never stores two
     * entries with the same uid.
     */
    data class Entry(
        val uid: String,
        val purchaseJson: String,
        var state: String = "WAITING",
        var downloadId: Long = -1L,
        var downFilePath: String = "",
        var transferPath: String? = null,
        var routeStage: Int = 0,
        var mode: String? = null,
        var totalBytes: Long = -1L,
        var etag: String? = null,
        var enqueuedAt: Long = System.currentTimeMillis(),
        var fileName: String? = null,
        var filePath: String? = null,
        var attempts: Int = 0,
        var lastError: String? = null,
        var notifiedAt: Long = 0,
        var transferId: Int? = null
    ) {
        // Parses purchaseJson on every call; malformed JSON makes Gson throw.
        fun purchase(): PurchaseRecord = gson.fromJson(purchaseJson, PurchaseRecord::class.java)
        // A null mode counts as not HTTP.
        val isHttpMode: Boolean
            get() = mode == "HTTP"

        /**
         * Only WAITING and TRANSFERRING survive a load. Any other state, or an entry Gson left
         * without uid, JSON or state, is dropped on the next load, and from storage on the next save.
         */
        val isUsable get() = !(uid.isNullOrEmpty() || purchaseJson == null || state == null) &&
            (state == "WAITING" || state == "TRANSFERRING")
    }

    private val gson = Gson()
    private val queueType: Type = PendingDownloadListType().type

    private fun Context.storePrefs() = applicationContext.getSharedPreferences("dev4_3306_pending_download", Context.MODE_PRIVATE)

    fun setCounter(context: Context, key: String, value: Int) {
        context.storePrefs().edit().putInt(key, value).apply()
    }

    fun getCounter(context: Context, key: String): Int = context.storePrefs().getInt(key, 0)

    /**
     * Skips uids already queued and repeats within records. batch_total grows only by the number
     * actually added.
     */
    @Synchronized
    fun enqueue(context: Context, records: ArrayList<PurchaseRecord>) {
        val queue = loadQueue(context)
        var added = 0
        records.forEach { record ->
            if (queue.none { e -> e.uid == record.uid }) {
                queue.add(Entry(uid = record.uid, purchaseJson = gson.toJson(record)))
                added++
            }
        }
        saveQueue(context, queue)
        if (added > 0) setCounter(context, "batch_total", getCounter(context, "batch_total") + added)
    }

    /**
     * Each call parses fresh objects, so changing the result does not change storage.
     */
    @Synchronized fun getQueue(context: Context): MutableList<Entry> = loadQueue(context)

    @Synchronized fun findEntry(context: Context, uid: String): Entry? = loadQueue(context).firstOrNull { it.uid == uid }

    @Synchronized
    fun resetToWaiting(context: Context, uid: String) {
        val queue = loadQueue(context)
        // An unknown uid leaves the queue unchanged, but it is still saved.
        queue.firstOrNull { it.uid == uid }?.apply { state = "WAITING" }
        saveQueue(context, queue)
    }

    @Synchronized
    fun markTransferring(context: Context, uid: String) {
        val queue = loadQueue(context)
        queue.firstOrNull { it.uid == uid }?.apply { state = "TRANSFERRING"; attempts++ }
        saveQueue(context, queue)
    }

    @Synchronized fun removeEntry(context: Context, uid: String) {
        val queue = loadQueue(context)
        queue.removeAll { it.uid == uid }
        saveQueue(context, queue)
    }

    @Synchronized fun incrementDoneCount(context: Context) { setCounter(context, "batch_done", getCounter(context, "batch_done") + 1) }

    fun loadQueue(context: Context): MutableList<Entry> {
        val raw = context.storePrefs().getString("queue", null) ?: return mutableListOf()
        // 전체 파싱 실패 시 항목 단위로 다시 읽어 읽을 수 있는 항목만 남긴다.
        val result: List<Entry?> = try {
            // A null parse result, as from a stored "null", is treated as an empty queue.
            gson.fromJson<List<Entry?>>(raw, queueType) ?: mutableListOf()
        } catch (e: Exception) {
            try {
                JsonParser.parseString(raw).asJsonArray
                    .mapNotNull { el -> runCatching { gson.fromJson(el, Entry::class.java) }.getOrNull() }
                    .toMutableList()
            } catch (fallbackError: Exception) {
                mutableListOf()
            }
        }
        return result.filterNotNull().filter { it.isUsable }.toMutableList()
    }

    private fun saveQueue(context: Context, queue: MutableList<Entry>) {
        context.storePrefs().edit().putString("queue", gson.toJson(queue)).apply()
    }
}
