package tts.frontend

import kr.co.belrolor.core.tts.prepocess.g2pk.HangulJamo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tts.text.KoreanCleaner

/** Korean text to the voice model's symbol ids, with the dictionaries shipped in assets. */
@RunWith(RobolectricTestRunner::class)
class TextPreprocessorTest {
    private val context = RuntimeEnvironment.getApplication()

    /** The ids of the spoken form: each symbol's id with a 0 before, between and after. */
    private fun ids(spoken: String): List<Int> {
        val out = mutableListOf(0)
        for (c in HangulJamo.decompose(spoken)) {
            out.add(KoreanCleaner.rules.indexOf(c.toString()))
            out.add(0)
        }
        return out
    }

    private fun preprocess(text: String): List<Int> =
        TextPreprocessor.preprocess(context, text).map { it.toInt() }

    @Test
    fun sentenceBecomesTheIdsOfItsPronunciation() {
        // English word from the dictionary, a counted number with its particle, tensing (학교 ->
        // 학꾜) and nasalisation (갑니다 -> 감니다), and the pause that ends the line (<ps3>).
        assertEquals(ids("북이개를학꾜에감니다\u2776\u2776\u2776"), preprocess("book 2개를 학교에 갑니다"))
    }

    @Test
    fun numbersAreReadByWhatTheyStandFor() {
        assertEquals(ids("세시시보부네만나요\u2776\u2776\u2776"), preprocess("3:15에 만나요"))
        assertEquals(ids("이대일로이겼다\u2776\u2776\u2776"), preprocess("2:1로 이겼다"))
        // Three digits after the colon are a ratio, not a time followed by a digit.
        assertEquals(ids("삼대배고시보로이겼다\u2776\u2776\u2776"), preprocess("3:155로 이겼다"))
        assertEquals(ids("공사밀\u2776이리삼\u2776사오육칠로전화\u2776\u2776\u2776"), preprocess("031-123-4567로 전화"))
        assertEquals(ids("삼초과이\u2776\u2776\u2776"), preprocess("3 > 2"))
    }

    @Test
    fun latinWordsAreReadFromTheDictionaryOrSpelledOut() {
        assertEquals(ids("컴퓨터와폰\u2776\u2776\u2776"), preprocess("computer와 phone"))
        assertEquals(ids("아이비엠!\u2776\u2776\u2776"), preprocess("IBM!"))
        assertEquals(ids("엑스와이지를봤다\u2776\u2776\u2776"), preprocess("xyz를 봤다"))
        // A lone letter is spelled out where it stands alone, not inside other words.
        assertEquals(ids("케이와북\u2776\u2776\u2776"), preprocess("k와 book"))
    }

    @Test
    fun symbolsAreReadAsWordsPausesOrNothing() {
        // Every symbol of the table is read, however many kinds a sentence holds.
        assertEquals(ids("에이앤비오십퍼센트\u2776\u2776\u2776"), preprocess("A&B 50%"))
        assertEquals(ids("사과플러스배는나\u2776\u2776\u2776"), preprocess("사과+배=나"))
        assertEquals(ids("해시표\u2776\u2776\u2776"), preprocess("#해시 ■표"))
        // Brackets become pauses, and the particle after them agrees with the bracketed word.
        assertEquals(ids("사과\u2776\u2776딸기\u2776\u2776를먹따\u2776\u2776\u2776"), preprocess("사과(딸기)을 먹다"))
    }

    @Test
    fun aLineEndingInAPauseKeepsThatPause() {
        // The comma's short pause (<ps1>) ends the line: no <ps3> is added after it.
        assertEquals(ids("사과,\u2776"), preprocess("사과,"))
    }
}
