/*
 * Packs several unrelated records into one class: each constructor fixes a `kind` and fills the
 * shared fields `primary`, `index` and `secondary` with its own types. Methods cast those fields
 * to the types of one role, so each method works only on an instance built for that role, and a
 * mismatched call fails its cast. As a tagged logger, the instance stores a tag, a bracketed
 * prefix and the lowest loggable level. As an image-viewer navigator, `secondary` holds the dialog
 * and `primary` must already hold an array of `ReaderCallback` pages. `showNext` and
 * `showPrevious` then move each page's `position` and cross page boundaries through `showFirst`,
 * `showLast` or a background `ImageLoadRunnable`.
 */
package app.render3

import android.content.res.ColorStateList
import android.graphics.Shader
import android.util.Log
import android.util.SparseArray
import android.view.View

import java.util.Collections
import java.util.Locale

import kr.co.belrolor.epubreader.readonbook.bookrender.ActivityRef
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity

import app.imageviewer.ImageLoadRunnable
import app.imageviewer.ImageViewerDialog
import app.sheet.ReaderCallback

import app.background.AppConstants as DebugConfig

import messaging.ipc.MessengerIpcClient

import okhttp3.Protocol

/**
 * Holder shared by several unrelated roles; [kind] tells which role an instance plays
 * and how [primary], [index] and [secondary] are to be read.
 */
class ResourceHolder {

    @JvmField
    val kind: Int

    @JvmField
    var primary: Any? = null

    /**
     * Read per role: the lowest loggable level for a logger, the HTTP status code, a color, the
     * audio type, a `SparseArray` cursor position, or the current page of the viewer.
     */
    @JvmField
    var index: Int = 0

    @JvmField
    var secondary: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Builds a logger whose `secondary` holds a prefix made from `prefixes`, for example ["a","b"]
     * gives "[a,b] " and an empty array gives an empty prefix.
     */
    constructor(tag: String, prefixes: Array<String>) {
        kind = 13
        val length = prefixes.size
        val prefix: String
        if (length == 0) {
            prefix = ""
        } else {
            val builder = StringBuilder()
            builder.append('[')
            for (i in 0 until length) {
                val part = prefixes[i]
                // The length check skips the comma before the first part, because only the opening
                // bracket is in the builder at that point.
                if (builder.length > 1) {
                    builder.append(",")
                }
                builder.append(part)
            }
            prefix = builder.append("] ").toString()
        }
        secondary = prefix
        primary = tag
        val tagLength = tag.length
        val formatArgs = arrayOf<Any?>(tag, 23)
        // The tag is stored before this check, but an over-long tag still makes the constructor
        // throw, so no instance is returned.
        if (tagLength > 23) {
            throw IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", *formatArgs))
        }
        // lowest level that is loggable for this tag
        var level = 2
        // This probes the standard Android levels from VERBOSE (2) upward and stops at the first
        // one enabled for the tag. If none is enabled, the loop leaves 8, which no `debug` call
        // passes.
        while (level <= 7 && !Log.isLoggable(primary as String, level)) {
            level++
        }
        index = level
    }

    constructor(protocol: Protocol?, code: Int, message: String?) {
        kind = 2
        primary = protocol
        index = code
        secondary = message
    }

    constructor(shader: Shader?, colors: ColorStateList?, color: Int) {
        kind = 0
        primary = shader
        secondary = colors
        index = color
    }

    constructor(streamType: Int, language: String?, audioType: Int, list: java.util.ArrayList<*>?, descriptorBytes: ByteArray?) {
        kind = 10
        index = audioType
        // A null list becomes the shared empty list. Otherwise the caller's list is wrapped
        // read-only, so later changes to it stay visible through `primary`.
        primary = if (list == null) Collections.EMPTY_LIST else Collections.unmodifiableList(list)
        secondary = descriptorBytes
    }

    constructor(dialog: ImageViewerDialog?) {
        kind = 11
        secondary = dialog
    }

    fun debug(message: String, vararg args: Any?) {
        // Level 3 is DEBUG, so this logs only when DEBUG or VERBOSE is loggable for the tag.
        if (index <= 3) {
            Log.d(primary as String, format(message, *args))
        }
    }

