package app.cache2

import app.http.CacheSink
import app.io.BufferedByteSink
import app.io.BufferedByteSource
import app.io.ByteSource
import app.io.IoTimeout
import app.io.SegmentBuffer
import app.util.TimeUtils

import java.io.IOException

/**
 * Every byte read from upstream is also written to the cache. The done flag makes the cache end
 * exactly once: closed at EOF, aborted on read failure or on an early close.
 */
class TeeSource(
    val upstream: BufferedByteSource,
    val cacheSink: CacheSink,
    val cacheWriter: BufferedByteSink,
) : ByteSource {
    /**
     * When true, EOF has been reached, or the source or sink have failed. No more bytes should be
     * read or written. Otherwise, input bytes may still be transferred to both the sink and the
     * source.
     */
    var done: Boolean = false

    override fun read(sink: SegmentBuffer, byteCount: Long): Long {
        val bytesRead: Long
        try {
            bytesRead = upstream.read(sink, byteCount)
        } catch (e: IOException) {
            if (!done) {
                done = true
                cacheSink.abort()
            }
            throw e
        }

        val cacheWriter = cacheWriter

        if (bytesRead == -1L) {
            if (!done) {
                done = true
                cacheWriter.close() // The upstream has been read to completion.
            }
            return -1L
        }

        // Copy what we just read from the upstream source to the cache sink.
        sink.copyTo(cacheWriter.buffer, sink.size - bytesRead, bytesRead)
        cacheWriter.emitCompleteSegments()
        return bytesRead
    }

    @Throws(IOException::class)
    override fun close() {
        // An early close aborts the cache entry unless TimeUtils.discard returns true.
        if (!done && !TimeUtils.discard(this)) {
            done = true
            cacheSink.abort()
        }
        upstream.close()
    }

    override fun timeout(): IoTimeout = upstream.timeout()
}
