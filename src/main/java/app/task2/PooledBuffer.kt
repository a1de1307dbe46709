/*
 * Holds an Int kind, an Int size and an untyped data slot, and kind decides what each one means.
 * Depending on which constructor runs, data holds a growable LongArray (kind 11), a map, a JPEG
 * format with quality 100, a singleton list, a caller's list, or nothing. The append and read
 * methods treat size as the count of used slots in a LongArray or CharArray. onLongClick instead
 * passes size as a bottom sheet state. A static helper deletes a database file, and transform
 * turns a bitmap into JPEG bytes.
 */
package app.task2

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.File
import java.util.Arrays
import java.util.Collections

class PooledBuffer : View.OnLongClickListener {

    /**
     * Set only by the constructors. toString checks it for kind 9 alone.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Holds the used length for array kinds. Elsewhere it is a plain number: quality 100, a sheet
     * state, or a flag of 0 or 1.
     */
    @JvmField
    var size: Int = 0

    @JvmField
    var data: Any? = null

    /**
     * marker is ignored, so data stays null and size stays 0.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    constructor(size: Int, kind: Int, data: Any?) {
        this.kind = kind
        this.data = data
        this.size = size
    }

    /**
     * For kind 11, count becomes the LongArray capacity and size starts at 0. For any other kind,
     * count is stored in size and nothing is allocated.
     */
    constructor(count: Int, kind: Int) {
        this.kind = kind
        when (kind) {
            11 -> data = LongArray(count)
            else -> size = count
        }
    }

    /**
     * marker is ignored, so only kind chooses the branch.
     */
    constructor(marker: Byte, kind: Int) {
        this.kind = kind
        when (kind) {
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

    /**
     * The list is stored as given, with kind 0 and size 0.
     */
    constructor(list: ArrayList<*>) {
        kind = 0
        size = 0
        data = list
    }

    // ── kind 13 — flag set when any input is true ────────────────────────────
    constructor(first: Boolean, second: Boolean, third: Boolean) {
        kind = 13
        // Any true input gives 1. For example, (false, true, false) gives 1, and only all-false
        // gives 0.
        size = if (!first && !second && !third) 0 else 1
    }

    /** Appends a single long, doubling the backing LongArray when it is full. */
    fun append2(value: Long) {
        // data must be a LongArray. At size 4 with capacity 4, the array doubles to 8, 5 is
        // written at index 4, and size becomes 5.
        var arr = data as LongArray
        if (size == arr.size) arr = Arrays.copyOf(arr, size * 2).also { data = it }
        arr[size++] = value
    }

    override fun onLongClick(view: View): Boolean {
        // data must be a BottomSheetBehavior. Returning true marks the long click as consumed.
        val scope = data as BottomSheetBehavior<*>
        val state = size

        scope.setState(state)
        return true
    }

    /** Returns element at [index] from a dynamically-grown LongArray. */
    fun getLong(index: Int): Long =
        if (index < 0 || index >= size) {
            // The check uses size rather than capacity, so unused slots are never returned.
            throw IndexOutOfBoundsException(
                "Invalid index $index, size is $size"
            )
        } else {
            (data as LongArray)[index]
        }

    override fun toString(): String {
        return when (kind) {

            9 -> {
                // Only the first size chars of the buffer form the string.
                String(data as CharArray, 0, size)
            }

            else -> super.toString()
        }
    }

    /** Appends all of [src] to this builder. */
    fun appendAll(src: LongArray) {
        val needed = size + src.size
        var arr = data as LongArray
        if (needed > arr.size)
            // For example, capacity 4, size 3 and 6 source elements need 9, so the new capacity is
            // max(8, 9) = 9.
            arr = Arrays.copyOf(arr, maxOf(arr.size * 2, needed)).also { data = it }
        System.arraycopy(src, 0, arr, size, src.size)
        size = needed
    }

    /** Grows the backing char[] to ensure capacity for [charsNeeded] more chars. */
    fun ensureCapacity(currentSize: Int, charsNeeded: Int) {
        val totalNeeded = currentSize + charsNeeded
        // The check uses <=, so an exact fit still grows. With size 5, 3 more chars and capacity
        // 8, the buffer becomes max(10, 8) = 10.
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
        // Empty text returns early, so capacity is never touched.
        if (len == 0) return
        ensureCapacity(size, len)
        text.toCharArray(data as CharArray, size)
        size += len
    }

    companion object {
        @JvmStatic
        fun deleteDatabaseFile(fileName: String) {
            // An in-memory name, in any letter case, is skipped.
            if (!fileName.equals(":memory:", ignoreCase = true)) {
                var i = 0
                var hasNonWhitespace = false
                var j = fileName.length - 1
                // i moves past leading characters at or below space, then j moves back past
                // trailing ones. A name made only of such characters yields an empty range.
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
                // Deletion uses the untrimmed name.
                Log.w("SupportSQLite", "deleting the database file: $fileName")
                try {
                    // Failures are logged, not rethrown.
                    SQLiteDatabase.deleteDatabase(File(fileName))
                } catch (e: Exception) {
                    Log.w("SupportSQLite", "delete failed: ", e)
                }
            }
        }
    }

    // members used by app.perf.net.MultiTypeHolder (its drawable transform hands bitmaps here)
    /** The bitmap compressed to bytes (JPEG at full quality) as a resource; the bitmap goes back to its pool. */
    fun transform(resource: com.bumptech.glide.load.resource.bitmap.d_2?, options: app.image.Options): com.bumptech.glide.load.engine.u_2? {
        // A null resource or a null bitmap returns null.
        val bitmap = resource?.get() ?: return null
        val out = java.io.ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        resource.recycle()
        val bytes = out.toByteArray()
        // The bytes are captured by the lambda, after the bitmap has already been recycled.
        return com.bumptech.glide.load.engine.u_2 { bytes }
    }
}