    fun format(message: String, vararg args: Any?): String {
        // With no arguments the message is used as is, so a literal '%' does not trigger
        // formatting. `Locale.US` keeps number formatting the same on every device.
        val formatted = if (args.size > 0) String.format(Locale.US, message, *args) else message
        return (secondary as String) + formatted
    }

    /**
     * Returns the value of the greatest key that is not above `key`, or the first entry when `key`
     * is below all keys. It starts from the cached `index`, so close lookups in a row stay cheap.
     */
    fun get(key: Int): Any? {
        if (index == -1) {
            index = 0
        }
        val spans = primary as SparseArray<*>
        // Example with keys 0, 10, 20 and `index` 2: for key 15 this loop steps down to 1, the
        // next loop does not move it, and the value at 10 is returned.
        while (index > 0 && key < spans.keyAt(index)) {
            index--
        }
        while (index < spans.size() - 1 && key >= spans.keyAt(index + 1)) {
            index++
        }
        return spans.valueAt(index)
    }

    /**
     * Maps the stored audio type to a flag value: 2 gives 2048, 3 gives 512, and any other type
     * gives 0.
     */
    fun getRoleFlags(): Int {
        val audioType = index
        if (audioType != 2) {
            if (audioType != 3) {
                return 0
            }
            return 512
        }
        return 2048
    }

    fun isStateful(): Boolean {
        // Only the color list decides statefulness, and only when no shader is set.
        if ((primary as Shader?) == null) {
            val colors = secondary as ColorStateList?
            if (colors != null && colors.isStateful) {
                return true
            }
        }
        return false
    }

    /**
     * Shows the first image of the page, and also stores that page as the current one in `index`.
     * The images shown come from the page's own `callback`; the `images` argument only decides
     * whether to show at all.
     */
    fun showFirst(pageIndex: Int, images: Array<MessengerIpcClient>?) {
        if (images != null && images.size > 0) {
            index = pageIndex
            val logLevel = DebugConfig.level
            val page = (primary as Array<ReaderCallback>)[pageIndex]
            val pageImages = page.callback as Array<MessengerIpcClient>?
            if (pageImages == null || pageImages.size <= 0) {
                return
            }
            page.position = 0
            page.onImageInfo(pageImages[0])
            return
        }
        // With no images, this falls through to showNext() on the same page so that empty pages are
        // skipped.
        val logLevel = DebugConfig.level
        showNext(pageIndex)
    }

    fun showLast(pageIndex: Int, images: Array<MessengerIpcClient>?) {
        if (images != null && images.size > 0) {
            index = pageIndex
            val page = (primary as Array<ReaderCallback>)[pageIndex]
            val pageImages = page.callback as Array<MessengerIpcClient>?
            if (pageImages == null || pageImages.size <= 0) {
                return
            }
            // Showing the last image starts the page at its end, so a later `showPrevious` walks
            // it backward.
            val lastIndex = pageImages.size - 1
            page.position = lastIndex
            page.onImageInfo(pageImages[lastIndex])
            return
        }
        // With no images, this falls through to showPrevious() on the same page so that empty pages
        // are skipped.
        showPrevious(pageIndex)
    }

