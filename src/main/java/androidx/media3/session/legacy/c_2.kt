/*
 * Holds static helpers in a companion object, most of them reading or writing viewer and TTS
 * preferences through CommonUtils, AppPrefs or SharedPreferences. Several getters memoize a
 * preference in a companion var that starts at -1, load it on the first call and then return the
 * cached value for the rest of the process. The setters write straight to the store, so getters
 * that read the store each time see a change at once, while cached ones do not;
 * setPageVolumeKeyMode is the one setter that updates a cache. Alongside these sit helpers for
 * other work: a plain-text check on an okio Buffer, HTTP method tests, span replacement, auth
 * error decoding, argument checks, font-file cleanup from WebView console messages and SQLite
 * statements.
 */
package androidx.media3.session.legacy

import android.content.Context
import android.content.res.Resources
import android.database.SQLException
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.webkit.ConsoleMessage
import java.io.EOFException
import java.io.File
import app.background.AppPrefs
import app.background.CommonUtils
import android.support.v4.media.EbookUtils
import com.kakao.sdk.common.model.AuthError
import com.kakao.sdk.common.model.AuthErrorCause
import com.kakao.sdk.common.model.AuthErrorResponse
import retrofit2.HttpException
import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.sqlite.SQLiteConnection
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec
import compat.Util
import okio.Buffer

abstract class c_2 {
    constructor()

