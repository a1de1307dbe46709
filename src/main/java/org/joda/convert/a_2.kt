/*
 * Gathers unrelated static helpers: finding a NavController for a fragment, building a ViewModel
 * through its public no-argument constructor, and parsing a free-form date into UTC epoch
 * milliseconds. Others decode bytes into a downsampled, EXIF-rotated bitmap, read Result and
 * ErrMsg from API JSON, wire a horizontal product list, run a pop-in animation, suppress layout
 * and check indexes. g walks its date string token by token with b, and m builds its messages
 * through n. The only shared state is a, which k clears once suppressLayout proves missing.
 */
package org.joda.convert

import app.ui.actions.CalendarItemDecoration
import app.ui.actions.ViewEndAction
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.media3.common.ParserException
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.exifinterface.media.ExifInterface
import app.background.AppConstants
import app.background.CommonUtils
import com.google.common.base.Strings
import okhttp3.internal.UTC
import parsing.DatePatterns
import java.io.ByteArrayInputStream
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.math.max
import kr.co.belrolor.ebook.cpviewer.adapter.MultiViewAdapter
import kr.co.belrolor.ebook.data.remote.model.base.AResult
import kr.co.belrolor.ebook.ui.max.MaxProductDetailViewModel
import org.json.JSONObject

object a_2 {
    /**
     * Starts true; k sets it false after suppressLayout throws NoSuchMethodError, so later calls
     * on older releases do nothing.
     */
    var a = true

    /** The navigation controller of the fragment's host (the screens' "d(fragment)" calls). */
    @JvmStatic
    fun d(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    /**
     * getDeclaredConstructor also finds non-public constructors, hence the public check. A missing
     * or non-public constructor, or a failure to instantiate or access it, becomes a
     * RuntimeException. An exception thrown by the constructor itself and a failed ViewModel cast
     * are not wrapped.
     */
    fun a(viewModelClass: Class<*>): ViewModel {
        val noArgConstructor: Constructor<*>
        try {
            noArgConstructor = viewModelClass.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $viewModelClass", e)
        }
        if (!Modifier.isPublic(noArgConstructor.modifiers)) {
            throw RuntimeException("Cannot create an instance of $viewModelClass")
        }
        return try {
            noArgConstructor.newInstance() as ViewModel
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $viewModelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $viewModelClass", e)
        }
    }

    /**
     * Scans str up to limit in tokens separated by delimiter characters (see b), filling each
     * field from the first token that fits: a time, then a day of month, a month name, a year.
     * Fields never found stay -1 and fail the checks below, which all throw
     * IllegalArgumentException.
     */
    fun g(limit: Int, str: String): Long {
        var pos: Int = b(0, limit, str, isEndDelegate = false)
        val timeMatcher = DatePatterns.timePattern.matcher(str)
        var day = -1
        var hour = -1
        var minute = -1
        var month = -1
        var second = -1
        var year = -1

        while (pos < limit) {
            val end = b(pos + 1, limit, str, isEndDelegate = true)
            // usePattern keeps this region, so every pattern below is tested with matches()
            // against the same whole token.
            timeMatcher.region(pos, end)
            if (hour == -1 && timeMatcher.usePattern(DatePatterns.timePattern).matches()) {
                hour = timeMatcher.group(1).toInt()
                minute = timeMatcher.group(2).toInt()
                second = timeMatcher.group(3).toInt()
            } else if (day == -1 && timeMatcher.usePattern(DatePatterns.dayOfMonthPattern).matches()) {
                day = timeMatcher.group(1).toInt()
            } else if (month != -1 || !timeMatcher.usePattern(DatePatterns.monthPattern).matches()) {
                if (year == -1 && timeMatcher.usePattern(DatePatterns.yearPattern).matches()) {
                    year = timeMatcher.group(1).toInt()
                }
            } else {
                val group = timeMatcher.group(1).lowercase(Locale.US)
                // The month number is the offset of the lowercased name in the month pattern's
                // source divided by 4; a name found at offset 8 gives 2.
                val indexOf = DatePatterns.monthPattern.pattern().indexOf(group, 0, false) / 4
                month = indexOf
            }
            // When end equals limit, this search starts past limit, its loop is empty and b
            // returns limit, ending the scan.
            pos = b(end + 1, limit, str, isEndDelegate = false)
        }

        // Two-digit years are widened: 85 becomes 1985 and 5 becomes 2005; a missing year (-1) is
        // left alone and fails the 1601 check.
        if (70 <= year && year < 100) {
            year += 1900
        }

        if (year in 0..69) {
            year += 2000
        }

        if (year < 1601) {
            throw IllegalArgumentException("Failed requirement.".toString())
        } else if (month == -1) {
            throw IllegalArgumentException("Failed requirement.".toString())
        } else if (day in 1..31) {
            if (hour < 0 || hour >= 24) {
                throw IllegalArgumentException("Failed requirement.".toString())
            } else if (minute < 0 || minute >= 60) {
                throw IllegalArgumentException("Failed requirement.".toString())
            } else if (second < 0 || second >= 60) {
                throw IllegalArgumentException("Failed requirement.".toString())
            } else {
                val gc = GregorianCalendar(UTC)
                gc.isLenient = false
                gc.set(1, year)
                gc.set(2, month - 1)
                gc.set(5, day)
                gc.set(11, hour)
                gc.set(12, minute)
                gc.set(13, second)
                gc.set(14, 0 /*ms*/)
                return gc.timeInMillis
            }
        } else {
            throw IllegalArgumentException("Failed requirement.".toString())
        }
    }

    /**
     * Returns the first index in [startIndex, endIndex) holding a token character (isEndDelegate
     * false) or a delimiter (true), else endIndex. Token characters are digits, ASCII letters,
     * ':', control characters other than tab, and anything from 0x7f up. In "12 Mar", b(0, 6, s,
     * false) is 0 and b(1, 6, s, true) is 2.
     */
    fun b(startIndex: Int, endIndex: Int, str: String, isEndDelegate: Boolean): Int {
        for (i in startIndex until endIndex) {
            val ch = str[i]
            if (!(ch in '0'..'9' || ch in 'a'..'z' || ch in 'A'..'Z' || ch == ':' || ((ch < ' ' && ch != '\t') || ch >= '\u007f'))) {
                if (isEndDelegate) {
                    return i
                }
            } else if (!isEndDelegate) {
                return i
            }
        }
        return endIndex
    }

    @Throws(IOException::class)
    fun c(length: Int, maxSide: Int, bitmapBytes: ByteArray): Bitmap {
        var options: BitmapFactory.Options? = null
        if (maxSide != -1) {
            options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(bitmapBytes, 0, length, this)
                var maxBitmapDimension = max(outWidth, outHeight)
                inJustDecodeBounds = false
                inSampleSize = 1
                while (maxBitmapDimension > maxSide) {
                    inSampleSize *= 2
                    maxBitmapDimension /= 2
                }
            }
        }
        val bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, length, options) ?: throw ParserException.createForMalformedContainer("Could not decode image data", IllegalStateException())
        options?.inSampleSize = 1

