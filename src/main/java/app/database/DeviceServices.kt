package app.database

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.hardware.fingerprint.FingerprintManager
import android.net.ConnectivityManager
import android.os.Binder
import android.os.CancellationSignal
import androidx.fragment.app.L_2
import transport.ClockModule
import transport.TimeSource
import transport.TransportComponent
import com.google.android.datatransport.runtime.TransportRuntime_Factory
import com.google.android.datatransport.runtime.backends.CreationContextFactory_Factory
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler_Factory
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader_Factory
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer_Factory
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory
import com.google.common.reflect.j
import com.google.gson.Gson
import inject.ContextFactory
import inject.DoubleCheck
import loader.ModelLoaderFactory
import auth.AuthCallback
import cancellation.CancellationHolder
import drawable.DrawableTintCompat
import emoji.Initializer
import emoji.NamedThreadFactory
import scheduling.SchedulingModule
import persistence.StoreConfig
import kr.co.belrolor.core.tts.prepocess.nlp.dict.AltCharMapTypeToken
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadRegistry
import kr.co.belrolor.ebook.manager.download.pipeline.PendingDownloadStore
import kr.co.belrolor.ebook.manager.download.pipeline.TransferScheduler
import time.TimeSourceHolder
import app.background.MultiTaskRunnable
import model.ContentModelLoader
import model.ModelLoader
import model.ModelLoaderRegistry
import model.ResourceModelLoader
import model.Supplier
import java.io.InputStream
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.Mac
import java.security.Signature

@Suppress("UNCHECKED_CAST")
class DeviceServices : Initializer, ModelLoaderFactory, Supplier {

    val type: Int
    var context: Context? = null

    constructor(type: Int) {
        this.type = type
    }

    constructor(context: Context, type: Int, enabled: Boolean) {
        this.type = type
        this.context = context
    }

    /**
     * Type 4 keeps the passed context. Every other type keeps only its application context.
     */
    constructor(context: Context, type: Int) {
        this.type = type
        when (type) {
            4 -> this.context = context
            else -> this.context = context.applicationContext
        }
    }

    constructor(fragment: L_2) {
        this.type = 7
        this.context = fragment.applicationContext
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
     * Outside a binder call, getCallingUid returns this process's uid, so in that case the check
     * is made on this app itself.
     */
    fun isCallerInstantApp(): Boolean {
        var callingPackage: String? = null
        val appContext = context!!
        val callingUid = Binder.getCallingUid()
        val myUid = android.os.Process.myUid()
        if (callingUid == myUid) {
            return ConfirmListener.isInstantApp(appContext)
        }
        // getNameForUid returns null for an unknown uid, which counts as not instant.
        callingPackage = appContext.packageManager.getNameForUid(Binder.getCallingUid())
        return when {
            callingPackage != null -> appContext.packageManager.isInstantApp(callingPackage)
            else -> false
        }
    }
    /**
     * Null if the system has no connectivity service.
     */
    override fun get(): Any? {
        val appContext = context!!
        return appContext.getSystemService("connectivity") as ConnectivityManager?
    }

    override fun createModelLoader(registry: ModelLoaderRegistry): ModelLoader {
        when (type) {
            8 -> return ContentModelLoader(context!!, this)
            9 -> return ContentModelLoader(context!!, this)
            10 -> return ContentModelLoader(context!!, this)
            11 -> return ResourceModelLoader(context!!, 0)
            12 -> {
                // javaObjectType gives java.lang.Integer, the boxed key the registry matches,
                // rather than the primitive int class.
                val loader = registry.getModelLoader(Int::class.javaObjectType, AssetFileDescriptor::class.java)
                return ContentModelLoader(context!!, loader)
            }
            13 -> {
                val loader = registry.getModelLoader(Int::class.javaObjectType, InputStream::class.java)
                return ContentModelLoader(context!!, loader)
            }
            15 -> return ResourceModelLoader(context!!, 1)
            else -> return ResourceModelLoader(context!!, 2)
        }
    }
    fun readAssetText(fileName: String): String {
        // Any failure, including a missing file, yields an empty string that cannot be told apart
        // from an empty asset.
        return try {
            context!!.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            e.message
            ""
        }
    }

    fun readAssetLines(fileName: String): List<String> {
        // Any failure yields an empty list.
        return try {
            context!!.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readLines() }
        } catch (e: Exception) {
            e.message
            emptyList()
        }
    }

