package kr.co.belrolor.core.tts.prepocess.nlp

import java.util.Locale

object KoreanTextUtils {

    /**
     * Lookaheads stop counters matching inside longer words, e.g. 개 is skipped in 개월 and 개국.
     */
    val unitPatterns = arrayOf(
        "달(?!러|마)",   // 달
        "가지",           // 가지
        "개(?!월|국)",    // 개 (개월, 개국 제외)
        "그루",           // 그루
        "냥",             // 냥
        "덩이",           // 덩이
        "마디",           // 마디
        "마리",          // 마리
        "명",             // 명
        "모금",           // 모금
        "바구니",         // 바구니
        "바퀴",           // 바퀴
        "배",             // 배
        "번(?!가|방)",    // 번 (번가, 번방 제외)
        "벌",             // 벌
        "뼘",             // 뼘
        "사발",           // 사발
        "살",             // 살
        "섬",             // 섬
        "숟갈",           // 숟갈
        "쌍",             // 쌍
        "자",             // 자
        "잔",             // 잔
        "점",             // 점
        "채",             // 채
        "척",             // 척
        "첩",             // 첩
        "칸",             // 칸
        "켤레",           // 켤레
        "통",             // 통
        "포",             // 포
        "포기",           // 포기
        "푼",             // 푼
        "필(?!립)",       // 필 (필립 제외)
        "줄",             // 줄
        "묶음",           // 묶음
        "세트",           // 세트
        "건"              // 건
    )

    fun parseEntries(
        parts: Int,
        lines: List<String>
    ): MutableMap<String, String?> {
        // Bit 1 of flags selects a tab delimiter, otherwise newline. Bit 2 is keepCase. Example:
        // flags 3 means tab-delimited and keep case.
        val delim = if ((parts and 1) != 0) "\t" else "\n"
        val keepCase = (parts and 2) != 0
        val pairs = lines.mapNotNull { line ->
            val parts = line.split(delim, limit = 2)
            val key = parts.getOrNull(0)?.trim() ?: ""
            val value = parts.getOrNull(1)?.trim() ?: ""
            // Lines without both a key and a value are dropped. With duplicate keys, toMap keeps
            // the last value.
            if (key.isNotEmpty() && value.isNotEmpty()) key to value else null
        }.toMap<String, String?>().toMutableMap()

        if (!keepCase) {
            // 소문자 키로 정렬한 결과는 반환값에 반영되지 않음
            pairs.mapKeys { it.key.lowercase(Locale.ROOT) }
                .toList().sortedByDescending { it.first.length }
                .toMap()
        }
        return pairs
    }

    /**
     * Either spelling of a pair is accepted. The form returned depends on whether string ends in a
     * final consonant, and unlisted particles give null.
     */
    fun chooseParticle(string: String, josa: String): String? {
        return when (josa) {
            "가", "이" -> {
                if (hasFinalConsonant(string)) "이" else "가"
            }
            "과", "와" -> {
                if (hasFinalConsonant(string)) "과" else "와"
            }
            "나", "이나" -> {
                if (hasFinalConsonant(string)) "이나" else "나"
            }
            "는", "은" -> {
                if (hasFinalConsonant(string)) "은" else "는"
            }
            "다", "이다" -> {
                if (hasFinalConsonant(string)) "이다" else "다"
            }
            "랑", "이랑" -> {
                if (hasFinalConsonant(string)) "이랑" else "랑"
            }
            "로", "으로" -> {
                if (hasFinalConsonant(string)) "으로" else "로"
            }
            "를", "을" -> {
                if (hasFinalConsonant(string)) "을" else "를"
            }
            "며", "이며" -> {
                if (hasFinalConsonant(string)) "이며" else "며"
            }
            "아", "야" -> {
                // Unlike the other pairs, the first spelling (아) is the one used after a final
                // consonant.
                if (hasFinalConsonant(string)) "아" else "야"
            }
            "라고", "이라고" -> {
                if (hasFinalConsonant(string)) "이라고" else "라고"
            }
            "이가" -> {
                // Only 이가 yields 가 after a vowel. Plain 가 is handled by the first branch.
                if (hasFinalConsonant(string)) "이가" else "가"
            }
            "라고도", "이라고도" -> {
                if (hasFinalConsonant(string)) "이라고도" else "라고도"
            }
            else -> null
        }
    }

    fun hasFinalConsonant(string: String): Boolean {
        // 1) 태깅용 표지(〔ps2〕)는 검사 전에 제거
        val base = string.replace("〔ps2〕", "")
        // 빈 문자열이면 종성 있다고 간주
        if (base.isEmpty()) return true

        val c = base.last()

        val isHangul = c in '\uAC00'..'\uD7AF'
        val isJamoLead = c in '\u1100'..'\u11FF'
        val isJamoCompat = c in '\u3130'..'\u318F'

        // 검사 대상이 아니면 종성 없다고 간주
        if (!isHangul && !isJamoLead && !isJamoCompat) return false

        // 2) 음절 계산식으로 종성 여부 판정
        val base0 = 0xAC00
        // Each syllable block has 28 codes, with index 0 meaning no final. Example: 각 is 0xAC01,
        // giving 1, so true. 가 gives 0, so false.
        val total = (c.code - base0) % 28 // 0 이하면 종성 없음
        return total > 0
    }
}
