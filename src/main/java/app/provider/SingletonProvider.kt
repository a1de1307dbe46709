package app.provider

import logging.AppLogger
import http.HttpClient
import http.HttpClientBuilder
import timeutil.TimeUtils
import loader.ClassLoaderAdapter
import di.MaxApiProvider
import app.account.SnsLoginStore
import app.background.CommonUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import androidx.window.layout.h_2
import window.compat.VendorApiLevel
import java.lang.reflect.Method
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.text.CharDirectionality
import kr.nordetor.koala.kmr.Tagger
import kr.co.belrolor.ebook.data.remote.repository.AIRecommendRepository
import kr.co.belrolor.ebook.data.remote.repository.ProductDetailRepository
import kr.co.belrolor.ebook.data.remote.repository.ProductRepository
import kr.co.belrolor.ebook.ui.setting.DeviceManageFragment

/**
 * Supplies one value per caseId. Cases 17 and 19 to 27, and every caseId not listed, including
 * negatives and values above 28, share the same membership check.
 */
class SingletonProvider(val caseId: Int) : () -> Any? {
    /**
     * No state is kept between calls, so each invoke builds its objects again.
     */
    override fun invoke(): Any? {
        return when (caseId) {
            0 -> AppLogger.create()
            // The file name is packageName plus "_preferences", the same file Android's default
            // shared preferences use, so both read and write the same store.
            1 -> CommonUtils.context().getSharedPreferences(
                CommonUtils.context().packageName + "_preferences",
                android.content.Context.MODE_PRIVATE
            )
            2 -> ProductRepository(
                MaxApiProvider.provideMaxApi()
            )
            3 -> ProductDetailRepository(
                MaxApiProvider.provideMaxApi()
            )
            4 -> AIRecommendRepository(
                MaxApiProvider.provideMaxApi()
            )
            5 -> 50
            6 -> 30
            7 -> true
            // The hidden method is looked up by reflection. Any failure, such as a missing method
            // or denied access, makes this case return null instead of throwing.
            8 -> runCatching {
                SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply {
                    isAccessible = true
                }
            }.getOrNull()
            // beginTransaction(int, listener, int, CancellationSignal) on the thread session's class, null if unavailable
            9 -> runCatching {
                ((androidx.sqlite.db.framework.c_2.y0 as Lazy<*>).value as Method?)?.returnType?.getDeclaredMethod(
                    "beginTransaction",
                    Int::class.javaPrimitiveType,
                    SQLiteTransactionListener::class.java,
                    Int::class.javaPrimitiveType,
                    CancellationSignal::class.java
                )
            }.getOrNull()
            // A null class loader leaves factory and window null, so the case returns null. Any
            // exception inside also becomes null.
            10 -> runCatching {
                val loader = h_2::class.java.classLoader
                val factory = loader?.let {
                    androidx.window.layout.f_2(
                        it,
                        ClassLoaderAdapter(
                            it,
                            1
                        )
                    )
                }
                val window = factory?.a()
                // backend implementation is chosen by the vendor extensions API level
                window?.let {
                    // The non-null assertion on loader holds because window can only be non-null
                    // after factory was built from a non-null loader.
                    val consumer = ClassLoaderAdapter(loader!!, 1)
                    val apiLevel = VendorApiLevel.getVendorApiLevel2()
                    // The branches must run from the highest level down because the ranges
                    // overlap. Reordering them would pick an older adapter. For example, level 10
                    // would match the level-2 branch first. Level 0 or below gets the adapter that
                    // takes no arguments.
                    when {
                        apiLevel >= 9 -> androidx.window.layout.adapter.extensions.e_2(
                            it,
                            consumer
                        )
                        apiLevel >= 6 -> androidx.window.layout.adapter.extensions.d_2(
                            it,
                            consumer
                        )
                        apiLevel >= 2 -> androidx.window.layout.adapter.extensions.c_2(
                            it,
                            consumer
                        )
                        apiLevel == 1 -> androidx.window.layout.adapter.extensions.b_2(
                            it,
                            consumer
                        )
                        else -> androidx.window.layout.adapter.extensions.a_2()
                    }
                }
            }.getOrNull()
            11 -> HttpClient()
            // random value in [65536, 2^31)
            12 -> kotlin.random.c_2.w0.d().nextInt(2147418112) + 65536
            13 -> DocumentBuilderFactory.newInstance().newDocumentBuilder()
            // The map keys are the Java directionality byte codes. If two entries shared a value,
            // the later one would replace the earlier.
            14 -> CharDirectionality.entries.associateBy { it.value }
            15 -> kotlin.q.a

            16 -> Tagger(true)
            // true while the MAX membership is active and its expiry date has not passed
            17 ->

                run {
                    val loginState = SnsLoginStore.loadSnsLogin()
                    // maxUserStatus is compared as the string "1", so a numeric or padded value
                    // never matches.
                    val isUser =
                        loginState?.loginResult?.isMaxUser == "true" && loginState.loginResult?.maxUserStatus == 1.toString()
                    // A user who is not a member, a missing expiry, or an expiry that does not
                    // parse in the ISO-style pattern all give false. An expiry equal to now still
                    // counts as active.
                    if (!isUser) return@run false; val expired =
                    loginState?.loginResult?.maxExpireDate ?: return@run false; val current =
                    CommonUtils.now(); val exp = CommonUtils.parseDate(
                        expired,
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    ); exp != null && exp.time >= current.time
                }
            // Timeouts are 15000 ms for connect and 30000 ms for read and write. Case 11 uses
            // HttpClient defaults and does not turn on logging.
            18 -> HttpClient(HttpClientBuilder().apply {
                enableLogging = true; connectTimeoutMillis =
                TimeUtils.secondsToMillis(15); readTimeoutMillis =
                TimeUtils.secondsToMillis(30); writeTimeoutMillis = TimeUtils.secondsToMillis(30)
            })

            // This is the same check as case 17. It reads the stored login again on every call, so
            // it reflects the latest saved state.
            19 ->

                run {
                    val loginState = SnsLoginStore.loadSnsLogin()
                    val isUser =
                        loginState?.loginResult?.isMaxUser == "true" && loginState.loginResult?.maxUserStatus == 1.toString()
                    if (!isUser) return@run false; val expired =
                    loginState?.loginResult?.maxExpireDate ?: return@run false; val current =
                    CommonUtils.now(); val exp = CommonUtils.parseDate(
                        expired,
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    ); exp != null && exp.time >= current.time
                }
            20 ->

                run {
                    val loginState = SnsLoginStore.loadSnsLogin()
                    val isUser =
                        loginState?.loginResult?.isMaxUser == "true" && loginState.loginResult?.maxUserStatus == 1.toString()
                    if (!isUser) return@run false; val expired =
                    loginState?.loginResult?.maxExpireDate ?: return@run false; val current =
                    CommonUtils.now(); val exp = CommonUtils.parseDate(
                        expired,
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    ); exp != null && exp.time >= current.time
                }
            21 ->

                run {
                    val loginState = SnsLoginStore.loadSnsLogin()
                    val isUser =
                        loginState?.loginResult?.isMaxUser == "true" && loginState.loginResult?.maxUserStatus == 1.toString()
                    if (!isUser) return@run false; val expired =
                    loginState?.loginResult?.maxExpireDate ?: return@run false; val current =
                    CommonUtils.now(); val exp = CommonUtils.parseDate(
                        expired,
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    ); exp != null && exp.time >= current.time
                }
            22 ->

                run {
                    val loginState = SnsLoginStore.loadSnsLogin()
                    val isUser =
                        loginState?.loginResult?.isMaxUser == "true" && loginState.loginResult?.maxUserStatus == 1.toString()
                    if (!isUser) return@run false; val expired =
                    loginState?.loginResult?.maxExpireDate ?: return@run false; val current =
                    CommonUtils.now(); val exp = CommonUtils.parseDate(
                        expired,
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    ); exp != null && exp.time >= current.time
                }
            23 ->

                run {
                    val loginState = SnsLoginStore.loadSnsLogin()
                    val isUser =
                        loginState?.loginResult?.isMaxUser == "true" && loginState.loginResult?.maxUserStatus == 1.toString()
                    if (!isUser) return@run false; val expired =
                    loginState?.loginResult?.maxExpireDate ?: return@run false; val current =
                    CommonUtils.now(); val exp = CommonUtils.parseDate(
                        expired,
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    ); exp != null && exp.time >= current.time
                }
            24 ->

                run {
                    val loginState = SnsLoginStore.loadSnsLogin()
                    val isUser =
                        loginState?.loginResult?.isMaxUser == "true" && loginState.loginResult?.maxUserStatus == 1.toString()
                    if (!isUser) return@run false; val expired =
                    loginState?.loginResult?.maxExpireDate ?: return@run false; val current =
                    CommonUtils.now(); val exp = CommonUtils.parseDate(
                        expired,
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    ); exp != null && exp.time >= current.time
                }
            25 ->

                run {
                    val loginState = SnsLoginStore.loadSnsLogin()
                    val isUser =
                        loginState?.loginResult?.isMaxUser == "true" && loginState.loginResult?.maxUserStatus == 1.toString()
                    if (!isUser) return@run false; val expired =
                    loginState?.loginResult?.maxExpireDate ?: return@run false; val current =
                    CommonUtils.now(); val exp = CommonUtils.parseDate(
                        expired,
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    ); exp != null && exp.time >= current.time
                }
            26 ->

                run {
                    val loginState = SnsLoginStore.loadSnsLogin()
                    val isUser =
                        loginState?.loginResult?.isMaxUser == "true" && loginState.loginResult?.maxUserStatus == 1.toString()
                    if (!isUser) return@run false; val expired =
                    loginState?.loginResult?.maxExpireDate ?: return@run false; val current =
                    CommonUtils.now(); val exp = CommonUtils.parseDate(
                        expired,
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    ); exp != null && exp.time >= current.time
                }
            27 ->

                run {
                    val loginState = SnsLoginStore.loadSnsLogin()
                    val isUser =
                        loginState?.loginResult?.isMaxUser == "true" && loginState.loginResult?.maxUserStatus == 1.toString()
                    if (!isUser) return@run false; val expired =
                    loginState?.loginResult?.maxExpireDate ?: return@run false; val current =
                    CommonUtils.now(); val exp = CommonUtils.parseDate(
                        expired,
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    ); exp != null && exp.time >= current.time
                }
            // Any caseId above 28 falls to the else branch and returns a Boolean, not Unit.
            28 -> DeviceManageFragment.returnUnit()
            else ->

                run {
                    val loginState = SnsLoginStore.loadSnsLogin()
                    val isUser =
                        loginState?.loginResult?.isMaxUser == "true" && loginState.loginResult?.maxUserStatus == 1.toString()
                    if (!isUser) return@run false; val expired =
                    loginState?.loginResult?.maxExpireDate ?: return@run false; val current =
                    CommonUtils.now(); val exp = CommonUtils.parseDate(
                        expired,
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    ); exp != null && exp.time >= current.time
                }
        }
    }
}
