package kr.co.belrolor.ebook.play

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.os.Looper
import audio.AudioHelper
import audio.AudioItem
import kr.co.belrolor.ebook.audiobook.writeWav
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class AudioServiceTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * A sound of a PDF page, handed on as the PDF viewer does when the engine reports one: through
     * AudioHelper into the stream service, which plays it under a notification whose close button
     * stops the service and lets go of the helper's binding (which would keep it alive). The
     * system's part is played here: it creates the bound service, and its media framework knows
     * the file's length.
     */
    @Test
    fun aSoundHandedOnPlaysUnderItsNotificationWhoseCloseButtonStopsTheService() {
        val app = RuntimeEnvironment.getApplication()
        val file = tmp.newFile("sound.wav")
        writeWav(file, 3000)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(3000, 0))
        val service = Robolectric.buildService(AudioService::class.java).create().get()
        val component = ComponentName(app, AudioService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.binder)

        // Asked for before the service is connected, the sound waits for it.
        AudioHelper.release()
        val helper = AudioHelper.getInstance(app)
        helper.pendingItem = AudioItem(file.path, "Book", "sound.wav")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(service.mediaPlayer!!.isPlaying)
        val nm = app.getSystemService(NotificationManager::class.java)
        val shown = shadowOf(nm).getNotification(20170424)
        assertEquals("Book", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The system can draw it: its compact view shows only actions it has.
        Notification.Builder.recoverBuilder(app, shown).createContentView()

        // Android refuses to send a service intent that names no service.
        val close = shown.actions[0].actionIntent
        close.send()
        service.onStartCommand(shadowOf(close).savedIntent, 0, 1)
        assertEquals(component, shadowOf(app).nextStoppedService.component)
        assertEquals(listOf(helper), shadowOf(app).unboundServiceConnections)
    }
}
