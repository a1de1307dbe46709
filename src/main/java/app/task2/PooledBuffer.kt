package app.task2

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import androidx.room.C_2
import bytes.BufferSource
import bytes.ByteUtil
import checks.PlayerHolder
import com.bumptech.glide.load.engine.u_2
import com.bumptech.glide.load.resource.bitmap.y_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.common.primitives.ImmutableIntArray
import heap.TimedNode
import media.DelayedTask
import media.PeekableInput
import options.Options
import playback.PlaybackSource
import transcode.ResourceTranscoder
import viewcommand.ViewLongClickCallback
import weakcache.CacheKey
import weakcache.CachedValue
import weakcache.WeakEntry
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Collections

/**
 * The meaning of size and data depends on kind. Each method assumes data holds the type its kind
 * stores, and a mismatch throws ClassCastException.
 */
class PooledBuffer : DelayedTask, ViewLongClickCallback, ResourceTranscoder {

    @JvmField
    var kind: Int = 0

    @JvmField
    var size: Int = 0

    @JvmField
    var data: Any? = null

    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    constructor(size: Int, kind: Int, data: Any?) {
        this.kind = kind
        this.data = data
        this.size = size
    }

    // ── kind 12 — playback source ────────────────────────────────────────────
    constructor(player: PlaybackSource, flag: Int) {
        kind = 12
        PlayerHolder.checkNotNull(player)
        data = player
        size = flag
    }

    // ── kind 3 — brands ──────────────────────────────────────────────────────
    constructor(major: Int, compatible: IntArray?) {
        kind = 3
        size = major
        val empty = ImmutableIntArray.y0
        // The caller's array is copied, so later changes to it do not show here. A null or empty
        // array uses the shared empty instance.
        data = if (compatible != null && compatible.size != 0) {
            ImmutableIntArray(Arrays.copyOf(compatible, compatible.size))
        } else {
            empty
        }
    }

    /**
     * Kind 11 treats count as the initial LongArray capacity and keeps size at 0. Other kinds
     * store count in size.
     */
    constructor(count: Int, kind: Int) {
        this.kind = kind
        when (kind) {
            11 -> data = LongArray(count)
            else -> size = count
        }
    }

    // ── kind 5 — Room database ───────────────────────────────────────────────
    constructor(database: C_2, version: Int) : this(version, 5) {
        data = database
    }

