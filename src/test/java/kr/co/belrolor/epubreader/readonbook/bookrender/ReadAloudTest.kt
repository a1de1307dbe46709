package kr.co.belrolor.epubreader.readonbook.bookrender

import android.content.ComponentName
import android.speech.tts.TextToSpeech
import android.view.KeyEvent
import android.view.View
import androidx.media3.session.legacy.c_2
import app.background.AppPrefs
import app.background.CommonUtils
import app.bridge.JsBridge
import app.reader.render.ChapterWebView
import binding.TtsSettingDialogBinding
import kr.co.belrolor.ebook.tts.TTSService
import kr.co.belrolor.ebook.ui.custom.TTSNarratorRadioBtn
import kr.co.belrolor.ebook.tts.TtsServiceController
import kr.co.belrolor.ebook.ui.main.Finger
import kr.co.belrolor.epubreader.PageScript
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.epubreader.UserEpub
import kr.co.belrolor.epubreader.UserEpub.idle
import kr.co.belrolor.epubreader.UserEpub.rendered
import kr.co.belrolor.epubreader.UserEpub.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowAlertDialog
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface

/** Read-aloud in the EPUB reader with the platform engine, its sleep timer and its settings. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageScript::class])
class ReadAloudTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppPrefs.appContext = app
        TtsServiceController.instance = null // a new app starts with none (an earlier test's kept its service)
        // What the platform does for the reader: it binds the read-aloud service and plays the
        // silent sound read-aloud starts with.
        val service = Robolectric.buildService(TTSService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TTSService::class.java), service.onBind(null))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
    }

    /** The user's small book opened in the reader, its first chapter laid out in the page shown. */
    private fun open(pages: Int = 1, plate: Boolean = false): ReadONBookRenderActivity {
        val reader = UserEpub.open(UserEpub.book(plate))
        rendered(pageShowing(reader, "bright cold day"), pages)
        return reader
    }

    /** The chapter page that was handed the HTML holding the text. */
    private fun pageShowing(reader: ReadONBookRenderActivity, text: String): ChapterWebView {
        waitFor { UserEpub.pageShowing(reader, text) != null }
        return UserEpub.pageShowing(reader, text)!!
    }

    /** The page script answers TTSCalc.init with the chapter's text blocks (its read-aloud list), the one read from ([from], the page's first) marked; with none, "nonptag". */
    private fun answerInit(page: ChapterWebView, vararg blocks: Pair<String, String>, from: Int = 0) {
        waitFor { shadowOf(page).lastEvaluatedJavascript?.startsWith("TTSCalc.init") == true }
        val list = blocks.withIndex().joinToString("/:") { (i, b) -> JSONObject().put("text", b.second).put("xpath", b.first).put("offset", if (i == from) -1 else 0).toString() }.ifEmpty { "nonptag" }
        shadowOf(page).lastEvaluatedJavascriptCallback.onReceiveValue(JSONObject.quote(list))
    }

    /** Read-aloud started from the reader's menu on the platform engine, which reports it is up. */
    private fun startReadingAloud(reader: ReadONBookRenderActivity): TextToSpeech {
        UserEpub.pressMenu(reader, R.id.image_button)
        val tts = reader.tts!!
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        idle(600)
        return tts
    }

    @Test
    fun settingsPersistSpeedToneAndVoice() {
        val reader = open()
        // The read-aloud panel shows once reading starts (on an app voice here); its voice button
        // opens the settings.
        UserEpub.pressMenu(reader, R.id.image_button)
        idle(600)
        answerInit(pageShowing(reader, "bright cold day"), "/HTML[1]/BODY[1]/P[1]:" to "It was a bright cold day.")
        // Its controls say what they do (pause and close looked alike).
        assertEquals(listOf("Pause", "Close"), reader.binding.bookPanel.let { listOf(it.pauseButton.text, it.closeButton.text) })
        fun openSettings(): TtsSettingDialogBinding {
            Finger.tap(reader.binding.bookPanel.voiceButton)
            idle()
            return reader.ttsDialog!!.binding as TtsSettingDialogBinding
        }
        val b = openSettings()
        // An app voice whose model is not on the device downloads from its Download button.
        Finger.scrollAndTap(b.speakerRadioGroup.findViewWithTag<TTSNarratorRadioBtn>("22").binding.downloadIcon)
        assertTrue(reader.ttsDialog!!.isDownloading)
        // A tap on such a voice's row asks to download it, and the answer downloads as that button does.
        waitFor { !reader.ttsDialog!!.isDownloading }
        Finger.scrollAndTap(b.speakerRadioGroup.findViewWithTag("23"))
        Finger.tap((ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(reader.ttsDialog!!.isDownloading)
        // Each control scrolled into view, as a finger scrolls the dialog, and tapped.
        Finger.scrollAndTap(b.speedUpButton)
        Finger.scrollAndTap(b.speedUpButton)
        Finger.scrollAndTap(b.toneDownButton)
        Finger.scrollAndTap(b.speakerRadioGroup.findViewWithTag("99"))
        Finger.tap(b.header.backButton)
        idle(200)

        // The platform engine (1001) at 1.2x and tone 0.9, as the reader reads them when it starts:
        // back in the reader, reading goes on on that engine, which reports it is up.
        assertEquals(1001, c_2.k(c_2.w()))
        waitFor { reader.tts != null }
        shadowOf(reader.tts!!).onInitListener.onInit(TextToSpeech.SUCCESS)
        idle(600)
        assertEquals(listOf(1.2f, 0.9f), listOf(reader.speechRate, reader.speechPitch))
        // Reading on the app voice ended while the settings were open (hiding the panel); it goes on, the panel back.
        assertEquals(listOf(1, true), listOf(reader.ttsState.b, reader.binding.bookPanel.pauseButton.isShown))
        // Opened again, the dialog shows what was saved.
        val again = openSettings()
        assertEquals(listOf(99, "1.2", "0.9"), listOf(reader.ttsDialog!!.selectedVoice, again.speedText.text, again.toneText.text))
    }

    @Test
    fun theDeviceVoicePickedInThePanelReadsOn() {
        c_2.N(21)
        val reader = open()
        // Read-aloud on an app voice, whose model fails here: it ends, the service keeping the run.
        MenuActionHandler(reader).onToolbarButtonClick(R.id.viewer_tts_btn)
        idle(600)
        answerInit(pageShowing(reader, "bright cold day"), "/HTML[1]/BODY[1]/P[1]:" to "It was a bright cold day.")
        waitFor { reader.ttsState.b == 0 }
        // The device engine picked in the panel's settings: once it is up, the reader resumes the
        // service (TtsInitListener), which must not start the app voice's synthesis again.
        c_2.N(99)
        TtsServiceController.getInstance(reader).toggle()
        repeat(40) { Thread.sleep(50); idle(100) }
        assertEquals(99, c_2.w())
    }

    @Test
    fun sleepTimerEndsReadingAloud() {
        c_2.N(99)
        val reader = open(3)
        rendered(pageShowing(reader, "The end."), 1)
        val tts = startReadingAloud(reader)
        // The page script turns the page to the sentence marked (TTSCalc.highlight) and reports it:
        // the label and the page turner follow.
        val page = pageShowing(reader, "bright cold day")
        (shadowOf(page).getJavascriptInterface("EYWA") as JsBridge).onChapterPageChanged("/html/body/p", "{}", 1)
        idle()
        assertEquals(listOf(2, "2 / 4"), listOf(page.currentPage, reader.binding.titleView.text.toString()))
        // The panel's Collapse slides it away while reading goes on; the menu's Read aloud brings it back.
        Finger.tap(reader.binding.bookPanel.collapseButton)
        assertEquals(listOf(1, false, null), listOf(reader.ttsState.b, reader.binding.bookPanel.progressBar.isShown, reader.timerDialog))
        UserEpub.pressMenu(reader, R.id.image_button)
        Finger.tap(reader.binding.bookPanel.timerButton)
        Finger.tap(reader.timerDialog!!.findViewById(R.id.read_on_tts_timer_set_button))
        assertEquals(300, CommonUtils.getIntSp("AL_TTS_TIMER"))
        // The timer's last second.
        reader.ttsTimerMinutes = 1
        waitFor { reader.ttsTimerThread == null }
        assertEquals(0, reader.ttsState.b)
        assertTrue(shadowOf(tts).isShutdown)
        assertEquals("TTS를 종료합니다.", ShadowToast.getTextOfLatestToast())
        // Read-aloud over, a swipe forward turns from the page it left on.
        UserEpub.swipe(page, 250f, 100f)
        assertEquals(3, page.currentPage)
    }
    @Test
    @Config(shadows = [SpeakingTts::class])
    fun aSentenceEndingInACapitalWithOneLetterAfterItIsRead() {
        c_2.N(99)
        val reader = open()
        val tts = startReadingAloud(reader)
        // A capital before ". " may be an abbreviation, so the cut looks past it, here at the text's end.
        answerInit(pageShowing(reader, "bright cold day"), "/HTML[1]/BODY[1]/P[1]:" to "It was plan B. A")
        waitFor { shadowOf(tts).spokenTextList.isNotEmpty() }
        assertEquals("It was plan B. A", shadowOf(tts).spokenTextList[0])
    }
    @Test
    @Config(shadows = [SpeakingTts::class])
    fun readsTheChapterSentenceBySentenceThenMovesToTheNextChapter() {
        c_2.N(21)
        val reader = open(2, plate = true)
        // Read aloud on an app voice; while it starts, the device's voice is picked in the panel's settings.
        UserEpub.pressMenu(reader, R.id.image_button)
        idle(600)
        // The panel's top row shows no Play or Pause until a media key shows its Pause (the key pausing, then playing); it pauses as the lower row's does.
        val panel = reader.binding.bookPanel
        assertEquals(listOf(false, false), listOf(panel.ttsPlayButton.isShown, panel.ttsPauseButton.isShown))
        repeat(2) { listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { reader.window.decorView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) } }
        Finger.tap(panel.ttsPauseButton)
        assertEquals(listOf(true, false), listOf(reader.ttsState.c, panel.ttsPauseButton.isShown))
        Finger.tap(reader.binding.bookPanel.voiceButton)
        answerInit(pageShowing(reader, "bright cold day"), "/HTML[1]/BODY[1]/H1[1]:" to "Chapter One", "/HTML[1]/BODY[1]/P[1]:" to "It was a bright cold day.")
        (reader.ttsDialog!!.binding as TtsSettingDialogBinding).let { Finger.scrollAndTap(it.speakerRadioGroup.findViewWithTag("99")); Finger.tap(it.header.backButton) }
        waitFor { reader.tts != null }
        val tts = reader.tts!!
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)

        // Each sentence is spoken once the one before is done, the last one marked on the page,
        // and after it the reader turns to the next chapter.
        waitFor { reader.bookCtrl.epubEngine.J() == 1 }
        assertEquals(listOf("Chapter One", "It was a bright cold day."), shadowOf(tts).spokenTextList)
        assertEquals("/HTML[1]/BODY[1]/P[1]:0@/HTML[1]/BODY[1]/P[1]:25", reader.highlightRange)
        // The page turns to each sentence marked, reading forward too.
        assertTrue(PageScript.calls.filter { it.first.startsWith("TTSCalc.highlight") }.let { it.isNotEmpty() && it.all { c -> c.first.endsWith(",true)") } })
        // The next chapter is only a picture: read-aloud starts on its page on a new engine, the page script finds no text there, and reading goes on.
        fun noTextOnThePicture(before: TextToSpeech?, pressFirst: View? = null): TextToSpeech? {
            waitFor { reader.tts !== before }
            shadowOf(reader.tts!!).onInitListener.onInit(TextToSpeech.SUCCESS)
            val page = pageShowing(reader, "plate.png")
            val asked = shadowOf(page).lastEvaluatedJavascriptCallback
            waitFor { shadowOf(page).lastEvaluatedJavascriptCallback !== asked && shadowOf(page).lastEvaluatedJavascript!!.startsWith("TTSCalc.init") }
            val answer = shadowOf(page).lastEvaluatedJavascriptCallback
            pressFirst?.let { Finger.tap(it) } // pressed in the silence before the page script answers
            answer.onReceiveValue(JSONObject.quote("nonptag"))
            return reader.tts
        }
        rendered(pageShowing(reader, "plate.png"), 1)
        // Paused in the silence there, reading holds; Play goes on.
        val onThePicture = noTextOnThePicture(tts, reader.binding.bookPanel.pauseButton)
        idle(1500)
        Finger.tap(reader.binding.bookPanel.playButton)
        // Once the chapter after it is laid out in its page, reading goes on there from its start.
        val next = pageShowing(reader, "The end.")
        rendered(next, 1)
        // Read-aloud starts again there on a new platform engine, which reports it is up.
        waitFor { reader.tts !== onThePicture }
        val engine = reader.tts!!
        shadowOf(engine).onInitListener.onInit(TextToSpeech.SUCCESS)
        engine.setOnUtteranceProgressListener(null) // still on its first sentence when the panel is pressed
        answerInit(next, "/HTML[1]/BODY[1]/H1[1]:" to "Chapter Two", "/HTML[1]/BODY[1]/P[1]:" to "The end.")
        waitFor { shadowOf(engine).spokenTextList.isNotEmpty() }
        assertEquals("Chapter Two", shadowOf(engine).spokenTextList[0])
        // The panel's Next sentence reads on from the next one, Previous sentence from the one before.
        Finger.tap(reader.binding.bookPanel.nextButton)
        Finger.tap(reader.binding.bookPanel.prevButton)
        assertEquals(listOf("Chapter Two", "The end.", "Chapter Two"), shadowOf(engine).spokenTextList)
        // Previous sentence at the chapter's first reads the last one before the picture, on its page, and goes on.
        Finger.tap(reader.binding.bookPanel.prevButton)
        val backOverThePicture = noTextOnThePicture(engine)
        // Paused once it has turned back past the picture, reading holds; Play goes on there.
        waitFor { reader.bookCtrl.epubEngine.J() == 0 }
        Finger.tap(reader.binding.bookPanel.pauseButton)
        idle(1500)
        assertTrue(reader.tts === backOverThePicture)
        Finger.tap(reader.binding.bookPanel.playButton)
        waitFor { reader.tts !== backOverThePicture }
        val back = reader.tts!!
        shadowOf(back).onInitListener.onInit(TextToSpeech.SUCCESS)
        back.setOnUtteranceProgressListener(null) // each sentence still spoken when the panel is pressed
        // Its last page begins at the paragraph: the page script lists the whole chapter, that block marked.
        answerInit(pageShowing(reader, "bright cold day"), "/HTML[1]/BODY[1]/H1[1]:" to "Chapter One", "/HTML[1]/BODY[1]/P[1]:" to "It was a bright cold day.", from = 1)
        waitFor { shadowOf(back).spokenTextList.isNotEmpty() }
        assertEquals(listOf("It was a bright cold day.", 2), listOf(shadowOf(back).spokenTextList[0], pageShowing(reader, "bright cold day").currentPage))
        // Previous there reads the sentence before it (on the page before); at the book's first, that one again, and reading goes on.
        listOf(reader.binding.bookPanel.prevButton, reader.binding.bookPanel.prevButton, reader.binding.bookPanel.nextButton).forEach { Finger.tap(it) }
        assertEquals(listOf("It was a bright cold day.", "Chapter One", "Chapter One", "It was a bright cold day."), shadowOf(back).spokenTextList)
        Finger.tap(reader.binding.bookPanel.nextButton) // past the chapter's last, on to the picture
        // The panel's Stop there ends reading aloud: the page script's answer after it moves on no further.
        noTextOnThePicture(back, reader.binding.bookPanel.stopButton)
        idle(1500)
        assertEquals(listOf(0, 1, null), listOf(reader.ttsState.b, reader.bookCtrl.epubEngine.J(), reader.tts))
        // Read aloud again from the menu there, it goes on to the next chapter. Stop pressed as Previous at its first
        // sentence turns back over the picture holds, and the next start there goes on again (the move back dropped);
        // Stop once it has turned back past the picture holds too.
        for (stopOnThePicture in listOf(true, false)) {
            UserEpub.pressMenu(reader, R.id.image_button)
            val ahead = noTextOnThePicture(null)
            waitFor { reader.tts !== ahead }
            reader.tts!!.let { shadowOf(it).onInitListener.onInit(TextToSpeech.SUCCESS); it.setOnUtteranceProgressListener(null) }
            answerInit(pageShowing(reader, "The end."), "/HTML[1]/BODY[1]/H1[1]:" to "Chapter Two", "/HTML[1]/BODY[1]/P[1]:" to "The end.")
            waitFor { shadowOf(reader.tts!!).spokenTextList == listOf("Chapter Two") }
            Finger.tap(reader.binding.bookPanel.prevButton)
            noTextOnThePicture(reader.tts, reader.binding.bookPanel.stopButton.takeIf { stopOnThePicture })
            if (!stopOnThePicture) {
                waitFor { reader.bookCtrl.epubEngine.J() == 0 }
                Finger.tap(reader.binding.bookPanel.stopButton)
            }
            idle(1500)
            assertEquals(listOf(0, null), listOf(reader.ttsState.b, reader.tts))
        }
    }

    @Test
    @Config(shadows = [SpeakingTts::class])
    fun playAfterPauseShutsTheOldDeviceEngineDown() {
        c_2.N(99)
        val reader = open()
        val tts = startReadingAloud(reader)
        answerInit(pageShowing(reader, "bright cold day"), "/HTML[1]/BODY[1]/P[1]:" to "It was a bright cold day.")
        Finger.tap(reader.binding.bookPanel.pauseButton)
        Finger.tap(reader.binding.bookPanel.playButton)
        // Play starts a new engine; the one it replaces lets go of its service.
        assertEquals(listOf(true, true), listOf(reader.tts !== tts, shadowOf(tts).isShutdown))
    }

    @Test
    fun aCallPausesReadingStartedAgainAfterClose() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        c_2.N(99)
        val reader = open()
        startReadingAloud(reader)
        Finger.tap(reader.binding.bookPanel.closeButton)
        idle(1500)
        startReadingAloud(reader)
        shadowOf(reader.telephonyManager).setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING)
        assertEquals(listOf(true, true), listOf(reader.ttsState.c, reader.binding.bookPanel.playButton.isShown))
    }

    @Test
    fun backWhileTheDeviceVoiceSamplePlaysShutsItsEngineDown() {
        c_2.N(99)
        val reader = open()
        startReadingAloud(reader)
        Finger.tap(reader.binding.bookPanel.voiceButton)
        val settings = reader.ttsDialog!!
        val play = (settings.binding as TtsSettingDialogBinding).speakerRadioGroup.findViewWithTag<TTSNarratorRadioBtn>("99").binding.playImage
        Finger.scrollAndTap(play)
        // The sample's engine comes up and speaks; Back closes the dialog while it does.
        val sample = settings.tts!!
        shadowOf(sample).onInitListener.onInit(TextToSpeech.SUCCESS)
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { settings.dialog!!.window!!.decorView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        idle()
        assertEquals(listOf(false, true), listOf(settings.isShowing(), shadowOf(sample).isShutdown))
    }

    /** The device engine reports it speaks from a sentence handed to it until it is stopped (as on a device). */
    @Implements(TextToSpeech::class)
    class SpeakingTts : org.robolectric.shadows.ShadowTextToSpeech() {
        @Implementation fun isSpeaking(): Boolean = !isStopped && !isShutdown && spokenTextList.isNotEmpty()
    }
}
