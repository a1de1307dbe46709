package share

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.provider.MediaStore
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.net.Uri

/**
 * Shares a quoted passage of a book: [text] followed by [tag] (book title and author). As text it
 * goes to the chooser; with an image the passage is drawn on a card, stored among the pictures
 * and sent with the text (the picture is named after [bookKey]).
 */
class ShareHelper(
    private val activity: Activity?,
    private val text: String?,
    private val tag: String,
    private val site: String?,
    private val bookKey: String,
    private val readDate: String?
) {
    private val sharedText: String
        get() = text.orEmpty() + tag

    fun shareAsText() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, sharedText)
        activity?.startActivity(Intent.createChooser(intent, null))
    }

    fun shareWithImage() {
        val owner = activity ?: return
        val uri = Uri.parse(
            MediaStore.Images.Media.insertImage(owner.contentResolver, drawCard(), "share_$bookKey", tag)
                ?: return
        )
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/png"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.putExtra(Intent.EXTRA_TEXT, sharedText)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        owner.startActivity(Intent.createChooser(intent, null))
    }

    /** White card, 1080 px wide, the passage and the tag in black. */
    private fun drawCard(): Bitmap {
        val width = 1080
        val padding = 80
        val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
        paint.color = Color.BLACK
        paint.textSize = 44f
        val layout = StaticLayout.Builder.obtain(sharedText, 0, sharedText.length, paint, width - padding * 2)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .build()
        val bitmap = Bitmap.createBitmap(width, layout.height + padding * 2, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.translate(padding.toFloat(), padding.toFloat())
        layout.draw(canvas)
        return bitmap
    }
}