    constructor(marker: Byte, kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> {
                data = BufferSource(8)
            }
            7 -> {
                data = LinkedHashMap<Any?, Any?>()
            }
            // JPEG compressor at full quality
            15 -> {
                data = Bitmap.CompressFormat.JPEG
                size = 100
            }
            else -> {
                size = 1
                data = Collections.singletonList(null)
            }
        }
    }

    constructor(list: ArrayList<*>) {
        kind = 0
        size = 0
        data = list
    }

    // ── kind 13 — flag set when any input is true ────────────────────────────
    constructor(first: Boolean, second: Boolean, third: Boolean) {
        kind = 13
        // size is 1 if any argument is true and 0 only when all three are false.
        size = if (!first && !second && !third) 0 else 1
    }

    /** Appends a single long, doubling the backing LongArray when it is full. */
    fun append2(value: Long) {
        var arr = data as LongArray
        if (size == arr.size) arr = Arrays.copyOf(arr, size * 2).also { data = it }
        arr[size++] = value
    }

    @Throws(Exception::class)
    fun executeWithDriver(
        database: androidx.sqlite.db.framework.c_2,
        oldVersion: Int,
        newVersion: Int
    ) {
        val connection = androidx.sqlite.driver.a_2(database)
        (data as C_2).d(oldVersion, newVersion, connection)
    }

    override fun transcode(resource: u_2, options: Options): u_2 {
        val stream = ByteArrayOutputStream()
        (resource.get() as Bitmap).compress(data as Bitmap.CompressFormat, size, stream)
        resource.b()
        return y_2(stream.toByteArray())
    }

    override fun onLongClick(view: View): Boolean {
        val scope = data as BottomSheetBehavior<*>
        val state = size

        scope.I(state)
        // Returning true marks the long click as handled.
        return true
    }

    /** Reads a variable-length unsigned integer; returns Long.MIN_VALUE for a zero first byte. */
    fun readVarLong(input: PeekableInput): Long {
        val buffer = data as BufferSource
        val data = buffer.data
        input.peekFully(data, 0, 1, false)

        // The count of leading zero bits in the first byte gives the number of extra bytes.
        // Example: 0x40 has one leading zero, so len is 1, the marker bit is cleared to leave 0,
        // and the next byte becomes the value.
        val u3 = data[0].toInt() and 0xFF
        if (u3 == 0) return Long.MIN_VALUE
        var len = 0
        var xx = 0x80
        while ((u3 and xx) == 0) { len++; xx = xx shr 1 }

        var x = u3 and xx.inv()
        input.peekFully(buffer.data, 1, len, false)

        var nn = 0
        while (nn < len) { x = (x shl 8) or (buffer.data[++nn].toInt() and 0xFF) }

        // size advances past the first byte and the len extra bytes.
        size = size + 1 + len
        return x.toLong()
    }

    /** Returns the char buffer to the shared pool while the pool has room for it. */
    fun recycle() {
        val pool = kotlinx.serialization.json.internal.c_2.c
        val chars = data as CharArray

        synchronized(pool) {
            val used = pool.a
            // A buffer is pooled only while the pooled total stays below the limit; otherwise it
            // is not kept.
            if (chars.size + used < kotlinx.serialization.json.internal.b_2.a) {
                pool.a = used + chars.size
                (pool.b as kotlin.collections.h_2).addLast(chars)
            }
        }
    }

    /** Returns element at [index] from a dynamically-grown LongArray. */
    fun getLong(index: Int): Long =
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException(
                "Invalid index $index, size is $size"
            )
        } else {
            (data as LongArray)[index]
        }

    override fun toString(): String {
        return when (kind) {

            9 -> {
                // Only the first size chars are content; the rest is spare capacity.
                String(data as CharArray, 0, size)
            }

            3 -> {
                val set = data as ImmutableIntArray
                val unsupportedBrands = buildList {
                    for (i in 0 until set.b()) {
                        add(ByteUtil.fourCcToString(set.a(i)))
                    }
                }

                "UnsupportedBrands{" +
                        "major=" + ByteUtil.fourCcToString(size) +
                        ", compatible=" + unsupportedBrands +
                        "}"
            }

            else -> super.toString()
        }
    }

    @Synchronized
    fun getBitmap(key: CacheKey): CachedValue? {
        val list = (data as LinkedHashMap<Any, Any?>)[key] ?: return null
        val list_ = list as ArrayList<WeakEntry>
        var result: CachedValue? = null
        for (i in 0 until list_.size) {
            val entry = list_[i]
            val value = (entry.bitmap.get() as Bitmap?)?.let { bitmap ->
                CachedValue(bitmap, entry.extras)
            }
            if (value != null) {
                result = value
                break
            }
        }
        // size counts cache calls. The 11th call since the last trim runs trimCache, which resets
        // it to 0.
        if (size++ >= 10) trimCache()
        return result
    }

    @Synchronized
    fun put(key: CacheKey, bitmap: Bitmap, map: Map<*, *>, msTimestamp: Int) {
        val map__bitmaps = data as LinkedHashMap<Any, ArrayList<WeakEntry>>
        val bmp_ = map__bitmaps.getOrPut(key) { ArrayList() }
        val h_ = System.identityHashCode(bitmap)
        val newEntry = WeakEntry(h_, WeakReference(bitmap), map, msTimestamp)
        var inserted = false
        var i_ = 0
        // Entries are sorted with the largest size first. A new entry goes before the first entry
        // whose size is not greater than msTimestamp.
        while (i_ < bmp_.size) {
            val existing = bmp_[i_]
            if (msTimestamp < existing.size) {
                i_++
            } else {
                // Replace the same bitmap in place, otherwise insert before this entry
                if (existing.identityHashCode == h_ && existing.bitmap.get() === bitmap) {
                    bmp_[i_] = newEntry
                } else {
                    bmp_.add(i_, newEntry)
                }
                inserted = true
                break
            }
        }
        if (!inserted) bmp_.add(newEntry)
        if (size++ >= 10) trimCache()
    }

    /** Moves [node] up from slot [k] until its parent's deadline is not later than its own. */
    fun siftUp(k: Int, node: TimedNode) {
        val arr = data as Array<TimedNode?>
        var k_ = k
        while (true) {
            // The heap is 1-based, with the root at index 1 and size as the last used index.
            val pIndex = k_ shr 1
            if (pIndex == 0) break
            val parent = arr[pIndex]!!
            // Comparing the difference against zero keeps the order right even when deadline
            // values wrap around Long.
            if (node.deadline - parent.deadline >= 0L) break
            parent.heapIndex = k_
            arr[k_] = parent
            k_ = pIndex
        }
        arr[k_] = node
        node.heapIndex = k_
    }

    /** Removes [node] from the heap and moves the last node into its slot. */
    fun remove(node: TimedNode) {
        val index = node.heapIndex
        require(index != -1)
        val arr = data as Array<TimedNode?>
        val lastIndex = size
        val last = arr[lastIndex]!!
        node.heapIndex = -1
        arr[lastIndex] = null
        size = lastIndex - 1
        if (node === last) return
        // If the last node's deadline is later than the removed node's, it sifts down; if earlier,
        // it sifts up; if equal, it takes the slot directly.
        val order = 0L.compareTo(last.deadline - node.deadline)
        if (order == 0) {
            arr[index] = last
            last.heapIndex = index
            return
        }
        if (order < 0) {
            var slot = index
            while (true) {
                val left = slot shl 1
                val right = left + 1
                val count = size
                var child: TimedNode
                if (right <= count) {
                    child = arr[left]!!
                    val other = arr[right]!!
                    if (other.deadline - child.deadline <= 0L) {
                        child = other
                    }
                } else {
                    if (left > count) break
                    child = arr[left]!!
                }
                if (child.deadline - last.deadline >= 0L) break
                val childIndex = child.heapIndex
                child.heapIndex = slot
                arr[slot] = child
                slot = childIndex
            }
            arr[slot] = last
            last.heapIndex = slot
            return
        }
        siftUp(index, last)
    }

    /** Appends all of [src] to this builder. */
    fun appendAll(src: LongArray) {
        val needed = size + src.size
        var arr = data as LongArray
        if (needed > arr.size)
            // Example: size 5, length 8 and 10 new values need 15, so the array grows to max(16,
            // 15) = 16.
            arr = Arrays.copyOf(arr, maxOf(arr.size * 2, needed)).also { data = it }
        System.arraycopy(src, 0, arr, size, src.size)
        size = needed
    }

    /** Drops entries whose bitmaps were collected and removes emptied keys. */
    fun trimCache() {
        size = 0
        val iter = (data as LinkedHashMap<*, MutableList<WeakEntry>>).values.iterator()
        while (iter.hasNext()) {
            val list_ = iter.next()
            if (list_.size <= 1) {
                val bitmap = list_.firstOrNull()?.bitmap?.get() as Bitmap?
                if (bitmap == null) iter.remove()
            } else {
                val count = list_.size
                var j_ = 0
                // Example: with entries [a collected, b, c collected], r 0 removes index 0; r 1
                // checks index 0 and keeps b; r 2 checks index 1 and removes c.
                for (r_ in 0 until count) {
                    // Each removal shifts the later entries one place left
                    if (list_[r_ - j_].bitmap.get() == null) {
                        list_.removeAt(r_ - j_)
                        j_++
                    }
                }
                if (list_.isEmpty()) iter.remove()
            }
        }
    }

    /** Grows the backing char[] to ensure capacity for [charsNeeded] more chars. */
    fun ensureCapacity(currentSize: Int, charsNeeded: Int) {
        val totalNeeded = currentSize + charsNeeded
        // The array also grows when it would be exactly full. Example: size 10, length 16, need 6
        // gives a total of 16 and a new length of 20.
        if ((data as CharArray).size <= totalNeeded) {
            data = Arrays.copyOf(
                data as CharArray,
                maxOf(currentSize * 2, totalNeeded)
            )
        }
    }

    /**
     * Writes the characters of [text] starting at the current [size] offset,
     * then advances [size] by [text]'s length.
     */
    fun appendText(text: String) {
        val len = text.length
        if (len == 0) return
        ensureCapacity(size, len)
        text.toCharArray(data as CharArray, size)
        size += len
    }

    companion object {
        @JvmStatic
        fun deleteDatabaseFile(fileName: String) {
            // ":memory:" and names that are blank after trimming chars up to ' ' name no file and
            // are skipped.
            if (!fileName.equals(":memory:", ignoreCase = true)) {
                var i = 0
                var hasNonWhitespace = false
                var j = fileName.length - 1
                while (i <= j) {
                    val index = if (!hasNonWhitespace) i else j
                    val isWhitespace = fileName[index] <= ' '
                    if (!hasNonWhitespace) {
                        if (!isWhitespace) {
                            hasNonWhitespace = true
                        } else {
                            i++
                        }
                    } else {
                        if (!isWhitespace) {
                            break
                        }
                        j--
                    }
                }
                if (fileName.subSequence(i, j + 1).toString().isEmpty()) {
                    return
                }
                Log.w("SupportSQLite", "deleting the database file: $fileName")
                // A failed delete is logged and not rethrown.
                try {
                    SQLiteDatabase.deleteDatabase(File(fileName))
                } catch (e: Exception) {
                    Log.w("SupportSQLite", "delete failed: ", e)
                }
            }
        }
    }

}