    companion object {
        // Each cache holds -1 until its getter first loads it: A0 for E, B0 for q, C0 for H, D0
        // for D, E0 for t, F0 for s, G0 for v, H0 for i, w0 for G, y0 for p and z0 for n. Setting
        // one back to -1 makes the next call read the store again.
        @JvmField
        var A0 = -1
        @JvmField
        var B0 = -1
        @JvmField
        var C0 = -1
        @JvmField
        var D0 = -1
        @JvmField
        var E0 = -1
        @JvmField
        var F0 = -1
        @JvmField
        var G0 = -1
        @JvmField
        var H0 = -1
        @JvmField
        var I0 = -1
        @JvmField
        var v0 = -1
        @JvmField
        var w0 = -1
        @JvmField
        var x0 = -1
        @JvmField
        var y0 = -1
        @JvmField
        var z0 = -1


        // Each prefKey gets its own touch mode, stored under prefKey joined with
        // "KEY_VIEWER_TOUCH"; P writes that same key.
        @JvmStatic
        fun A(prefKey: String?): Int = CommonUtils.getInt(
            Util.concatStrings(
                prefKey,
                "KEY_VIEWER_TOUCH"
            )
        )


        // Read from the store on each call; for example mode 3 gives 1.25, and any mode outside 1
        // to 3 gives 1.0.
        @JvmStatic
        fun B(prefKey: String?): Double {
            val mode = A(prefKey)
            return when (mode) {
                1 -> 2.0
                2 -> 5.0
                3 -> 1.25
                else -> 1.0
            }
        }

        @JvmStatic
        fun C(): Boolean = CommonUtils.getBoolean("twopage_firstonepage")

        // After the first call the cached answer wins, so a later change to VibrationMode isn't
        // seen in this process.
        @JvmStatic
        fun D(): Boolean {
            if (D0 == -1) D0 = if (AppPrefs.readFlag("VibrationMode")) 1 else 0
            return D0 == 1
        }

        // A legacy KEY_VIEWER_VIEWMODE of 1 is copied into both the PDF and CPUB keys and then set
        // to -1, so whichever of E and G runs first performs the move and the other skips it; the
        // CPUB key is then read and cached.
        @JvmStatic
        fun E(): Int {
            var mode = A0
            if (mode == -1) {
                if (CommonUtils.getInt("KEY_VIEWER_VIEWMODE") == 1) {
                    w0 = 1
                    CommonUtils.putInt(1, "KEY_VIEWER_VIEWMODE_PDF")
                    A0 = 1
                    CommonUtils.putInt(1, "KEY_VIEWER_VIEWMODE_CPUB")
                    CommonUtils.putInt(-1, "KEY_VIEWER_VIEWMODE")
                }
                mode = CommonUtils.getInt("KEY_VIEWER_VIEWMODE_CPUB")
            }
            A0 = mode
            return A0
        }

        // Mirrors E for the PDF key and shares the same one-time move of the legacy value.
        @JvmStatic
        fun G(): Int {
            var mode = w0
            if (mode == -1) {
                if (CommonUtils.getInt("KEY_VIEWER_VIEWMODE") == 1) {
                    mode = 1
                    w0 = mode
                    CommonUtils.putInt(mode, "KEY_VIEWER_VIEWMODE_PDF")
                    A0 = 1
                    CommonUtils.putInt(1, "KEY_VIEWER_VIEWMODE_CPUB")
                    CommonUtils.putInt(-1, "KEY_VIEWER_VIEWMODE")
                }
                mode = CommonUtils.getInt("KEY_VIEWER_VIEWMODE_PDF")
            }
            w0 = mode
            return w0
        }

        // Reads env_setting with a default of true when the key is absent; setPageVolumeKeyMode
        // replaces the cached answer after a save.
        @JvmStatic
        fun H(context: Context): Boolean {
            if (C0 == -1) C0 =
                if (context.getSharedPreferences("env_setting", 0)
                        .getBoolean("PageVolumeKeyMode", true)
                ) 1 else 0
            return C0 == 1
        }

        // The same settings under the names the screens call them by (ViewerPreferences).
        @JvmStatic fun isStatusBarOn(): Boolean = t()
        @JvmStatic fun isSoftKeyOff(): Boolean = s()
        @JvmStatic fun isFirstPageSingle(): Boolean = C()
        @JvmStatic fun isTtsHidden(): Boolean = v()
        // Each access calls E, so the first read may perform the legacy view-mode move.
        @JvmStatic val viewModeCpub: Int get() = E()
        @JvmStatic val viewModePdf: Int get() = G()
        @JvmStatic fun toResultCode(speaker: Int): Int = k(speaker)
        @JvmStatic fun getTtsSpeaker(): Int = w()
        @JvmStatic fun setTtsSpeaker(speaker: Int) = N(speaker)
        @JvmStatic fun isTtsSplit(): Boolean = y()
        @JvmStatic fun isTtsDisplayedOnScreen(): Boolean = u()
        @JvmStatic fun getTtsSpeed(): Float = x()
        @JvmStatic fun getTtsTone(): Float = z()

        /** Keeps the volume-key page turn just saved to env_setting, so H() answers it without a reload. */
        @JvmStatic
        fun setPageVolumeKeyMode(on: Boolean) {
            C0 = if (on) 1 else 0
        }

        // Looks at up to 16 code points and rejects control characters other than whitespace
        @JvmStatic
        fun J(data: Buffer): Boolean {
            // peek reads through a copy, so data's read position is unchanged; a lead byte whose
            // continuation bytes are missing makes require throw EOFException, which yields false.
            return try {
                val source = data.peek()
                var count = 0L
                while (count < 16L && !source.exhausted()) {
                    source.require(1L)
                    val peeked = source.buffer
                    val first = peeked[0L].toInt()
                    // The lead byte's top bits give the UTF-8 sequence length (110xxxxx two bytes,
                    // 1110xxxx three, 11110xxx four), and the whole sequence must be buffered
                    // before decoding; a lone 0xE2 at the end fails require(3).
                    if ((first and 0xE0) == 0xC0) source.require(2L)
                    else if ((first and 0xF0) == 0xE0) source.require(3L)
                    else if ((first and 0xF8) == 0xF0) source.require(4L)
                    val cp = peeked.readUtf8CodePoint()
                    if (Character.isISOControl(cp) && !Character.isWhitespace(cp)) return false
                    count += 1L
                }
                true
            } catch (e: EOFException) {
                false
            }
        }

        @JvmStatic
        fun h(): Boolean = CommonUtils.getBoolean("move_chapter")

        @JvmStatic
        fun p(): Boolean {
            val cached = y0
            if (cached != -1) return cached == 1
            y0 = if (CommonUtils.getBoolean("KEY_VIEWER_NEGATIVE")) 1 else 0
            return y0 == 1
        }

        @JvmStatic
        fun q(): Int {
            var effect = B0
            if (effect == -1) effect = CommonUtils.getStoredInt("KEY_VIEWER_PAGEEFFECT_CPUB")
            // Nothing stored (a fresh install): the effect is on, as the PDF's setting and the settings' reset have it.
            if (effect == -1) effect = 1
            // The result is cached, so a later write to the key isn't seen until B0 goes back to
            // -1.
            B0 = effect
            return B0
        }

        @JvmStatic
        fun r(): Boolean {
            return when (CommonUtils.getInt("KEY_VIEWER_SCREENLOCKOFF")) {
                // 0 follows the device: on unless it is an e-ink device; any value other than 0 or 1
                // means false.
                0 -> !EbookUtils.isEinkDevice()
                1 -> true
                else -> false
            }
        }

        @JvmStatic
        fun s(): Boolean {
            if (F0 == -1) F0 = if (CommonUtils.getBoolean("KEY_VIEWER_SOFTKEYOFF")) 1 else 0
            return F0 == 1
        }

        @JvmStatic
        fun t(): Boolean {
            if (E0 == -1) E0 = if (CommonUtils.getBoolean("KEY_VIEWER_STATUSON")) 1 else 0
            return E0 == 1
        }

        @JvmStatic
        fun u(): Boolean = CommonUtils.getBoolean("AL_TTS_DISPLAYONSCREEN")

        @JvmStatic
        fun v(): Boolean {
            if (G0 == -1) G0 = if (CommonUtils.getBoolean("KEY_VIEWER_TTSHIDDEN")) 1 else 0
            return G0 == 1
        }

        @JvmStatic
        fun i(): Boolean {
            if (H0 == -1) H0 =
                if (AppPrefs.readFlag("KEY_VIEWER_CONTINUE_READING_AUDIOBOOK_TTS")) 1 else 0
            return H0 == 1
        }

        @JvmStatic
        fun w(): Int = CommonUtils.getStoredInt("AL_TTS_SPEAKER")

        // The 0.0 default for an absent key maps to 1.0, and values above 5.0 are clamped, so 7.5
        // reads as 5.0; any other value is returned unchanged.
        @JvmStatic
        fun x(): Float {
            val TTS_SPEED_INIT_VALUE = 1.0f
            val TTS_SPEED_MAX_VALUE = 5.0f
            val f = CommonUtils.getPreferences().getFloat("AL_TTS_SPEED", 0.0f)
            return if (f == 0.0f) TTS_SPEED_INIT_VALUE
            else if (f > TTS_SPEED_MAX_VALUE) TTS_SPEED_MAX_VALUE else f
        }

        @JvmStatic
        fun y(): Boolean = CommonUtils.getStoredBoolean("AL_TTS_SPLIT")

        // Uses the same 0.0-to-1.0 default as x but has no upper clamp.
        @JvmStatic
        fun z(): Float {
            val TTS_TONE_INIT_VALUE = 1.0f
            val f = CommonUtils.getPreferences().getFloat("AL_TTS_TONE_2025", 0.0f)
            return if (f == 0.0f) TTS_TONE_INIT_VALUE else f
        }

        // Matching is exact and case-sensitive; K is broader than I, so "OPTIONS" gives false here
        // and true from K.
        @JvmStatic
        fun I(method: String): Boolean = method == "POST" || method == "PATCH" || method == "PUT" || method == "DELETE" || method == "MOVE"

        @JvmStatic
        fun K(method: String): Boolean = method != "GET" && method != "HEAD"

        @JvmStatic
        fun g(entry: WorkSpec): WorkGenerationalId = WorkGenerationalId(entry.id, entry.generation)

        @JvmStatic
        fun m(context: Context?, resId: Int): Drawable? {
            return AppCompatDrawableManager.get().getDrawable(context!!, resId)
        }

        @JvmStatic
        fun M(value: Int) {
            CommonUtils.putInt(value, "KEY_CPUBVIEWER_CONTRAST")
        }

        @JvmStatic
        fun L(value: Int) {
            CommonUtils.putInt(value, "KEY_CPUBVIEWER_BRIGHTNESS")
        }

        @JvmStatic
        fun j(): Boolean {
            val defaultValue = android.support.v4.media.EbookUtils.isEinkDevice()
            // An absent key falls back to EbookUtils.isEinkDevice().
            return CommonUtils.getPreferences()
                .getBoolean("KEY_CPUBVIEWER_CONTBRIGHT_GRAY", defaultValue)
        }

        @JvmStatic
        fun N(speaker: Int) {
            CommonUtils.putStoredInt(speaker, "AL_TTS_SPEAKER")
        }

        @JvmStatic
        fun O(isEngChanger: Boolean) {
            CommonUtils.putBoolean("AL_TTS_ENG_CHANGER", isEngChanger)
        }

        @JvmStatic
        fun P(mode: Int, prefKey: String?) {
            CommonUtils.putInt(
                mode,
                Util.concatStrings(
                    prefKey,
                    "KEY_VIEWER_TOUCH"
                )
            )
        }


        // Drops any span of the same class that already covers exactly start..end with flag value
        // 33 before setting what there, so repeated calls don't stack identical spans.
        @JvmStatic
        fun a(contentBuilder: SpannableStringBuilder, what: Any, start: Int, end: Int) {
            contentBuilder.getSpans(start, end, what.javaClass)?.forEach {
                if (contentBuilder.getSpanStart(it) == start && contentBuilder.getSpanEnd(it) == end && contentBuilder.getSpanFlags(
                        it
                    ) == 33
                ) contentBuilder.removeSpan(it)
            }
            contentBuilder.setSpan(what, start, end, 33)
        }

        // Returns the error instead of throwing it: a missing body (via !!) or undecodable JSON
        // yields that failure, while an unknown cause string only falls back to
        // AuthErrorCause.Unknown inside a successfully built AuthError.
        @JvmStatic
        fun R(e: HttpException): Throwable {
            return try {
                val body = e.response()?.errorBody()?.string()
                val decoder = com.kakao.sdk.common.util.e_2.a
                val errorResponse =
                    decoder.decode(
                        body!!,
                        AuthErrorResponse.Companion.serializer()
                    ) as AuthErrorResponse
                val cause = runCatching {
                    decoder.decode(
                        errorResponse.a(),
                        AuthErrorCause.Companion.serializer()
                    ) as AuthErrorCause
                }.getOrDefault(AuthErrorCause.Unknown)
                AuthError(e.code(), cause, errorResponse)
            } catch (error: Throwable) {
                error
            }
        }

        @JvmStatic
        fun b(message: String?, expression: Boolean) {
            if (!expression) throw IllegalArgumentException(message)
        }

        @JvmStatic
        fun c(value: Int) { if (value < 0) throw IllegalArgumentException() }

        @JvmStatic
        fun d(expected: Any?, message: String?) {
            if (expected == null) throw NullPointerException(message)
        }


        @JvmStatic
        fun e(console: ConsoleMessage?) {
            if ((console == null || TextUtils.isEmpty(console.message()))) return
            if (console.message().contains("Failed to decode downloaded font")) {
                val msg = console.message()
                val start = msg.indexOf("file")
                var end = msg.lastIndexOf(".otf")
                if (start >= 0 && end > start) {
                    end += 4
                    try {
                        val filePath = msg.substring(start, end).replace("file://", "")
                        val file = File(filePath)
                        file.exists()
                        if (file.exists()) file.delete()
                    } catch (ex: Exception) {
                    }
                }
            }
        }

        @JvmStatic
        fun Q(errorCode: Int, errorString: String?) {
            // Always throws, so callers never continue past it; errorString is appended only when
            // it is non-null.
            var err = "Error code: $errorCode"
            if (errorString != null) err += ", message: $errorString"
            throw SQLException(err)
        }

        @JvmStatic
        fun f(sql: String, connection: SQLiteConnection) {
            // use closes the prepared statement even when step throws; any result rows are
            // ignored.
            connection.prepare(sql).use { it.step() }
        }

        // Keeps everything up to and including the last '/', so "a/b/c.txt" gives "a/b/"; with no
        // '/' the result is empty.
        @JvmStatic
        fun o(filePath: String): String = filePath.substring(0, filePath.lastIndexOf("/") + 1)

        // Only 99 maps to 1001; every other status, negatives included, gives 1002.
        @JvmStatic
        fun k(statusCode: Int): Int = if (statusCode == 99) 1001 else 1002

        @JvmStatic
        fun l(context: android.view.View, resId: Int): String {
            // Values up to 0xFFFFFF are returned as decimal text without a lookup; larger ids
            // resolve to their resource name, or fall back to the number if the resource is
            // missing.
            if (resId <= 0xFFFFFF) return resId.toString()
            return try { context.context.resources.getResourceName(resId) }
            catch (ex: Resources.NotFoundException) { resId.toString() }
        }

        // When HWKEY_EXACTLY2 reads -1, the answer is derived once from the HWKEY_EXACTLY flag: an
        // unset flag gives 1 and then sets the flag, a set flag gives 0. The result is then cached
        // in z0 and written under HWKEY_EXACTLY2.
        @JvmStatic
        fun n(): Int {
            if (z0 == -1) {
                var value = AppPrefs.readInt("HWKEY_EXACTLY2")
                if (value == -1) {
                    value = if (!AppPrefs.readFlag("HWKEY_EXACTLY")) {
                        CommonUtils.putBoolean("HWKEY_EXACTLY", true)
                        1
                    } else {
                        0
                    }
                    z0 = value
                    CommonUtils.putInt(value, "HWKEY_EXACTLY2")
                }
                z0 = value
            }
            return z0
        }
    }

    constructor(value: Int)
}

/** The viewer settings under the name the screens use. */
typealias ViewerPreferences = c_2
