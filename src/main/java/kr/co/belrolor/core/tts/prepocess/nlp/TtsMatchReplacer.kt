/*
 * Acts as one function object that turns a regex match or string into spoken-Korean text, with the
 * rule picked by the caseIndex given at construction. Most cases cast the input to MatchResult and
 * rebuild its capture groups as readable words: clock times, ratios, counters, money, decimals,
 * ranges, comparisons, powers and dictionary words. Others cast it to String and return it
 * unchanged or quoted as a literal regex. Number wording comes from KoreanNumberConverter,
 * particle choice from KoreanTextUtils and KoreanParticles. The caller must pass the input type
 * the chosen case casts to, or a ClassCastException is thrown.
 */
package kr.co.belrolor.core.tts.prepocess.nlp

import java.util.Locale
import java.util.regex.Pattern

import kr.co.belrolor.core.tts.prepocess.g2pk.HangulJamo
import kr.co.belrolor.core.tts.prepocess.nlp.dict.DictionaryStore
import kr.co.belrolor.ebook.MainActivity

/**
 * caseIndex is fixed per instance, so each rule gets its own instance; each case reads groupValues
 * by position, so it relies on its pattern having at least that many groups.
 */
class TtsMatchReplacer(val caseIndex: Int) : (Any?) -> Any?{
    override fun invoke(it: Any?): Any? {
        when (caseIndex) {
            0 -> { // 0
                it as MatchResult
                // Only the first character of the match is looked up in the jamo map; if it has no
                // entry, the whole matched text is returned as is.
                return HangulJamo.jamoMap[it.value[0]] ?: it.value

            }
            1 -> { // 1
                // Cases 1 and 2 return the string untouched; the cast only checks the type.
                return it as String

            }
            2 -> { // 2
                return it as String

            }
            3 -> { // 3
                it as MatchResult
                // Joins groups 1 and 2 directly, dropping any other text the match spans between
                // them.
                return "${it.groupValues[1]}${it.groupValues[2]}"

            }
            4 -> { // 4
                it as MatchResult
                val hour = it.groupValues[1].toIntOrNull()
                val minute = it.groupValues[2].toIntOrNull()
                // Accepts hour 0..24 and minute 0..59; anything else, or a group that is not an
                // integer, leaves the matched text as it was.
                return if (hour != null && minute != null && hour <= 24 && minute < 60) {
                    val nativeHour = when {
                        // Hours up to 12 use native words, e.g. 11:30 gives "열" + word for 1 + "시
                        // " + toKorean(30) + "분"; hours 13..24 go through toKorean, and 9:00 gives
                        // just the hour word + "시".
                        hour <= 10 -> KoreanNumberConverter.nativeNumberWords[hour.toString()]
                        hour in 11..12 -> "열" + KoreanNumberConverter.nativeNumberWords[(hour - 10).toString()]
                        else -> KoreanNumberConverter.toKorean(hour)
                    }
                    if (minute == 0)
                        nativeHour + "시"
                    else
                        nativeHour + "시 " + KoreanNumberConverter.toKorean(minute) + "분"
                } else {
                    it.value
                }

            }
            5 -> { // 5
                it as MatchResult
                return KoreanNumberConverter.toKorean(it.groupValues[1]) + " 대 " + KoreanNumberConverter.toKorean(it.groupValues[2])

            }
            6 -> { // 6
                it as MatchResult
                // Counts under 20 index the native table, e.g. "3" with "개" gives "세개"; 20 and up
                // use toKorean, and index 0 maps to the empty string.
                val startNum = it.groupValues[1].toIntOrNull()
                // native Korean counting words for 0..19
                return (if (startNum != null && startNum < 20) arrayOf(
                    "", "한", "두", "세", "네", "다섯", "여섯", "일곱", "여덟", "아홉", "열",
                    "열한", "열두", "열세", "열네", "열다섯", "열여섯", "열일곱", "열여덟", "열아홉"
                )[startNum] else KoreanNumberConverter.toKorean(it.groupValues[1])) + it.groupValues[2]

            }
            7 -> { // 7
                it as MatchResult
                return "${KoreanNumberConverter.toKorean(it.groupValues[1])}달러 ${KoreanNumberConverter.toKorean(it.groupValues[2])}센트"

            }
            8 -> { // 8
                it as MatchResult
                // Integer part is read as a number, the fraction digit by digit, e.g. 3.14 gives
                // toKorean("3") + "쩜" + digitsToKorean("14").
                return KoreanNumberConverter.toKorean(it.groupValues[1]) + "쩜" + KoreanNumberConverter.digitsToKorean(it.groupValues[2])

            }
            9 -> { // 9
                it as MatchResult
                val tempLow = it.groupValues[1].toIntOrNull()
                val tempHigh = it.groupValues[2].toIntOrNull()
                // Numbers stay as digits; " 다시 " joins them when the first is not smaller than the
                // second, " 에서 " otherwise, including when either is not an integer.
                return it.groupValues[1] + (if (tempLow != null && tempHigh != null && tempLow >= tempHigh) " 다시 " else " 에서 ") + it.groupValues[2]

            }
            10 -> { // 10
                it as MatchResult
                val inputNumBefore = it.groupValues[1].toIntOrNull()
                return if (inputNumBefore != null) {
                    val inputNum= inputNumBefore
                    val unit= it.groupValues[2]
                    // Group 3 is read only when the pattern has it and it matched, so two-group
                    // patterns get no particle.
                    val josa = if (it.groupValues.size > 3 && (it.groupValues[3]).isNotEmpty()) it.groupValues[3] else ""
                    // Example 125: hundreds 1 gives toKorean(100), tens 2 gives the native word
                    // for 20, units 5 the native word for 5, then the unit; zero parts are
                    // skipped, so 0 yields only the unit.
                    val hundreds = inputNum / 100
                    val tens = (inputNum % 100) / 10
                    val units = inputNum % 10
                    val hundredsStr = if (hundreds != 0) KoreanNumberConverter.toKorean(hundreds * 100) else ""
                    val tensStr = if (tens != 0) KoreanNumberConverter.nativeNumberWords[(tens * 10).toString()] else ""
                    val unitsStr = if (units != 0) KoreanNumberConverter.nativeNumberWords[units.toString()] else ""
                    val numStr = hundredsStr + tensStr + unitsStr + unit
                    // The particle is chosen for the final sound of numStr; if no form is chosen,
                    // the raw particle is appended.
                    numStr + (KoreanTextUtils.chooseParticle(numStr, josa) ?: josa)
                } else it.value

            }
            11 -> { // 11
                it as MatchResult
                return KoreanNumberConverter.toKorean(it.groupValues[1])

            }
            12 -> { // 12
                it as MatchResult
                // Cases 12 and 13 both hand the whole match to formatNumberMatch.
                return KoreanNumberConverter.formatNumberMatch(it)

            }
            13 -> { // 13
                it as MatchResult
                return KoreanNumberConverter.formatNumberMatch(it)

            }
            14 -> { // 14
                it as MatchResult
                // Locale.ROOT keeps the lowercase lookup key the same on every device locale; a
                // dictionary miss keeps the lowercased word.
                val word = it.groupValues[1].lowercase(Locale.ROOT)
                val finalWord = DictionaryStore.entriesH[word] as String? ?: word
                val particle = it.groupValues[2]
                val josa = if (particle.isNotEmpty()) KoreanParticles.attachParticle(finalWord, particle) ?: particle else ""
                return "$finalWord$josa"

            }
            15 -> { // 15

                it as MatchResult
                val koLeft = KoreanNumberConverter.toKorean(it.groupValues[1])
                val koRight = KoreanNumberConverter.toKorean(it.groupValues[3])
                val particle = it.groupValues[2]
                // The topic particle is fitted to the spoken left number, then group 2's symbol
                // picks the predicate, e.g. 3 > 2 reads as toKorean(3) + particle + toKorean(2) +
                // "보다 크다"; an unknown symbol leaves "보다 " with no predicate.
                val josa = KoreanTextUtils.chooseParticle(koLeft, "는") ?: "는"
                val greaterPaticle = when{
                    particle in KoreanNumberConverter.greaterThanSymbols -> "크다"
                    particle in KoreanNumberConverter.greaterOrEqualSymbols -> "크거나 같다"
                    particle in KoreanNumberConverter.lessThanSymbols -> "작다"
                    particle in KoreanNumberConverter.lessOrEqualSymbols -> "작거나 같다"
                    else -> ""
                }
                return "$koLeft$josa$koRight" +  "보다 $greaterPaticle"

            }
            16 -> { // 16
                it as MatchResult
                // Base and exponent stay as written; exponent 2 reads "의 제곱", any other "의 N제곱".
                return if (it.groupValues[2]=="2"){

                    it.groupValues[1]+"의 제곱"
                }
                else {
                    it.groupValues[1]+"의 ${it.groupValues[2]}" + "제곱"
                }

            }
            17 -> { // 17
                it as MatchResult
                val qr = it.value
                val digitsOnly = qr.filter { c -> c.isDigit() }
                // Takes the largest digit character in the match, e.g. a match containing 1 and 3
                // gives "<ps3>".
                val maxDigit = digitsOnly.maxOrNull()
                return "<ps$maxDigit>"

            }
            18 -> { // 18
                it as String
                // Pattern.quote makes regex metacharacters in the string match literally; cases 18
                // and 20 to 27 do the same.
                return Pattern.quote(it)

            }
            19 -> { // 19
                it as MatchResult
                // Equal groups 2 and 3 are joined by "에서"; otherwise a comma and group 2, or group
                // 3 when group 2 is blank, sit between groups 1 and 4.
                return it.groupValues[1] + (if (it.groupValues[2] == it.groupValues[3]) "에서" else "," + (if (it.groupValues[2].isBlank()) it.groupValues[3] else it.groupValues[2])) + it.groupValues[4]

            }
            20 -> { // 20
                it as String
                return Pattern.quote(it)

            }
            21 -> { // 21
                it as String
                return Pattern.quote(it)

            }
            22 -> { // 22
                it as String
                return Pattern.quote(it)

            }
            23 -> { // 23
                it as String
                return Pattern.quote(it)

            }
            24 -> { // 24
                it as String
                return Pattern.quote(it)

            }
            25 -> { // 25
                it as String
                return Pattern.quote(it)

            }
            26 -> { // 26
                it as String
                return Pattern.quote(it)

            }
            27 -> { // 27
                it as String
                return Pattern.quote(it)

            }
            28 -> { // 28
                // The Boolean is passed on and whatever MainActivity returns is the result.
                return MainActivity.handleBooleanResult(it as Boolean)
            }
            else -> {
                it as String
                // Any other index still requires a String input and returns Unit rather than text.
                return Unit
            }
        }
    }
}
