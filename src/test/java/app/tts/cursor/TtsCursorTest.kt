/*
 * Checks TtsCursor, which walks a book one sentence at a time for read-aloud. book() builds a
 * cursor and adds one TextSegmenter per chapter, each tagged with its own element path. The tests
 * then step the cursor forward, backward and by TTSPageMoveType jumps, reading currentSentence()
 * at each stop. cleanText is checked separately as the filter that decides what text is spoken.
 * setUp must set AppPrefs.appContext before any cursor or setting is used.
 */
package app.tts.cursor

import app.background.AppPrefs
import app.background.CommonUtils
import kr.co.belrolor.ebook.tts.TTSPageMoveType
import kr.co.belrolor.ebook.tts.TextSegmenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The read-aloud sentence cursor as the readers fill it: one TextSegmenter per text element. */
@RunWith(RobolectricTestRunner::class)
class TtsCursorTest {
    @Before
    fun setUp() {
        AppPrefs.appContext = RuntimeEnvironment.getApplication()
    }

    private fun book(vararg chapters: String) = TtsCursor(4, false).apply {
        // Chapter i gets the path /body/p[i+1], so the first chapter is /body/p[1], and the third
        // argument is always 0.
        chapters.forEachIndexed { i, text -> addChapter(TextSegmenter(text, "/body/p[${i + 1}]", 0)) }
    }

    @Test
    fun readsSentenceBySentenceThroughEveryChapter() {
        val cursor = book("첫 문장입니다. 둘째 문장! 셋째는?", "다음 장.")
        val read = mutableListOf<String>()
        // The do-while reads before it moves, so the first sentence is collected without a prior
        // moveNext, and the loop stops on the first false from moveNext.
        do {
            read.add(cursor.currentSentence())
        } while (cursor.moveNext())
        // Each sentence keeps the space after its end mark. The last sentence of a chapter has no
        // space because the chapter text ends there.
        assertEquals(listOf("첫 문장입니다. ", "둘째 문장! ", "셋째는?", "다음 장."), read)
        assertTrue(cursor.isEnd())
        assertFalse(cursor.hasCurrentSentence())
    }

    @Test
    fun stepsBackAcrossChaptersAndJumpsToTheLastSentence() {
        val cursor = book("가. 나. ", "다. 라.")
        // Two moves from "가. " pass "나. " and cross into the second chapter.
        cursor.moveNext()
        cursor.moveNext()
        assertEquals("다. ", cursor.currentSentence())
        assertTrue(cursor.movePrevious())
        assertEquals("나. ", cursor.currentSentence())
        cursor.movePrevious()
        // Before the first sentence: nothing to go back to; the cursor is set on it again.
        assertFalse(cursor.movePrevious())
        cursor.moveTo(TTSPageMoveType.NONE)
        assertEquals("가. ", cursor.currentSentence())
        // From the first chapter, this move lands on "라.", the last sentence of the second
        // chapter.
        cursor.moveTo(TTSPageMoveType.PREV_CHAPTER_LAST_SENTENCE)
        assertEquals("라.", cursor.currentSentence())
    }

    @Test
    fun onlyTextThatCanBeSpokenIsHandedToTheEngine() {
        // Text made only of whitespace or symbols gives null rather than an empty string.
        assertNull(TtsCursor.cleanText(" \n\t"))
        assertNull(TtsCursor.cleanText("* * *"))
        // Bracketed text is left out.
        assertEquals("본문 계속", TtsCursor.cleanText("본문(주석) 계속"))
        assertEquals("가-나", TtsCursor.cleanText("가-나"))
        // With the skip-symbols setting, symbols become spaces.
        CommonUtils.putBoolean("AL_TTS_SKIP_CHAR", true)
        assertEquals("가 나", TtsCursor.cleanText("가-나"))
    }
}
