package kr.co.belrolor.core.tts.prepocess.nlp

class SpecialCharactersToKoreanStart3 : (MatchResult) -> CharSequence {
    override fun invoke(match: MatchResult): CharSequence {
        val groups = match.groupValues
        val g1 = groups[1].replace(" ", "")
        val g2 = groups[2].replace(" ", "")

        // The space-free copies of groups 1 and 2 are used only for comparison. The output keeps
        // group 1's inner spaces and trims only its ends.
        val g1Trimmed = groups[1].trim()

        // 1) 공백 제거 후 g1과 g2가 같으면 괄호 내용 생략
        if (g1.equals(g2, ignoreCase = false)) return g1Trimmed + groups[5]

        // 2) g5가 있고 g2의 끝 글자가 문자면 조사 보정, 아니면 original
        val rest = if (groups[5].isNotEmpty() && g2.last().isLetter()) {
            // Falls back to the bare group 5 when no adjusted particle is returned.
            KoreanParticles.attachParticle(g2.last().toString(), groups[5]) ?: groups[5]
        } else {
            groups[5]
        }

        // 마지막 TTS용 스타일 삽입
        return g1Trimmed + "〔ps2〕〔dtd1〕${groups[2]}" + "." + rest + "〔/dtd1〕"
    }
}