        // EXIF orientation is read from the whole array, not just the first length bytes, and only
        // rotation is applied.
        val exifReader = ByteArrayInputStream(bitmapBytes).use { inputStream -> ExifInterface(inputStream) }
        val degree = when (exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            8, 5 -> 270
            3, 4 -> 180
            6, 7 -> 90
            else -> 0
        }

        if (degree != 0) {
            val matrix = Matrix().apply { postRotate(degree.toFloat()) }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
        }
        return bitmap
    }

    /**
     * The JvmName keeps this extension apart from d(fragment) on the JVM, where both would
     * otherwise be a method d taking a Fragment.
     */
    @JvmName("navControllerOf")
    fun Fragment.d(): NavController {
        // Walks up from this fragment and returns the first NavHostFragment found as the fragment
        // itself or as its manager's primary navigation fragment. Failing that, it tries the view,
        // then a DialogFragment's window decor view, and finally throws IllegalStateException.
        var currentFragment: Fragment? = this
        while (currentFragment != null) {
            if (currentFragment is NavHostFragment) {
                return currentFragment.navController
            }
            val parentFragment = currentFragment.parentFragmentManager.primaryNavigationFragment
            if (parentFragment is NavHostFragment) {
                return parentFragment.navController
            }
            currentFragment = currentFragment.parentFragment
        }
        view?.let {
            return Navigation.findNavController(it)
        }
        if (this is DialogFragment) {
            dialog?.window?.decorView?.let {
                return Navigation.findNavController(it)
            }
        }
        throw IllegalStateException("Fragment $this does not have a NavController set")
    }

    fun Continuation<*>.f(): Continuation<*> {
        return intercepted()
    }

    /**
     * Null, empty or unparsable input, and JSON lacking Result or ErrMsg or with a non-int Result,
     * all give Result -101010 with ErrMsg "no API DATA".
     */
    fun h(str: String?): AResult {
        val result = AResult()
        return if (str == null || str.isEmpty()) {
            result.Result = -101010
            result.ErrMsg = "no API DATA"
            result
        } else {
            try {
                val json = JSONObject(str)
                result.Result = json.getInt("Result")
                result.ErrMsg = json.getString("ErrMsg")
                result
            } catch (e: Exception) {
                e.toString()
                val level = AppConstants.logLevel
                result.Result = -101010
                result.ErrMsg = "no API DATA"
                result
            }
        }
    }

    /**
     * Does nothing unless both view and list are given. It binds at most the first 10 items in a
     * horizontal list and adds a CalendarItemDecoration only when none is present, so rebinding
     * does not stack decorations.
     */
    fun i(recyclerView: RecyclerView?, viewModel: MaxProductDetailViewModel, list: List<*>?) {
        if (recyclerView != null && list != null) {
            val limitedList = list.take(10)
            val adapter = MultiViewAdapter(viewModel, limitedList)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
            if ((0 until recyclerView.itemDecorationCount).none { recyclerView.getItemDecorationAt(it) is CalendarItemDecoration }) {
                recyclerView.addItemDecoration(CalendarItemDecoration())
            }
            recyclerView.setAdapter(adapter)
        }
    }

    /**
     * Acts only on a non-null view with both flags true: it resets the view to transparent and
     * half size, then over 150 ms fades it in and grows it to 1.3 times. ViewEndAction receives
     * the view, 80 dp in pixels and 0.
     */
    fun j(imageView: AppCompatImageView?, show: Boolean, sWith: Boolean) {
        imageView?.let {
            if (show && sWith) {
                val dp80 = CommonUtils.dpToPx(80)
                imageView.visibility = View.VISIBLE
                imageView.alpha = 0f
                imageView.scaleX = 0.5f
                imageView.scaleY = 0.5f
                imageView.translationY = 0f
                imageView.animate()
                    .alpha(1f)
                    .scaleX(1.3f)
                    .scaleY(1.3f)
                    .setDuration(150)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction(ViewEndAction(imageView, dp80, 0))
                    .start()
            }
        }
    }

    /**
     * From Android Q suppressLayout is called directly. On older releases it is tried until the
     * first NoSuchMethodError, after which a stays false and the call is skipped.
     */
    fun k(viewGroup: ViewGroup, enabled: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            viewGroup.suppressLayout(enabled)
            return
        }
        if (a) {
            try {
                viewGroup.suppressLayout(enabled)
            } catch (e: NoSuchMethodError) {
                a = false
            }
        }
    }

    /**
     * Ensures that `index` specifies a valid *element* in an array,
     * list or string of size `size`. An element index may range from zero,
     * inclusive, to `size`, exclusive.
     *
     * @param index an index identifying an element of an array, list or string
     * @param size the size of that array, list or string
     * @throws IllegalArgumentException if `index` is not negative and `size` is negative
     * @throws IndexOutOfBoundsException if `index` is negative or is not less than `size`
     */
    fun l(index: Int, size: Int) {
        // The size check is reached only for a non-negative index at or past size; "negative size:
        // " is 15 characters, so the builder is sized exactly. l(5, 3) throws with "index (5) must
        // be less than size (3)".
        if (index !in 0 until size) {
            val bad = when {
                index < 0 -> Strings.lenientFormat("%s (%s) must not be negative", "index", index)
                size < 0 -> throw IllegalArgumentException(
                    StringBuilder(15 +
                        size.toString().length)
                        .append("negative size: ")
                        .append(size)
                        .toString()
                )
                else -> Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)

            }
            throw IndexOutOfBoundsException(bad)
        }
    }

    /**
     * Requires 0 <= start <= end <= size and reports the first failing part: m(2, 7, 5) gives "end
     * index (7) must not be greater than size (5)", and m(3, 2, 5) gives the start/end order
     * message.
     */
    fun m(start: Int, end: Int, size: Int) {
        if (start !in 0..end || end > size) {
            val bad = when {
                start !in 0..size -> n(
                    start, size, "start index"
                )
                end !in 0..size -> n(
                    end,
                    size,
                    "end index"
                )
                else -> Strings.lenientFormat(
                    "end index (%s) must not be less than start index (%s)",
                    end,
                    start
                )
            }
            throw IndexOutOfBoundsException(bad)
        }
    }

    /**
     * Builds the message for an index outside 0..size; a non-negative index with a negative size
     * throws IllegalArgumentException instead of returning.
     */
    fun n(index: Int, size: Int, desc: String): String {
        return if (index < 0) {
            Strings.lenientFormat("%s (%s) must not be negative", desc, index)
        } else if (size < 0) {
            throw IllegalArgumentException(
                StringBuilder(15 +
                    size.toString().length)
                    .append("negative size: ")
                    .append(size)
                    .toString()
            )
        } else {
            Strings.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
        }
    }

}
