// Stand-in for the KOMORAN morpheme tagger of kr.nordetor.koala (koalanlp-kmr and its model are
// not served). Only what the pronunciation step calls: tagSentence gives the words of a text, each
// a list of morphemes (surface and tag) whose surfaces join back into the word. A Hangul word is
// split into a stem and a final particle (J..) or verb ending (E..) from short lists; a stem
// before an ending is tagged VV, any other stem NNG. Digits are SN, Latin letters SL, the rest SF.
package kr.nordetor.koala.kmr

class Morpheme(val surface: String, val tag: String)

class Word(morphemes: List<Morpheme>) : ArrayList<Morpheme>(morphemes)

class Sentence(words: List<Word>) : ArrayList<Word>(words)

class Tagger(val useLightTagger: Boolean) {

    fun tagSentence(text: String): Sentence =
        Sentence(text.split(Regex("\\s+")).filter { it.isNotEmpty() }.map { tagWord(it) })

    private fun tagWord(word: String): Word {
        if (!word.all { it in '\uAC00'..'\uD7A3' }) {
            val tag = when {
                word.all { it.isDigit() } -> "SN"
                word.all { it in 'a'..'z' || it in 'A'..'Z' } -> "SL"
                else -> "SF"
            }
            return Word(listOf(Morpheme(word, tag)))
        }
        for ((suffix, tag) in PARTICLES) {
            if (word.length > suffix.length && word.endsWith(suffix)) {
                return Word(listOf(Morpheme(word.dropLast(suffix.length), "NNG"), Morpheme(suffix, tag)))
            }
        }
        for ((suffix, tag) in ENDINGS) {
            if (word.length > suffix.length && word.endsWith(suffix)) {
                return Word(listOf(Morpheme(word.dropLast(suffix.length), "VV"), Morpheme(suffix, tag)))
            }
        }
        return Word(listOf(Morpheme(word, "NNG")))
    }

    companion object {
        private val PARTICLES = listOf(
            "에서" to "JKB", "에게" to "JKB", "으로" to "JKB", "까지" to "JX", "부터" to "JX",
            "은" to "JX", "는" to "JX", "이" to "JKS", "가" to "JKS", "을" to "JKO", "를" to "JKO",
            "의" to "JKG", "에" to "JKB", "로" to "JKB", "와" to "JKB", "과" to "JKB", "도" to "JX",
            "만" to "JX"
        )
        private val ENDINGS = listOf(
            "습니다" to "EF", "니다" to "EF", "다" to "EF", "고" to "EC", "지" to "EC", "게" to "EC",
            "서" to "EC", "며" to "EC", "면" to "EC"
        )
    }
}
