package kr.co.belrolor.core.tts.prepocess.g2pk

import kr.co.belrolor.core.tts.prepocess.nlp.dict.DictionaryStore

object HangulJamo {
    val jamoMap = mapOf(
        'ㄱ' to "기역", 'ㄴ' to "니은", 'ㄷ' to "디귿", 'ㄹ' to "리을",
        'ㅁ' to "미음", 'ㅂ' to "비읍", 'ㅅ' to "시옷", 'ㅇ' to "이응",
        'ㅈ' to "지읒", 'ㅊ' to "치읓", 'ㅋ' to "키읔", 'ㅌ' to "티읕",
        'ㅍ' to "피읖", 'ㅎ' to "히읗", 'ㄲ' to "쌍기역", 'ㄸ' to "쌍디귿",
        'ㅃ' to "쌍비읍", 'ㅆ' to "쌍시옷", 'ㅉ' to "쌍지읒", 'ㄳ' to "기역시옷",
        'ㄵ' to "니은지읒", 'ㄶ' to "니은히읗", 'ㄺ' to "리을기역",
        'ㄻ' to "리을미음", 'ㄼ' to "리을비읍", 'ㄽ' to "리을시옷",
        'ㄾ' to "리을티읕", 'ㄿ' to "리을피읖", 'ㅀ' to "리을히읗",
        'ㅄ' to "비읍시옷", 'ㅏ' to "아", 'ㅑ' to "야", 'ㅓ' to "어",
        'ㅕ' to "여", 'ㅗ' to "오", 'ㅛ' to "요", 'ㅜ' to "우", 'ㅠ' to "유",
        'ㅡ' to "으", 'ㅣ' to "이", 'ㅐ' to "애", 'ㅒ' to "얘", 'ㅔ' to "에",
        'ㅖ' to "예", 'ㅘ' to "와", 'ㅙ' to "왜", 'ㅚ' to "외", 'ㅝ' to "워",
        'ㅞ' to "웨", 'ㅟ' to "위", 'ㅢ' to "의"
    )

    /**
     * The ranges are inclusive. The fillers 0x115F and 0x1160 fall outside them and are matched
     * separately in classify.
     */
    val leadJamos = (0x1100..0x115E).map { it.toChar() }
    val vowelJamos = (0x1161..0x11A7).map { it.toChar() }
    val tailJamos = (0x11A8..0x11FF).map { it.toChar() }

    /**
     * @param lead leading consonant (0x1100~0x115E, or a compatibility jamo)
     * @param vowel vowel (0x1161~0x11A7, or a compatibility jamo)
     * @param tail final consonant (0x11A8~0x11FF or a compatibility jamo, Optional: null or 0x0000)
     *
     * @return Hangul(Syllable)
     */
    fun compose(lead: Char, vowel: Char, tail: Char?): String {
        var leadJamo = toPositional("lead", lead).code
        var vowelJamo = toPositional("vowel", vowel).code
        // Null and U+0000 both mean there is no final. A compatibility tail is converted, while a
        // positional tail is kept as given.
        val tailJamo = if (tail != null && (tail.code != 0)) {
            if (isCompatJamo(tail)) toPositional("tail", tail) else tail
        } else {
            null
        }
        if (
            (isJamo(leadJamo.toChar()) && classify(leadJamo.toChar()) == "lead") &&
            (isJamo(vowelJamo.toChar()) && classify(vowelJamo.toChar()) == "vowel") &&
            (tailJamo == null || (isJamo(tailJamo) && classify(tailJamo) == "tail"))
        ) {
            leadJamo -= 0x1100
            vowelJamo -= 0x1161
            val tempTail = tailJamo?.let { it.code - 0x11A7 } ?: 0
            // 588 is 21 vowels times 28 tail slots. For example 0x1100 with 0x1161 and no tail
            // gives 0xAC00, and tail 0x11A8 adds 1.
            val char = 0xAC00 + (leadJamo * 588) + (vowelJamo * 28) + tempTail
            val result = char.toChar()
            // Archaic jamo pass the checks above but their offsets fall outside the modern
            // slots, so they fall through to the exception.
            if (leadJamo in 0..18 && vowelJamo in 0..20 && tempTail in 0..27 &&
                result in 0xAC00.toChar()..0xD7A3.toChar()) {
                return result.toString()
            }
        }
        // Any invalid jamo or out-of-range result ends here, and no partial string is returned.
        throw Exception("Could not synthesize characters to Hangul.")
    }

    /**
     * @return the category of input char.
     * @return lead for 초성, vowel for 중성, tail for 종성, otherwise the char itself.
     */
    fun classify(char: Char): String {
        if (char in leadJamos || char == 0x115f.toChar()) {
            return "lead"
        }
        // Compatibility vowels 0x314F..0x3163 count as vowels, but compatibility consonants fall
        // through and return themselves.
        if (char in vowelJamos || char == 0x1160.toChar() || (char in 0x314f.toChar()..0x3163.toChar())) {
            return "vowel"
        }
        return if (char in tailJamos) "tail" else char.toString()
    }

    fun jamoName(char: Char): String {
        // A char found in neither dictionary comes back unchanged, so toPositional finds no entry
        // and keeps the char.
        if ((char !in DictionaryStore.entriesK) && (char !in DictionaryStore.entriesM)) {
            return char.toString()
        }

        if (isCompatJamo(char)) {
            return DictionaryStore.entriesM[char] as String? ?: return char.toString()
        }
        return DictionaryStore.entriesK[char] as String? ?: return char.toString()
    }

    fun toPositional(type: String, char: Char): Char {
        val replacement = when (type) {
            "lead" -> "CHOSEONG"
            "vowel" -> "JUNGSEONG"
            "tail" -> "JONGSEONG"
            else -> ""
        }
        val name = jamoName(char)
        // The word after "HANGUL " is swapped for the positional form, and an unknown type
        // replaces it with nothing.
        val replaced = name.replace(Regex("(?<=HANGUL )(\\w+)"), replacement)
        // If the rewritten name has no entry, the input char is returned unchanged.
        return DictionaryStore.entriesL[replaced] as Char? ?: char
    }

    fun isJamo(char: Char): Boolean {
        return ((char in 0x1100.toChar()..0x11FF.toChar()) ||
                (char in 0xA960.toChar()..0xA97C.toChar()) ||
                (char in 0xD7B0.toChar()..0xD7C6.toChar()) ||
                (char in 0xD7CB.toChar()..0xD7FB.toChar()) ||
                isCompatJamo(char))
    }

    fun isCompatJamo(char: Char): Boolean {
        // 0x3164 is excluded even though it lies inside the range.
        return ((char in 0x3131.toChar()..0x318E.toChar()) && (char != 0x3164.toChar()))
    }

    /**
     * @param hangulString text holding Hangul syllables.
     *
     * @return the text with each syllable split into its conjoining jamo (lead, vowel and any
     * tail); other characters are kept.
     */
    fun decompose(hangulString: String): String {
        return hangulString.map { it ->
            val code = it.code - 0xAC00
            if (code in 0..11171) {
                // 588 codes per lead (21 vowels x 28 tails); tail 0 means none.
                val tail = code % 28
                "${(0x1100 + code / 588).toChar()}${(0x1161 + code % 588 / 28).toChar()}" +
                    if (tail != 0) (0x11A7 + tail).toChar().toString() else ""
            } else {
                it.toString()
            }
        }.joinToString("")
    }


}
