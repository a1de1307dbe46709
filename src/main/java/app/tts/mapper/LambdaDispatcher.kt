// SetBuilder is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.tts.mapper

import androidx.work.impl.model.WorkSpecDao_Impl

import com.bdb.BdbAesHelper

import androidx.sqlite.SQLiteConnection as SqlDatabase
import androidx.sqlite.SQLiteStatement as SqlStatement
import androidx.work.impl.constraints.controllers.ConstraintController
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext
import kr.co.belrolor.core.tts.prepocess.nlp.KoreanParticles
import kr.co.belrolor.core.tts.prepocess.nlp.TtsMatchReplacer
import kr.co.belrolor.core.tts.prepocess.nlp.dict.DictionaryStore

import java.util.Arrays
import java.util.regex.Pattern

import kotlin.collections.builders.SetBuilder

/**
 * Acts as one function object whose behaviour is chosen by kind, so a single class can serve as
 * many different one-argument lambdas. Each branch casts the argument to the type that branch
 * expects, so passing the wrong type for a kind throws ClassCastException. Kinds 0 to 10 work on
 * SQLite connections and statements, and 11 to 16 format values, test for null or narrow types.
 * Kinds 17 to 24 split Hangul syllables or pull text out of matches, pairs and strings, while 25
 * onward build spoken Korean text for matched tokens and attach particles through KoreanParticles.
 * Any kind above 28 falls into the dollar branch.
 */
