package app.ui

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import app.appbar.ToolbarHost
import app.flags.BooleanFlags
import app.insets.ApplyInsetsListener
import app.insets.InitialPadding
import app.menu.MenuCallback
import app.menu.MenuModel
import app.task2.PooledBuffer
import com.bumptech.glide.load.engine.x_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.common.base.o_2
import crash.report.ReportEntry
import crash.report.ReportIntVisitor
import kotlinx.serialization.json.internal.s_2

/** Holder shared by several small callbacks; [target] and [flag] mean different things per use. */
class Holder : ReportIntVisitor, ApplyInsetsListener, MenuCallback {
    /**
     * The meaning of target and flag depends on which constructor built the holder and which
     * callbacks then use it.
     */
    val target: Any?
    var flag: Boolean
    constructor(arg0: Uri, arg1: Boolean, z:Boolean){
        target =arg0
        flag = arg1
    }

    /**
     * Delegates to the single-argument constructor, which sets flag to false, then overwrites flag
     * with arg1.
     */
    constructor(arg0: ItemBaseBinding?, arg1: Boolean) : this(arg0 as Any?) {
        flag = arg1
    }

    /**
     * z is ignored here, and flag always starts true.
     */
    constructor(value: Any?, z:Boolean){
        target =value
        flag=true
    }
    /**
     * Only z sets flag; z1 is ignored.
     */
    constructor(value: Any?, z: Boolean, z1: Boolean){
        target = value
        flag = z
    }
    /**
     * 7 gives the SparseBooleanArray that appendInt and openWriter use; any other value gives a
     * main-looper Handler for notifyResult.
     */
    constructor(i: Int){
        target = when(i) {
            7 -> SparseBooleanArray()
            else -> Handler(Looper.getMainLooper(),x_2(0))
        }
        flag=false
    }
    constructor(value: Any?){
        target =value
        flag=false
    }


     /**
      * flag true means no value has been written yet, so the first value gets no separator.
      * Starting with flag true, visiting 3, 4, 5 gives "3, 4, 5".
      */
     override fun visitInt(entry: ReportEntry, d: Int) {
        val sb = target as StringBuilder
        if (flag) {
            flag = false
        } else {
            sb.append(", ")
        }
        sb.append(d)
    }

    /**
     * The check is passed !flag, and openWriter sets flag to true, so it depends on whether a
     * writer has been handed out.
     */
    fun appendInt(value: Int) {
        o_2.t(!flag)
        val sb = target as android.util.SparseBooleanArray
        sb.append(value, true)
    }

    /**
     * flag is a re-entry guard: a nested close while popups are being dismissed returns at once.
     * flag is cleared again once the window callback has been told.
     */
    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        if (flag) {
            return
        }
        flag = true
        val callback = target as ToolbarHost

        // Dismiss any popups in the action bar.
        val actionBar = callback.toolbarWrapper.toolbar.menuView
        if (actionBar != null) {
            val presenter = actionBar.z0
            if (presenter != null) {
                presenter.hideOverflowMenu()
                val popupHelper = presenter.actionButtonPopup
                if (popupHelper != null && popupHelper.isShowing()) {
                    popupHelper.popupWindow.dismiss()
                }
            }
        }