    fun addPurchases(purchases: ArrayList<PurchaseRecord>?, extra: PurchaseRecord?) {
        // Both a null list and a null extra are allowed. With neither, nothing is locked, queued
        // or notified.
        val snapshot = ArrayList<PurchaseRecord>().apply {
            purchases?.let { addAll(it) }
            extra?.let { add(it) }
        }
        if (snapshot.isEmpty()) return
        synchronized(DownloadRegistry) {
            for (entry in snapshot) {
                // A uid already in purchases or pending is skipped, so a duplicate keeps its first
                // record.
                if (!DownloadRegistry.purchases.containsKey(entry.uid) &&
                    !DownloadRegistry.pending.containsKey(entry.uid)
                ) {
                    DownloadRegistry.removed.remove(entry.uid)
                    DownloadRegistry.active.put(entry.uid, entry)
                    DownloadRegistry.pending.put(entry.uid, entry)
                }
            }
            // The whole snapshot goes to the persisted queue, skipped entries included. Listeners
            // are told while the lock is still held.
            DownloadRegistry.appContext?.let { PendingDownloadStore.enqueue(it, snapshot) }
            DownloadRegistry.listeners.forEach { it.downloadStartEnd(true) }
        }
        // Runs after the lock is released, and only when this instance holds a context.
        if (context != null && !DownloadRegistry.isReady()) {
            TransferScheduler.enqueueTransferWork(context!!)
        }
    }
    fun authenticateFingerprint(crypto: j?, holder: CancellationHolder?, callback: BiometricHolder) {
        var cancellation: CancellationSignal? = null
        if (holder != null) {
            // The signal is created lazily under the holder's lock so concurrent callers share
            // one. A cancel recorded before the signal existed is applied at once.
            synchronized(holder) {
                if (holder.signal as CancellationSignal? == null) {
                    holder.signal = CancellationSignal()
                    if (holder.cancelled) {
                        (holder.signal as CancellationSignal).cancel()
                    }
                }
                cancellation = holder.signal as CancellationSignal?
            }
        }
        // Without fingerprint hardware this returns and the callback is never invoked.
        val manager = getFingerprintManager(context!!) ?: return
        // Only the first non-null of Cipher, Signature and Mac is used. If none is set,
        // authentication runs without a crypto object.
        val cryptoObject = when {
            crypto == null -> null
            crypto.x0 != null -> FingerprintManager.CryptoObject(crypto.x0 as Cipher)
            crypto.w0 != null -> FingerprintManager.CryptoObject(crypto.w0 as Signature)
            crypto.y0 != null -> FingerprintManager.CryptoObject(crypto.y0 as Mac)
            else -> null
        }
        manager.authenticate(cryptoObject, cancellation, 0, AuthCallback(callback), null)
    }
    companion object {
        @JvmStatic
        fun getFingerprintManager(context: Context): FingerprintManager? {
            return when {
                context.packageManager.hasSystemFeature("android.hardware.fingerprint") ->
                    context.getSystemService(FingerprintManager::class.java)
                else -> null
            }
        }
        @JvmStatic
        fun parseJsonMap(json: String): Map<String, Any?> {
            return try {
                val type = AltCharMapTypeToken().b
                // Gson returns null for empty input. The !! turns that into an exception, so empty
                // input also yields an empty map.
                Gson().fromJson<Map<String, Any?>>(json, type)!!
            } catch (e: Exception) {
                e.message
                LinkedHashMap<String, Any?>()
            }
        }
    }
    override fun initialize(compat: DrawableTintCompat) {
        val factory = NamedThreadFactory("EmojiCompatInitializer", 0)
        // No core threads and at most one worker. Tasks queue on the unbounded deque and run one
        // at a time, and the thread exits after 15 s idle.
        val executor = ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque(), factory)
        executor.allowCoreThreadTimeOut(true)
        executor.execute(MultiTaskRunnable(this, compat, executor, 2))
    }
    fun buildTransportComponent(): TransportComponent {
        // Throws if no context was given.
        val appContext = context ?: throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        val builder = TransportComponent()
        // DoubleCheck caches one instance per provider, while schemaManager, scheduler, uploader
        // and workInitializer stay uncached. Each factory is created after the providers it takes,
        // so this order must hold.
        builder.clock = DoubleCheck.provider(ClockModule.INSTANCE)
        builder.context = ContextFactory(0, appContext)
        // These two time sources are passed together to every factory that takes them.
        val wrapTimeSource = TimeSourceHolder.uptime
        val wrapPkgName = TimeSourceHolder.wall
        val factory = CreationContextFactory_Factory.create(builder.context, wrapTimeSource, wrapPkgName)
        builder.metadataBackends = DoubleCheck.provider(MetadataBackendRegistry_Factory.create(builder.context, factory))
        builder.schemaManager = SchemaManager_Factory.create(builder.context, StoreConfig.firstValue, StoreConfig.secondValue)
        val contextProvider = DoubleCheck.provider(ContextFactory(1, builder.context))
        builder.contextProvider = contextProvider
        builder.eventStore = DoubleCheck.provider(SQLiteEventStore_Factory.create(wrapTimeSource, wrapPkgName, StoreConfig.thirdValue, builder.schemaManager, builder.contextProvider))
        val timeSource = TimeSource(1)
        val schedulingConfig = SchedulingModule(builder.context, builder.eventStore, timeSource)
        builder.schedulingConfig = schedulingConfig
        builder.scheduler = DefaultScheduler_Factory.create(builder.clock, builder.metadataBackends, builder.schedulingConfig, builder.eventStore, builder.eventStore)
        builder.uploader = Uploader_Factory.create(builder.context, builder.metadataBackends, builder.eventStore, builder.schedulingConfig, builder.clock, builder.eventStore, wrapTimeSource, wrapPkgName, builder.eventStore)
        val workInitializer = WorkInitializer_Factory.create(builder.clock, builder.eventStore, builder.schedulingConfig, builder.eventStore)
        builder.runtime = DoubleCheck.provider(TransportRuntime_Factory.create(wrapTimeSource, wrapPkgName, builder.scheduler, builder.uploader, workInitializer))
        return builder
    }
}