class LambdaDispatcher(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kinds 0 to 8 hand the connection straight to a WorkSpecDao_Impl member and return its
        // result unchanged.
        0 -> WorkSpecDao_Impl.c(p1 as SqlDatabase)
        1 -> WorkSpecDao_Impl.H(p1 as SqlDatabase)
        2 -> WorkSpecDao_Impl.E(p1 as SqlDatabase)
        3 -> WorkSpecDao_Impl.a(p1 as SqlDatabase)
        4 -> WorkSpecDao_Impl.z(p1 as SqlDatabase)
        5 -> WorkSpecDao_Impl.l(p1 as SqlDatabase)
        6 -> WorkSpecDao_Impl.B(p1 as SqlDatabase)
        7 -> WorkSpecDao_Impl.i(p1 as SqlDatabase)
        8 -> WorkSpecDao_Impl.v(p1 as SqlDatabase)
        9 -> (p1 as SqlStatement).step()
        10 -> {
            val __collectionBuilder = SetBuilder<kotlin.Int>()
            val stmt = (p1 as SqlStatement)
            // Reads column 0 of every row as an Int; duplicate values collapse into one set
            // element, and an empty result gives an empty set.
            while (stmt.step()) {
                val _item: kotlin.Int
                _item = stmt.getLong(0).toInt()
                __collectionBuilder.add(element = _item)
            }
            __collectionBuilder.build()
        }
        11 -> {
            // Array values are expanded with Arrays.toString so their contents print, not their
            // identity.
            val entry = p1 as kotlin.collections.Map.Entry<String, Any?>
            "${entry.key} : ${if (entry.value is Array<*>) { Arrays.toString(entry.value as Array<*>)} else { entry.value} }"
        }
        12 -> (p1 as ConstraintController).javaClass.simpleName
        13 -> BdbAesHelper.encryptHexByte(p1 as Byte)
        14 -> BdbAesHelper.decryptHexByte(p1 as Byte)
        15 -> p1 == null
        // The safe cast yields null both for a null element and for an element that is not a
        // dispatcher.
        16 -> (p1 as CoroutineContext.Element?) as? CoroutineDispatcher
        17 -> {
            val c = p1 as Char
            // A Hangul syllable splits into leading consonant, vowel and an optional final consonant
            (if (c.code in 0xAC00..0xD7A3) {
                // Worked example for 한 (U+D55C): offset 10588 gives lead 10588 / 588 = 18, vowel
                // (10588 % 588) / 28 = 0 and final 10588 % 28 = 4, so the output is U+1112,
                // U+1161, U+11AB; a zero final is dropped by the filter.
                val c1 = (c.code - 0xAC00) / (21 * 28)
                val c2 = ((c.code - 0xAC00) % (21 * 28)) / 28
                val c3 = (c.code - 0xAC00) % 28
                listOf(
                    (c1 + 0x1100).toChar().toString(),
                    (c2 + 0x1161).toChar().toString(),
                    if (c3 != 0) (c3 + 0x11a7).toChar().toString() else ""
                ).filter { it.isNotEmpty() }
            } else listOf(c.toString())).toList()
        }
        18 -> (p1 as MatchResult).value
        19 -> "${(p1 as MatchResult).groupValues[1]}${'\u1166'}"
        20 -> "${(p1 as MatchResult).groupValues[1]}${'\u1175'}"
        21 -> (p1 as MatchResult).value
        22 -> (p1 as MatchResult).value
        23 -> ((p1 as kotlin.Pair<kotlin.CharSequence, kotlin.CharSequence>)).first
        24 -> Pattern.quote((p1 as String))
        25 -> {
            // Group 1 is the original word, group 2 the letters to spell out, and group 3 an
            // optional particle.
            val word = (p1 as MatchResult).groupValues[1] as kotlin.String
            val elChar = (p1 as MatchResult).groupValues[2] as kotlin.String
            // Each lowercased letter is looked up on its own in letterReadings; a letter without
            // an entry stays as written.
            val word_e = elChar.lowercase().toCharArray()
            val word_kor = word_e.map { e ->
                DictionaryStore.letterReadings[e.toString()] ?: e.toString()
            }.joinToString("")

            val josa = (p1 as MatchResult).groupValues[3] as kotlin.String
            val joinJosa = if (josa.isNotEmpty()) KoreanParticles.attachParticle(word_kor, josa) ?: josa else ""

            // 한글 포함 시
            val korEle = word.filter { it in '가'..'힣' }
            // When the word's Hangul already appears inside the spelled reading, the reading is
            // not repeated after the word.
            if (korEle.isNotEmpty() && word_kor.contains(korEle, false)) {
                word + joinJosa
            } else {
                "$word$word_kor$joinJosa"
            }
        }
        26 -> {
            val m3 = (p1 as MatchResult).groupValues
            val elChar = m3[1].lowercase()
            val josa = m3[2]

            // Unlike kind 25, the whole lowercased token is looked up at once, falling back to the
            // token itself.
            val word_kor = DictionaryStore.wordReadings[elChar] ?: elChar

            val realJosa = if (josa.isNotEmpty()) KoreanParticles.attachParticle(word_kor, josa) ?: josa else ""
            "$word_kor$realJosa"
        }
        27 -> {
            val matchResult = p1 as MatchResult
            val symbols = matchResult.groupValues
            val rkNo = symbols[1]
            val rkAmt = symbols[3]

            // Dots become the spoken separator 쩜; empty pieces from leading, trailing or doubled
            // dots are dropped, so "a..b" yields two pieces. Group 2 is never used.
            val rkCode = symbols[4].split(".").filter { it.isNotEmpty() }
                .joinToString(" 쩜 ", transform = TtsMatchReplacer(2))

            "$rkNo 골뱅이 $rkAmt $rkCode"
        }
        28 -> {
            val matchResult = p1 as MatchResult
            try {
                val m1 = matchResult.groupValues
                // Missing groups become empty text, so absent parts leave blanks rather than
                // failing.
                val m1ItemUrl = m1.getOrNull(1)?.replace("://", "") ?: ""
                val m1ItemName = m1.getOrNull(3) ?: ""
                val m1ItemSmbol = m1.getOrNull(4)?.split(".")?.filter { it.isNotEmpty() } ?: emptyList()

                "$m1ItemUrl $m1ItemName ${m1ItemSmbol.joinToString(" 쩜 ", transform = TtsMatchReplacer(1))}"
            } catch (e: Exception) {
               // On any failure the matched text is returned unchanged.
               matchResult.value
            }
        }
        else -> {
            val entire = ((p1 as MatchResult)).groupValues
            val josa = entire[2]
            // The particle is chosen to fit the word 달러 rather than the amount.
            val realJosa = if (josa.isNotEmpty()) KoreanParticles.attachParticle("달러", josa) ?: josa else ""
            "${entire[1]} 달러$realJosa"
        }
    }
}
