/*
 * Drives TTSService through TtsServiceController under Robolectric. Each test starts from setUp,
 * which creates a fresh service, gives it to a new controller and starts playback of one item with
 * a listener that collects notice codes. The first test hands the controller a text cursor and
 * polls the main looper until a notice arrives. The other tests set a playing AudioTrack on the
 * service directly, then check how the controller's pause, resume, speed and stop calls change
 * that track and the service's state.
 */
package kr.co.belrolor.ebook.tts

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Looper
import androidx.media3.session.legacy.c_2
import app.background.AppPrefs
import app.background.CommonUtils
import app.tts.cursor.TtsCursor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Collections

/** The read-aloud service as the reader drives it through TtsServiceController. */
@RunWith(RobolectricTestRunner::class)
class TtsServiceControllerTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: TTSService
    private lateinit var controller: TtsServiceController
    /**
     * Synchronized because the listener adds codes while the test thread reads the list between
     * sleeps in its polling loop.
     */
    private val notices = Collections.synchronizedList(mutableListOf<Int>())

    private val listener = object : PlaybackListener {
        override fun onEvent(i: Int, str: String?) {}
        override fun onNotice(num: Int?, str: String?) {
            notices.add(num)
        }
    }

    @Before
    fun setUp() {
        AppPrefs.appContext = app
        // Voice 21: the app's own voice model, bundled as an asset.
        c_2.N(21)
        service = Robolectric.buildService(TTSService::class.java).create().get()
        // Cleared first so getInstance builds a controller for this test's service rather than
        // returning the previous test's one.
        TtsServiceController.instance = null
        controller = TtsServiceController.getInstance(app)
        // Assigned directly, so the test needs no service connection to complete.
        controller.service = service
        controller.bindAndPlay(TtsItem("Book", "Writer", "", app.filesDir.path + "/", true), listener)
    }

    @Test
    fun theOwnVoiceReadsTheCursorUntilItsModelCannotBeLoaded() {
        val cursor = TtsCursor(4, false).apply { addChapter(TextSegmenter("첫 문장입니다. 둘째 문장.", "/body/p[1]", 0)) }
        controller.setPlayInfo(0, cursor, true)
        // At most 250 rounds of 20 ms, about five seconds, idling the main looper each round and
        // stopping at the first notice.
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (notices.isNotEmpty()) break
            Thread.sleep(20)
        }
        // The model asset can't be had: the service reports 2001 and plays nothing.
        assertEquals(listOf(2001), notices.toList())
        assertNull(service.ortSession)
        assertNull(service.audioTrack)
        // Nothing was spoken, so the cursor still stands on its first sentence.
        assertEquals("첫 문장입니다. ", cursor.currentSentence())
    }

    @Test
    fun stopPlaybackSilencesTheOwnVoice() {
        // The reader's pause and skip stop the sentence being spoken through this call.
        service.ttsEngine = TtsCursor(4, false).apply { addChapter(TextSegmenter("첫 문장입니다. 둘째 문장.", "/body/p[1]", 0)) }
        playingTrack()
        controller.stopPlayback()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(controller.isPlaying())
        assertFalse(service.isPlaying)
    }

    @Test
    fun pauseResumeSpeedAndStopActOnTheVoiceTrack() {
        // The track is already in PLAYSTATE_PLAYING, so the first toggle pauses and the second
        // resumes.
        val track = playingTrack()
        assertTrue(controller.isPlaying())

        controller.toggle()
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, track.playState)
        assertFalse(service.isPlaying)
        controller.toggle()
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.playState)
        assertTrue(service.isPlaying)

        // commit writes synchronously, so the new speed is stored before applyPlaybackParams is
        // called.
        CommonUtils.getPreferences().edit().putFloat("AL_TTS_SPEED", 1.5f).commit()
        controller.applyPlaybackParams()
        assertEquals(1.5f, track.playbackParams.speed, 0.001f)

        controller.stopService()
        assertNull(controller.service)
        assertFalse(controller.isBound())
    }

    /** A voice track playing, set as the service's. */
    private fun playingTrack(): AudioTrack {
        // Mono 16-bit samples take 2 bytes a frame, so 4410 bytes hold 2205 frames, a tenth of a
        // second at 22050 Hz.
        val track = AudioTrack.Builder()
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
            .setAudioFormat(AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(22050).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
            .setBufferSizeInBytes(4410).build()
        track.play()
        service.audioTrack = track
        return track
    }
}
