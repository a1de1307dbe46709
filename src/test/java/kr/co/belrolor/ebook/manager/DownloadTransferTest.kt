/*
 * Tests HttpTransferEngine.transfer against a BackendServer whose only file, book.epub, holds a
 * 260,000-character body. The transfer helper runs the suspend call to the end with runBlocking.
 * It asks for the file by name with no expected size and no ETag. It passes a Progress recorder
 * and the shared HTTP client from TransferController. One test checks that a full reply replaces
 * stale partial content; the other checks the 404 result.
 */
package kr.co.belrolor.ebook.manager

import backend.BackendServer
import com.google.gson.JsonObject
import java.io.File
import kotlinx.coroutines.runBlocking
import kr.co.belrolor.ebook.manager.download.pipeline.FailedDiagnosis
import kr.co.belrolor.ebook.manager.download.pipeline.Success
import kr.co.belrolor.ebook.manager.download.pipeline.TransferController
import kr.co.belrolor.ebook.manager.download.wm.HttpTransferEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import progress.DownloadProgressCallback

@RunWith(RobolectricTestRunner::class)
class DownloadTransferTest {
    private lateinit var server: BackendServer
    /**
     * 13 characters repeated 20,000 times give 260,000, the size that Success and the last
     * progress value must report.
     */
    private val content = "book-content-".repeat(20000)

    @Before
    fun start() {
        val data = JsonObject()
        data.add("files", JsonObject().apply { addProperty("book.epub", content) })
        server = BackendServer.start(0, data)
    }

    @After
    fun stop() = server.stop()

    private class Progress : DownloadProgressCallback {
        var last = 0L
        // Counts reset() calls; the first test expects exactly one, for the stale partial file
        // being discarded.
        var resets = 0
        override val isCancelled = false
        override fun onProgress(written: Long, total: Long) { last = written }
        override fun onSizeKnown(totalSize: Long, etag: String?) {}
        override fun reset() { resets++ }
    }

    private fun transfer(name: String, target: File, progress: Progress) = runBlocking {
        HttpTransferEngine.transfer(
            initialUrl = server.baseUrl() + "files/" + name,
            expectedSize = -1L,
            initialEtag = null,
            progressCallback = progress,
            targetFile = target,
            context = RuntimeEnvironment.getApplication(),
            httpClient = TransferController.clientProvider.value,
        )
    }

    @Test
    fun transferLandsTheServedFileAndStartsOverOnAFullReply() {
        val target = File(RuntimeEnvironment.getApplication().cacheDir, "book.epub.part")
        // A partial file left by an earlier attempt: the server answers the whole body, so it is replaced.
        target.writeText("stale")
        val progress = Progress()
        val result = transfer("book.epub", target, progress)
        // Success carries the number of bytes written; with ASCII content that equals the string
        // length.
        assertEquals(Success(content.length.toLong()), result)
        assertEquals(content, target.readText())
        assertEquals(content.length.toLong(), progress.last)
        assertEquals(1, progress.resets)
    }

    @Test
    fun missingFileEndsWithThe404Diagnosis() {
        val target = File(RuntimeEnvironment.getApplication().cacheDir, "none.part")
        val result = transfer("none.epub", target, Progress())
        assertTrue(result is FailedDiagnosis)
        // A missing file comes back as a FailedDiagnosis result with code E404 instead of an
        // exception.
        assertEquals("E404", (result as FailedDiagnosis).diagCode)
    }
}