    fun showNext(pageIndex: Int) {
        val pages = primary as Array<ReaderCallback>
        val page = pages[pageIndex]
        // move on to the next page when this one has no further image to show
        val moveToNextPage: Boolean
        // A page with `flag` set and no images counts as finished and is passed over. Without
        // `flag`, a null or empty page keeps the viewer in place instead.
        if (page.flag) {
            val images = page.callback as Array<MessengerIpcClient>?
            moveToNextPage = images == null || page.position >= images.size - 1
        } else {
            val images = page.callback as Array<MessengerIpcClient>?
            moveToNextPage = !(images == null || images.size == 0) && page.position >= images.size - 1
        }
        if (moveToNextPage) {
            val logLevel = DebugConfig.level
            val lastIndex = pages.size - 1
            val dialog = secondary as ImageViewerDialog
            // At the last page the viewer shows a message rather than wrapping around.
            if (pageIndex >= lastIndex) {
                val activityRef: ActivityRef = dialog.pageView
                val lastImageMessage = kr.co.belrolor.epubreader.R.string.image_viewer_last_image
                ReadONBookRenderActivity.showMessage(activityRef.useForApple, lastImageMessage)
                return
            }
            val nextIndex = pageIndex + 1
            val nextPage = pages[nextIndex]
            // A neighbouring page with `flag` set is shown at once. Otherwise the progress bar is
            // made visible and the page is handed to an `ImageLoadRunnable` on a new thread, with
            // `true` for forward.
            if (nextPage.flag) {
                showFirst(nextIndex, nextPage.callback as Array<MessengerIpcClient>?)
                return
            }
            dialog.progressBar.visibility = View.VISIBLE
            Thread(ImageLoadRunnable(this, nextIndex, true)).start()
            return
        }
        index = pageIndex
        val images = page.callback as Array<MessengerIpcClient>?
        if (images == null || images.size <= 0) {
            return
        }
        // Example: with 3 images at position 1, this moves to 2 and shows `images[2]`. The next
        // call sees position 2 at or past the last index and moves to the next page. The clamp
        // keeps `position` within the array.
        if (++page.position >= images.size) {
            page.position = images.size - 1
        }
        page.onImageInfo(images[page.position])
    }

    fun showPrevious(pageIndex: Int) {
        val pages = primary as Array<ReaderCallback>
        val page = pages[pageIndex]
        // move back to the previous page when this one is at its first image
        val moveToPreviousPage: Boolean
        if (page.flag) {
            // This mirrors `showNext`: the page is left when its first image is showing, or when
            // `flag` is set and it has no images.
            moveToPreviousPage = (page.callback as Array<MessengerIpcClient>?) == null || page.position == 0
        } else {
            val images = page.callback as Array<MessengerIpcClient>?
            moveToPreviousPage = !(images == null || images.size == 0) && page.position == 0
        }
        if (moveToPreviousPage) {
            val dialog = secondary as ImageViewerDialog
            if (pageIndex <= 0) {
                val activityRef: ActivityRef = dialog.pageView
                val firstImageMessage = kr.co.belrolor.epubreader.R.string.image_viewer_first_image
                ReadONBookRenderActivity.showMessage(activityRef.useForApple, firstImageMessage)
                return
            }
            val previousIndex = pageIndex - 1
            val previousPage = pages[previousIndex]
            // The previous page opens at its last image through `showLast`. If that page has no
            // `flag`, it loads in the background with `false` for backward.
            if (previousPage.flag) {
                val logLevel = DebugConfig.level
                showLast(previousIndex, previousPage.callback as Array<MessengerIpcClient>?)
                return
            }
            val logLevel = DebugConfig.level
            dialog.progressBar.visibility = View.VISIBLE
            Thread(ImageLoadRunnable(this, previousIndex, false)).start()
            return
        }
        index = pageIndex
        val images = page.callback as Array<MessengerIpcClient>?
        if (images == null || images.size <= 0) {
            return
        }
        val previousImage = page.position - 1
        page.position = previousImage
        // A position that would go below zero is held at 0 and nothing new is shown.
        if (previousImage < 0) {
            page.position = 0
            return
        }
        val logLevel = DebugConfig.level
        page.onImageInfo(images[previousImage])
    }

    /**
     * Unlike `debug`, this logs without checking the stored level.
     */
    fun warn(message: String, vararg args: Any?) {
        Log.w(primary as String, format(message, *args))
    }

    override fun toString(): String {
        when (kind) {
            2 -> {
                val builder = StringBuilder()
                val protocol = Protocol.HTTP_1_0
                // Any protocol other than HTTP_1_0, null included, prints as "HTTP/1.1". For
                // example, code 200 with message "OK" gives "HTTP/1.1 200 OK".
                if ((primary as Protocol?) == protocol) {
                    builder.append("HTTP/1.0")
                } else {
                    builder.append("HTTP/1.1")
                }
                return builder.append(' ').append(index).append(' ').append(secondary as String?).toString()
            }
            else -> return super.toString()
        }
    }
}
