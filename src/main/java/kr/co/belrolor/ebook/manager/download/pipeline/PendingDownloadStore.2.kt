package kr.co.belrolor.ebook.manager.download.pipeline

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import java.lang.reflect.Type

/**
 * Persists the download queue as one JSON string plus integer counters in SharedPreferences. Each
 * synchronized mutator loads, edits and saves the whole list.
 */
object PendingDownloadStore {

    /**
     * uid is the identity: enqueue never stores two entries with the same uid.
     */
    data class Entry(
        val uid: String,
        val rawPurchaseJson: String,
        var state: String = "WAITING",
        var enqueuedAt: Long = System.currentTimeMillis(),
        var fileName: String? = null,
        var filePath: String? = null,
        var attempts: Int = 0,
        var lastError: String? = null,
        var notifiedAt: Long = 0,
        var transferId: Int? = null
    ) {
        /**
         * Only WAITING and TRANSFERRING survive a load. Any other state is dropped on the next
         * load, and from storage on the next save.
         */
        val isUsable get() = state == "WAITING" || state == "TRANSFERRING"
        fun purchase(): PurchaseRecord = gson.fromJson(rawPurchaseJson, PurchaseRecord::class.java)
    }

    private val gson = Gson()
    private val queueType: Type = object : TypeToken<MutableList<Entry>>() {}.type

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
                queue.add(Entry(uid = record.uid, rawPurchaseJson = gson.toJson(record)))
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

    @Synchronized fun removeEntry(context: Context, uid: String) {
        val queue = loadQueue(context)
        queue.removeAll { it.uid == uid }
        saveQueue(context, queue)
    }

    @Synchronized fun incrementDoneCount(context: Context) { setCounter(context, "batch_done", getCounter(context, "batch_done") + 1) }

    private fun loadQueue(context: Context): MutableList<Entry> {
        val raw = context.storePrefs().getString("queue", null) ?: return mutableListOf()
        // 전체 파싱 실패 시 항목 단위로 다시 읽어 읽을 수 있는 항목만 남긴다.
        val result: List<Entry?> = try {
            // A null parse result, as from a stored "null", is treated as an empty queue.
            gson.fromJson<List<Entry?>>(raw, queueType) ?: mutableListOf()
        } catch (e: Exception) {
            try {
                JsonParser.parseString(raw).asJsonArray
                    .mapNotNull { el -> runCatching { gson.c(el) as Entry }.getOrNull() }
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