        val wrapped = callback.windowCallback
        // 108: support action bar panel feature id
        wrapped.onPanelClosed(108, menu)
        flag = false
    }

    /**
     * Padding and margins are recomputed from the initial padding on every pass, so repeated
     * insets do not add up. In RTL, start and end swap sides: with start 16, end 8 and a left
     * inset of 24, left padding becomes 8 + 24 = 32.
     */
    override fun onApplyInsets(view: View, insets: WindowInsetsCompat, initialPadding: InitialPadding): WindowInsetsCompat {
        val systemInsets = insets.a.f(519)
        val gestureInsets = insets.a.f(32)

        val behavior = target as BottomSheetBehavior<*>
        behavior.w = systemInsets.top

        val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        var bottomPadding = view.paddingBottom
        var leftPadding = view.paddingLeft
        var rightPadding = view.paddingRight

        if (behavior.o) {
            behavior.v = insets.a()
            bottomPadding = behavior.v + initialPadding.bottom
        }

        if (behavior.p) {
            leftPadding = (if (isRtl) initialPadding.end else initialPadding.start) + systemInsets.left
        }
        if (behavior.q) {
            rightPadding = (if (isRtl) initialPadding.start else initialPadding.end) + systemInsets.right
        }

        var hasChanged = false
        val mlp = view.layoutParams as ViewGroup.MarginLayoutParams

        if (behavior.s && mlp.leftMargin != systemInsets.left) {
            mlp.leftMargin = systemInsets.left
            hasChanged = true
        }
        if (behavior.t && mlp.rightMargin != systemInsets.right) {
            mlp.rightMargin = systemInsets.right
            hasChanged = true
        }
        if (behavior.u && mlp.topMargin != systemInsets.top) {
            mlp.topMargin = systemInsets.top
            hasChanged = true
        }
        // Layout params are reassigned only when a margin really changed, because reassigning them
        // requests a new layout.
        if (hasChanged) {
            view.layoutParams = mlp
        }
        view.setPadding(leftPadding, view.paddingTop, rightPadding, bottomPadding)

        if (flag) {
            behavior.m = gestureInsets.bottom
        }
        // P() runs only when the bottom inset or the gesture inset may have been updated.
        if (behavior.o || flag) {
            behavior.P()
        }
        return insets
    }

    fun isInProgress(): Boolean {
        return flag
    }

    /**
     * Throws when the text is null, len is negative or len exceeds the text length. Only the first
     * len characters are scanned, and the scan stops at the first strong direction. "12 abc"
     * reaches 'a' and returns false. With no strong character, or a null target, the result is
     * flag.
     */
    fun checkDirectionality(len: Int, charSequence: CharSequence?): Boolean {
        if (charSequence == null || len < 0 || charSequence.length - len < 0) {
            throw IllegalArgumentException()
        }
        if (target == null) {
            return isInProgress()
        }

        // 0: right-to-left found, 1: left-to-right found, 2: not decided yet
        var state = 2
        var i = 0
        while (i < len && state == 2) {
            state = when (Character.getDirectionality(charSequence[i])) {
                Character.DIRECTIONALITY_LEFT_TO_RIGHT,
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING,
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE -> 1
                Character.DIRECTIONALITY_RIGHT_TO_LEFT,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE -> 0
                else -> 2
            }
            i++
        }

        return when (state) {
            0 -> true
            1 -> false
            else -> isInProgress()
        }
    }

    fun reset() {
        flag = false
    }

     fun writeByte(b: Byte) {
        val buffer = target as PooledBuffer
        buffer.write(b.toLong().toString())
    }

    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val wrapped = (target as ToolbarHost).windowCallback
        wrapped.onMenuOpened(108, menu)
        return true
    }

    /**
     * Capacity is ensured before the write at size, and size is then advanced by one.
     */
    fun writeChar(c: Char) {
        val buffer = target as PooledBuffer
        buffer.ensureCapacity(buffer.size, 1)
        (buffer.array as CharArray)[buffer.size++] = c
    }

    fun write(i: Int) {
        val buffer = target as PooledBuffer
        buffer.write(i.toLong().toString())

    }

    fun writeLong(l: Long) {
        val buffer = target as PooledBuffer
        buffer.write(l.toString())
    }

    fun writeString(s: String) {
        val buffer = target as PooledBuffer
        buffer.write(s)
    }

    fun writeShort(s: Short) {
        val buffer = target as PooledBuffer
        buffer.write(s.toLong().toString())
    }

    /**
     * Room for the text plus two quotes is reserved up front, and the text is copied raw after the
     * opening quote. If no character needs escaping, only the closing quote is added: "ab" at size
     * 0 leaves "ab" with quotes and size 4.
     */
    fun writeQuotedString(string: String) {
        val buffer = target as PooledBuffer

        val strLen = string.length
        buffer.ensureCapacity(buffer.size, strLen + 2)

        val data = buffer.array as CharArray
        var write = buffer.size
        data[write++] = '"'
        string.toCharArray(data, write, 0, strLen)

        var chIdx = write
        var strIdx = 0

        // Find the first character that needs escaping, if any.
        val end = chIdx + strLen
        while (chIdx < end) {
            val ch = data[chIdx]
            // A table entry of 0, or a code beyond the table, means the character is copied as is.
            if (ch.code < s_2.b.size && s_2.b[ch.code] != 0.toByte()) {
                break
            }
            chIdx++
        }
        if (chIdx < end) {
            // Characters before the first escaped one are already in place, so rewriting resumes
            // at that index.
            strIdx = chIdx - write

            // The buffer may grow here, so its array is read again after each capacity check.
            while (strIdx < strLen) {
                // Two slots cover the backslash form; a longer replacement reserves its own
                // length.
                buffer.ensureCapacity(chIdx, 2)

                val c = string[strIdx]
                val replacement = if (c.code < s_2.b.size) s_2.b[c.code] else 0.toByte()
                if (replacement == 0.toByte()) {
                    (buffer.array as CharArray)[chIdx++] = c
                } else {
                    // 1 means a replacement string from s_2.a. Any other value is written as a
                    // backslash followed by that value as a character.
                    if (replacement == 1.toByte()) {
                        val replacementStr = s_2.a[c.code]!!

                        buffer.ensureCapacity(chIdx, replacementStr.length)

                        val buffer1 = buffer.array as CharArray
                        replacementStr.toCharArray(buffer1, chIdx, 0, replacementStr.length)
                        chIdx += replacementStr.length
                        buffer.size = chIdx
                    } else {
                        val buffer1 = buffer.array as CharArray
                        buffer1[chIdx] = '\\'
                        buffer1[chIdx + 1] = replacement.toInt().toChar()
                        chIdx += 2
                        buffer.size = chIdx
                    }
                }
                strIdx++
            }

            buffer.ensureCapacity(chIdx, 1)

            (buffer.array as CharArray)[chIdx] = '"'
            buffer.size = chIdx + 1

        } else {
            data[end] = '"'
            buffer.size = end + 1
        }
    }

    /**
     * While result.b() runs inline, flag is true, so a nested call posts message 1 to the handler
     * instead of running inline. Primary results are always posted.
     */
    @Synchronized
    fun notifyResult(result: com.bumptech.glide.load.engine.u_2, isPrimary: Boolean) {
        if (flag||isPrimary) {
            (target as Handler).obtainMessage(1, result).sendToTarget()
        } else {
            flag = true
            result.b()
            flag = false
        }
    }
    fun onStop() {}
    fun onPause() {}

    /**
     * flag stays set after this, so a second writer fails the check.
     */
    fun openWriter(): BooleanFlags {
        o_2.t(!flag)
        flag = true
        return BooleanFlags(target as SparseBooleanArray)
    }
    fun postDelayedTask(value: Long, name: String) {
        com.google.android.gms.internal.auth.q(this, name, value, 0)
    }
    fun createTask(name: String, value: Boolean) = com.google.android.gms.internal.auth.q(this, name, value, 1)

}
