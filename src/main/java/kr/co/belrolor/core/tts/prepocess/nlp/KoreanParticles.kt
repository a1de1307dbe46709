/*
 * Picks the form of a Korean particle that fits the word before it. attachParticle maps either
 * spelling of a supported pair to its after-consonant or after-vowel form, using
 * hasFinalConsonant; any other particle gives null.
 */
package kr.co.belrolor.core.tts.prepocess.nlp

object KoreanParticles {
    // 한국어 조사 리스트
    val particles = listOf(
        "이", "가", "으로", "로", "에서", "에게서", "부터", "까지", "에게", "한테", "께", "와", "과", "에서",
        "을", "를", "의"
    )

    // 조사 선택 함수
    fun attachParticle(string: String, particle: String): String? {
        val hasFinalConsonant: Boolean = hasFinalConsonant(string)
        return when (particle) {
            "이", "가" -> if (hasFinalConsonant) "이" else "가"
            "을", "를" -> if (hasFinalConsonant) "을" else "를"
            "은", "는" -> if (hasFinalConsonant) "은" else "는"
            "와", "과" -> if (hasFinalConsonant) "과" else "와"
            "으로", "로" -> if (hasFinalConsonant) "으로" else "로"
            "이랑", "랑" -> if (hasFinalConsonant) "이랑" else "랑"
            "이나", "나" -> if (hasFinalConsonant) "이나" else "나"
            "이며", "며" -> if (hasFinalConsonant) "이며" else "며"
            "이다", "다" -> if (hasFinalConsonant) "이다" else "다"
            "라고", "이라고" -> if (hasFinalConsonant) "이라고" else "라고"
            "라고도", "이라고도" -> if (hasFinalConsonant) "이라고도" else "라고도"
            "이가" -> if (hasFinalConsonant) "이가" else "가"
            "아", "야" -> if (hasFinalConsonant) "아" else "야"
            else -> null // 지원되지 않는 조사일 경우 null 반환
        }
    }

    // 마지막 글자에 받침이 있는지 확인하는 함수
    fun hasFinalConsonant(string: String): Boolean {
        val ps = "〔ps2〕"
        // Drops the 〔ps2〕 pause mark first, so "책〔ps2〕" is still judged by 책.
        val t = string.replace(ps, "")
        // Empty text or a non-Hangul last character counts as having no final consonant.
        val isHangul = if (t.isEmpty()) false else t.last().toString().matches(".*[ㄱ-ㅎㅏ-ㅣ가-힣]+.*".toRegex())
        // Syllables from 0xAC00 cycle through 28 finals, so remainder 0 means none; e.g. 책 gives
        // 8261 % 28 = 1.
        return isHangul && (t.last().code - 0xAC00) % 28 > 0
    }
}
