/*
 * Wraps an optional Context and uses it for package lookups, the caller instant-app check, the
 * connectivity service and asset reading. It also registers purchase records for download in the
 * shared DownloadRegistry. The type value matters only in the two-argument constructor: 4 keeps
 * the given context and any other value takes the application context. Context-based methods
 * dereference context with !!, so an instance from the single-int constructor throws
 * NullPointerException on them. The companion helpers need no instance.
 */
package app.database

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.net.ConnectivityManager
import android.os.Binder
import com.google.gson.Gson
import kr.co.belrolor.core.tts.prepocess.nlp.dict.AltCharMapTypeToken
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadRegistry
import kr.co.belrolor.ebook.manager.download.pipeline.PendingDownloadStore
import kr.co.belrolor.ebook.manager.download.pipeline.TransferScheduler

@Suppress("UNCHECKED_CAST")
class DeviceServices {

    val type: Int
    var context: Context? = null

    constructor(type: Int) {
        this.type = type
    }

    /**
     * enabled is not stored; the context is kept exactly as given.
     */
    constructor(context: Context, type: Int, enabled: Boolean) {
        this.type = type
        this.context = context
    }

    constructor(context: Context, type: Int) {
        this.type = type
        when (type) {
            4 -> this.context = context
            else -> this.context = context.applicationContext
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getApplicationInfo2(flags: Int, packageName: String): ApplicationInfo {
        return context!!.packageManager.getApplicationInfo(packageName, flags)
    }
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo2(flags: Int, packageName: String): PackageInfo {
        return context!!.packageManager.getPackageInfo(packageName, flags)
    }
    /**
     * Compares the Binder calling uid with this process's uid. A match asks about this app's own
     * instant-app state; otherwise the package named for the calling uid is checked, and a uid
     * with no name yields false.
     */
    fun isCallerInstantApp(): Boolean {
        var callingPackage: String? = null
        val appContext = context!!
        val callingUid = Binder.getCallingUid()
        val myUid = android.os.Process.myUid()
        if (callingUid == myUid) {
            return appContext.packageManager.isInstantApp
        }
        callingPackage = appContext.packageManager.getNameForUid(Binder.getCallingUid())
        return when {
            callingPackage != null -> appContext.packageManager.isInstantApp(callingPackage)
            else -> false
        }
    }
    fun get(): Any? {
        val appContext = context!!
        // Because of the nullable cast, this returns null when the lookup yields no service.
        return appContext.getSystemService("connectivity") as ConnectivityManager?
    }

    /**
     * Reads the whole asset as UTF-8, and use closes the reader either way. Any exception, such as
     * a missing file, yields an empty string.
     */
    fun readAssetText(fileName: String): String {
        return try {
            context!!.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            e.message
            ""
        }
    }

    /**
     * Same contract as readAssetText, split into lines; a failure gives an empty list.
     */
    fun readAssetLines(fileName: String): List<String> {
        return try {
            context!!.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readLines() }
        } catch (e: Exception) {
            e.message
            emptyList()
        }
    }

    fun addPurchases(purchases: ArrayList<PurchaseRecord>?, extra: PurchaseRecord?) {
        // Copies the list and the single extra record into one snapshot; with neither present, the
        // method returns before touching the registry.
        val snapshot = ArrayList<PurchaseRecord>().apply {
            purchases?.let { addAll(it) }
            extra?.let { add(it) }
        }
        if (snapshot.isEmpty()) return
        // Holding the registry lock keeps the membership checks and map updates consistent for
        // code that also locks on DownloadRegistry.
        synchronized(DownloadRegistry) {
            for (entry in snapshot) {
                // A uid already in purchases or pending is skipped, so a uid repeated within the
                // snapshot is added only once. A new uid is dropped from removed and put into
                // active and pending.
                if (!DownloadRegistry.purchases.containsKey(entry.uid) &&
                    !DownloadRegistry.pending.containsKey(entry.uid)
                ) {
                    DownloadRegistry.removed.remove(entry.uid)
                    DownloadRegistry.active.put(entry.uid, entry)
                    DownloadRegistry.pending.put(entry.uid, entry)
                }
            }
            // The whole snapshot, skipped entries included, goes to PendingDownloadStore when the
            // registry has an app context. Each listener is then notified with true.
            DownloadRegistry.appContext?.let { PendingDownloadStore.enqueue(it, snapshot) }
            DownloadRegistry.listeners.forEach { it.downloadStartEnd(true) }
        }
        // Transfer work is queued outside the lock, and only when this instance has a context and
        // the registry reports it is not ready.
        if (context != null && !DownloadRegistry.isReady()) {
            TransferScheduler.enqueueTransferWork(context!!)
        }
    }
    companion object {
        @JvmStatic
        fun getFingerprintManager(context: Context): FingerprintManager? {
            return when {
                // Devices without the fingerprint feature get null without the service being
                // requested.
                context.packageManager.hasSystemFeature("android.hardware.fingerprint") ->
                    context.getSystemService(FingerprintManager::class.java)
                else -> null
            }
        }
        @JvmStatic
        fun parseJsonMap(json: String): Map<String, Any?> {
            // Parses into the map type from AltCharMapTypeToken. Malformed JSON, or input that
            // parses to null and fails the !! check, falls back to an empty LinkedHashMap.
            return try {
                val type = AltCharMapTypeToken().type
                Gson().fromJson<Map<String, Any?>>(json, type)!!
            } catch (e: Exception) {
                e.message
                LinkedHashMap<String, Any?>()
            }
        }
    }
}
