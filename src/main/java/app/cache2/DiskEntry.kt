package app.cache2

import app.io.BookViewer
import app.io.ByteSource
import app.render.ExchangeTracker
import app.util.Closeables
import java.io.FileNotFoundException
import java.io.IOException
import java.util.ArrayList

class DiskEntry(val cache: BundleInfo2,val key: String) {
    /** Lengths of this entry's files. */
    val lengths = LongArray(2)
    val cleanFiles: MutableList<BookViewer> = ArrayList()
    val dirtyFiles: MutableList<BookViewer> = ArrayList()
    /** True if snapshots of this entry may be read. */
    var readable: Boolean = false

    /** When true, no snapshot is produced unless the cache is closed. */
    var writing: Boolean = false

    /** The ongoing edit or null if this entry is not being edited. */
    var currentEditor: ExchangeTracker? = null

    /** The sequence number handed to snapshots of this entry. */
    var sequenceNumber: Long = 0

    /** The number of wrapped sources opened for this entry. */
    var openCount = 0

    /**
     * For key "abc" the clean files are "abc.0" and "abc.1", and the dirty files are "abc.0.tmp"
     * and "abc.1.tmp". setLength trims back to "abc." each round.
     */
    init {
        // Builds "<key>.<n>" for the clean files and "<key>.<n>.tmp" for the dirty ones.
        val fileBuilder = StringBuilder(key).append('.')
        val truncateTo = fileBuilder.length
        for (i in 0 until 2) {
            fileBuilder.append(i)
            cleanFiles.add(cache.kind.resolve(fileBuilder.toString()))
            fileBuilder.append(".tmp")
            dirtyFiles.add(cache.kind.resolve(fileBuilder.toString()))
            fileBuilder.setLength(truncateTo)
        }
    }
    /** Returns a snapshot of this entry, or null if it could not be produced. */

    fun snapshot(): Snapshot? {
        val j1= cache
        if (!readable) return null
        // Once the cache is closed, a snapshot is produced even while an edit is open or writing
        // is set.
        if (!j1.isClosed && (currentEditor != null || writing)) {
            // Entry has been edited, or is currently being edited.
            return null
        }

        val sources = ArrayList<ByteSource>()
        // Snapshots get a copy, so later length changes do not reach them.
        val lengths = lengths.clone()
        try {
            for (i in 0 until 2) {
                var v1: ByteSource = j1.fileSystem.source(cleanFiles.get(i))
                // Only wrapped sources count toward openCount; a closed cache hands out raw
                // sources.
                if (!j1.isClosed) {
                    openCount++
                    v1 = FaultHidingSource(v1, j1,this)
                }
                sources.add(v1)
            }
            return Snapshot(cache,key, sequenceNumber, sources, lengths)
        } catch (e: FileNotFoundException) {
            // A file is missing.
            for (source in sources) {
                Closeables.closeQuietly(source)
            }
            // The entry is no longer valid, so drop it.
            try {
                j1.removeEntry(this)
            } catch (ignored: IOException) {
            }
            return null
        }
    }
}
