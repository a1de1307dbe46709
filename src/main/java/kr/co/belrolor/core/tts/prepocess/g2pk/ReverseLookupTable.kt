package kr.co.belrolor.core.tts.prepocess.g2pk

import tts.text.KoreanCleaner

/**
 * If a rule appears more than once, its last index wins, because associateTo overwrites earlier
 * keys.
 */
object ReverseLookupTable {
    // 규칙 목록의 각 항목을 목록 내 위치(index)로 매핑
    val reversedTable =
        KoreanCleaner.rules.withIndex()
            .associateTo(LinkedHashMap()) { (index, word) -> word to index }
}
