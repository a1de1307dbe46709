/*
 * Adapts a decrypting input stream to the PDF library's stream interface so a document can be
 * opened from it, with size and read failures reported as zero instead of thrown.
 */
package kr.co.belrolor.ebook.cpviewer

import com.bdb.UnDrmInputStream
import com.radaee.pdf.Document

class DrmPdfStream(
    private val stream: UnDrmInputStream,
) : Document.PDFStream {
    override fun get_size(): Int =
        try {
            stream.length.coerceAtLeast(0)
        } catch (e: Exception) {
            0
        }

    override fun read(buffer: ByteArray?): Int = try {
        // A negative count from the underlying read is clamped to zero.
        stream.read(buffer).coerceAtLeast(0)
    } catch (e: Exception) {
        0
    }

    override fun seek(position: Int) {
        stream.setPositionMode(true)
        stream.setPosition(position)
    }

    override fun tell(): Int = stream.position

    override fun write(data: ByteArray): Int = 0

    override fun writeable(): Boolean = true
}
