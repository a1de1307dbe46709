/*
 * Replaces a regex match with its first group plus "은 " after a final consonant, otherwise "는 ".
 */
package kr.co.belrolor.core.tts.prepocess.nlp

class SpecialCharactersToKoreanStart4 : (MatchResult) -> CharSequence {
    override fun invoke(match: MatchResult): CharSequence {
        val g = match.groupValues[1]
        val particle = if (KoreanParticles.hasFinalConsonant(g)) "은 " else "는 "
        return g + particle
    }
}
