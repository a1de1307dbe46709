/*
 * Drives the quote share screen the way the reader's share sheet starts it: a Bundle with the
 * quote, title and author. The tests tap controls and read the results from intents and files.
 * Saving is seen through the media-scan broadcast and the written PNG. Sharing is seen through a
 * chooser wrapping a send intent with a file-provider URI. Layouts for a large landscape screen
 * and a landscape phone get their own tests. Another test checks that a picked and cropped picture
 * survives reopening the screen. The last checks that a save is logged to the local backend
 * server.
 */
package kr.co.belrolor.epubreader

import kr.co.belrolor.ebook.ui.main.Finger
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ShareImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import app.background.CommonUtils
import backend.BackendServer
import kr.co.belrolor.ebook.ui.main.SignedIn
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** A quote from the reader's share sheet made into an image: saved as a PNG, shared as an image. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuoteImageTest {
    /** The share screen as the reader's share sheet (ClickHandler, the image button) starts it. */
    private fun quoteScreen(): ShareImageActivity {
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir("sdcard") // a device's shared storage (its media folders)
        val quote = Bundle().apply {
            putString("dialog_text", "It was a bright cold day.")
            putString("dialog_book_title", "Small Book")
            putString("dialog_author", "A. Writer")
        }
        // The quote fields travel together under the share_bundle extra; the share text checked
        // later is built from the title and author given here.
        val screen = Robolectric.buildActivity(ShareImageActivity::class.java,
            Intent(app, ShareImageActivity::class.java).putExtra("share_bundle", quote)).setup().windowFocusChanged(true).get()
        // Work the screen posted while starting runs before any view is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun quoteImageIsSavedAsPngAndShared() {
        val app = RuntimeEnvironment.getApplication()
        val screen = quoteScreen()
        
        Finger.tap(screen.findViewById<View>(R.id.share_btn_save))
        shadowOf(Looper.getMainLooper()).idle()
        // The latest scan broadcast carries the saved file's URI, whose path locates the written
        // image.
        val scan = shadowOf(app).broadcastIntents.last { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }
        val png = File(scan.data!!.path!!)
        assertTrue(png.name.endsWith(".png"))
        // Bytes are masked with 0xff to compare as unsigned values against the start of the PNG
        // signature.
        assertEquals(listOf(0x89, 'P'.code, 'N'.code, 'G'.code), png.readBytes().take(4).map { it.toInt() and 0xff })

        Finger.tap(screen.findViewById<View>(R.id.share_btn_share))
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The send text joins the bundle's title and author with a dash after a bracketed tag.
        assertEquals("[Example Reader] Small Book - A. Writer", send.getStringExtra(Intent.EXTRA_TEXT))
        val image = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The app's file provider hands out the share copy kept in its cache folder.
        assertEquals(app.packageName + ".fileprovider", image.authority)
        // The provider URI's last segment names the copy kept under cache in the app's external
        // files folder.
        val copy = File(app.getExternalFilesDir(null), "cache/" + image.lastPathSegment)
        val bytes = copy.readBytes()
        // The class's native graphics mode lets real image bytes be written and decoded. The
        // shared copy is 1080 pixels wide.
        assertEquals(1080, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
    }

    /** A large screen held sideways: the controls beside the preview, each pressed; the chosen size and alignment show. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    fun sidewaysOnALargeScreenEveryControlIsPressed() {
        val app = RuntimeEnvironment.getApplication()
        val screen = quoteScreen()
        val tap = { id: Int -> Finger.tap(screen.findViewById<View>(id)) }
        // Reads the solid fill of a control's current background, so a chosen control can be told
        // from an unchosen one by colour.
        val fill = { id: Int -> (screen.findViewById<View>(id).background.current as GradientDrawable).color!!.defaultColor }
        listOf(R.id.share_btn_font_biggest, R.id.share_btn_justify_right, R.id.share_btn_color_ann5, R.id.share_btn_crop_long).forEach(tap)
        assertNotEquals(fill(R.id.share_btn_font_basic), fill(R.id.share_btn_font_biggest))
        assertNotEquals(fill(R.id.share_btn_justify_left), fill(R.id.share_btn_justify_right))
        assertEquals("Align right", screen.findViewById<View>(R.id.share_btn_justify_right).contentDescription)
        assertTrue(screen.findViewById<RadioButton>(R.id.share_btn_color_ann5).isChecked)
        // The gallery and add-font buttons each start an activity, and save sends a scan
        // broadcast.
        listOf(R.id.share_btn_gallery, R.id.btn_add_font, R.id.share_btn_save).forEach(tap)
        // Two started activities are read and compared as a set, so their order does not matter.
        assertEquals(setOf(Intent.ACTION_PICK, Intent.ACTION_CHOOSER), List(2) { shadowOf(screen).nextStartedActivity.action }.toSet())
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE })
        tap(R.id.tv_selected_font)
        // The font dialog is dismissed so the close button below is reachable.
        ShadowDialog.getLatestDialog().dismiss()
        tap(R.id.share_btn_close)
        assertTrue(screen.isFinishing)
    }

    /** A phone held sideways: the controls scroll into view under the preview; a colour is chosen and the image saved. */
    @Test
    @Config(qualifiers = "land")
    fun sidewaysOnAPhoneTheControlsArePressed() {
        val screen = quoteScreen()
        // On a phone held sideways the controls sit below the preview, so each is scrolled into
        // view before the tap.
        Finger.scrollAndTap(screen.findViewById<View>(R.id.share_btn_color_ann5))
        Finger.scrollAndTap(screen.findViewById<View>(R.id.share_btn_save))
        assertTrue(screen.findViewById<RadioButton>(R.id.share_btn_color_ann5).isChecked)
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE })
    }

    /** The user's own picture, picked in the gallery and cropped, stays kept: the screen opens again and lists it first, marked and in use. */
    @Test
    fun theUsersOwnPictureIsListedFirstWhenTheScreenOpensAgain() {
        // A 60 by 80 PNG in the cache folder serves as the user's picture.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "own.png").apply {
            outputStream().use { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        var screen = quoteScreen()
        Finger.tap(screen.findViewById<View>(R.id.share_btn_gallery))
        // The gallery pick is answered with the picture as its data. Then the activity started
        // next, the crop, is answered with the same file as its output extra.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("output", Uri.fromFile(picture)))
        Finger.tap(screen.findViewById<View>(R.id.share_btn_close))
        // A fresh screen instance, so whatever keeps the picture must outlast the closed one.
        screen = quoteScreen()
        // The own picture's entry is expected at child index 1 of the image list.
        val own = screen.findViewById<ViewGroup>(R.id.share_ll_image_list_view).getChildAt(1)
        assertTrue(own.findViewById<View>(R.id.share_item_iv_user).isShown && own.findViewById<View>(R.id.share_item_iv_selected).isShown)
        assertEquals("file://" + picture.path, screen.selectedImageSource)
    }

    @Test
    fun aSavedQuoteImageIsLoggedToTheServer() {
        // Port 0 lets the server take a free port; its data comes from the sample file.
        val server = BackendServer.start(0, "stubs/backend/sample-data.json")
        try {
            SignedIn.mainWindow(server)
            val screen = quoteScreen()
            Finger.tap(screen.findViewById<View>(R.id.share_btn_save))
            // The history of shares goes to the server; taken (100), it is cleared on the device.
            SignedIn.waitUntil { server.store().logs().isNotEmpty() && CommonUtils.getString("SHARE_IMAGE_LOG_HISTORY") == null }
            assertNull(CommonUtils.getString("SHARE_IMAGE_LOG_HISTORY"))
            // Exactly one share log must reach the server; its body is a JSON string holding
            // shareList.
            val log = server.store().logs().single { it["kind"].asString == "shareLog" }
            val entry = JSONObject(log["body"].asString).getJSONArray("shareList").getJSONObject(0)
            assertEquals(0, entry.getInt("shareType")) // saved to the gallery
            assertEquals("1", entry.getString("imageName")) // the first background
        } finally {
            // Cleared in finally so a failing assertion still leaves no server address for later
            // tests.
            System.clearProperty("ebook.api.url")
            server.stop()
        }
    }
}
