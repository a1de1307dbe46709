/*
 * Maps an integer case id to a value built on demand: preference storage, three repositories fed
 * by one API provider, fixed numbers and a flag, a reflected database method, an XML parser, a
 * directionality lookup table, a tagger, or a membership check. A caller holds one instance per id
 * and calls it as a no-argument function. Invoke keeps no cache, so each call constructs new
 * objects and reads login state again. Ids without a branch of their own, such as 9 to 12 and 18,
 * fall to the else branch and get the membership Boolean.
 */
package app.provider

import di.MaxApiProvider
import app.account.SnsLoginStore
import app.background.CommonUtils
import android.database.sqlite.SQLiteDatabase
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.text.CharDirectionality
import kr.nordetor.koala.kmr.Tagger
import kr.co.belrolor.ebook.data.remote.repository.AIRecommendRepository
import kr.co.belrolor.ebook.data.remote.repository.ProductDetailRepository
import kr.co.belrolor.ebook.data.remote.repository.ProductRepository

/**
 * The result type is Any?, so callers cast to whatever their id yields; the when ends in else, so
 * no id is rejected here.
 */
class SingletonProvider(val caseId: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (caseId) {
            // Opens the preference file named after the package plus "_preferences" in private
            // mode, so for a package app.x the file is app.x_preferences.
            1 -> CommonUtils.context().getSharedPreferences(
                CommonUtils.context().packageName + "_preferences",
                android.content.Context.MODE_PRIVATE
            )
            // Cases 2 to 4 each call provideMaxApi for their constructor argument; whether they
            // share one client is up to that provider.
            2 -> ProductRepository(
                MaxApiProvider.provideMaxApi()
            )
            3 -> ProductDetailRepository(
                MaxApiProvider.provideMaxApi()
            )
            4 -> AIRecommendRepository(
                MaxApiProvider.provideMaxApi()
            )
            // Cases 5 and 6 return the boxed Ints 50 and 30, and case 7 returns true.
            5 -> 50
            6 -> 30
            7 -> true
            // Looks up the non-public getThreadSession method on SQLiteDatabase and opens it to
            // reflection; if the method is absent on the running platform or access is refused,
            // runCatching turns the exception into null, so callers get null instead of a crash.
            8 -> runCatching {
                SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply {
                    isAccessible = true
                }
            }.getOrNull()
            // Each call creates a new factory with default settings and a builder from it; a
            // ParserConfigurationException from newDocumentBuilder is not caught here.
            13 -> DocumentBuilderFactory.newInstance().newDocumentBuilder()
            // Keys every directionality entry by its numeric value, so a lookup with a raw value
            // returns the enum constant; associateBy keeps the later entry if two shared a value.
            14 -> CharDirectionality.entries.associateBy { it.value }
            // Cases 15 and 28 return Unit, not null, so a null check on the result passes.
            15 -> Unit

            16 -> Tagger(true)
            // true while the MAX membership is active and its expiry date has not passed
            17 ->

                run {
                    // Login state is loaded on every call, so a change is seen the next time this
                    // runs; a null result makes isUser false below.
                    val loginState = SnsLoginStore.loadSnsLogin()
                    // Both fields are compared as strings: isMaxUser must be exactly "true" and
                    // maxUserStatus exactly "1"; a null loginResult makes the check false.
                    val isUser =
                        loginState?.loginResult?.isMaxUser == "true" && loginState.loginResult?.maxUserStatus == 1.toString()
                    // Each return@run leaves only the run block with false, so a missing expiry
                    // date also yields false. The pattern expects a numeric zone offset such as
                    // +0900 after the seconds; a null from parseDate gives false. The test is
                    // inclusive: when exp.time equals current.time in epoch milliseconds, the
                    // result is still true.
                    if (!isUser) return@run false; val expired =
                    loginState?.loginResult?.maxExpireDate ?: return@run false; val current =
                    CommonUtils.now(); val exp = CommonUtils.parseDate(
                        expired,
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    ); exp != null && exp.time >= current.time
                }
            // Cases 19 to 27 repeat the case 17 check line for line, so a change to the membership
            // rule has to be made in every copy, the else branch included.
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
            28 -> Unit
            else ->

                run {
                    // Any id with no branch of its own, such as 0, a negative id or 18, reaches
                    // this copy and gets a Boolean.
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
