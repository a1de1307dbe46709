package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.session.legacy.c_2
import app.background.AppPrefs
import binding.TtsSettingDialogBinding
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The read-aloud settings dialog: speed, tone and voice saved there are what the player reads. */
@RunWith(RobolectricTestRunner::class)
class TtsSettingsTest {
    @Test
    fun speedToneAndVoicePersist() {
        AppPrefs.appContext = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val told = mutableListOf<String>()
        fun open() = TTSSettingDialogFragment().also {
            it.listener = object : OnTtsStateListener {
                override fun onPausedChanged(paused: Boolean) { told.add("paused $paused") }
                override fun onPlayingChanged(playing: Boolean) { told.add("playing $playing") }
            }
            it.show(host.supportFragmentManager, "tts")
            shadowOf(Looper.getMainLooper()).idle()
        }
        val b = open().binding as TtsSettingDialogBinding
        b.speedUpButton.performClick()
        b.speedUpButton.performClick()
        b.toneDownButton.performClick()
        b.speakerRadioGroup.findViewWithTag<View>("99").performClick()
        b.header.backButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        // Read back as the reader's startTts reads them: the platform engine (1001) at 1.2x, tone 0.9.
        assertEquals(1001, c_2.k(c_2.w()))
        assertEquals(1.2f, c_2.x(), 0f)
        assertEquals(0.9f, c_2.z(), 0f)
        // The reader is told the engine changed, then that the dialog closed with changes.
        assertEquals(listOf("playing true", "paused true"), told)
        // Opened again, the dialog shows what was saved.
        val again = open()
        val b2 = again.binding as TtsSettingDialogBinding
        assertEquals(listOf(99, "1.2", "0.9"), listOf(again.selectedVoice, b2.speedText.text, b2.toneText.text))
    }
}
