/*
 * Keeps one target object and one boolean flag, and each constructor sets them differently. check
 * appends keys to a SparseBooleanArray target while the flag is false. checkDirectionality scans a
 * text prefix for its first strong direction and falls back to the flag when it finds none. reset
 * clears the flag.
 */
package app.ui

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.SparseBooleanArray
import com.google.common.base.Preconditions

/** Holder shared by several small callbacks; [target] and [flag] mean different things per use. */
class Holder {
    val target: Any?
    var flag: Boolean
    /**
     * The flag comes from arg1; the last parameter is not used.
     */
    constructor(arg0: Uri, arg1: Boolean, z:Boolean){
        target =arg0
        flag = arg1
    }

    /**
     * The flag is always true here; z is not used.
     */
    constructor(value: Any?, z:Boolean){
        target =value
        flag=true
    }
    /**
     * The flag comes from z, and z1 is not used.
     */
    constructor(value: Any?, z: Boolean, z1: Boolean){
        target = value
        flag = z
    }
    /**
     * 7 gives the SparseBooleanArray that check uses; any other value gives a main-looper Handler.
     */
    constructor(i: Int){
        // An Int argument selects this constructor over the Any? one, so a boxed number never
        // becomes the target.
        target = when(i) {
            7 -> SparseBooleanArray()
            else -> Handler(Looper.getMainLooper())
        }
        flag=false
    }
    constructor(value: Any?){
        target =value
        flag=false
    }


    /**
     * The check is passed !flag.
     */
    fun check(value: Int) {
        // Throws IllegalStateException while the flag is true.
        Preconditions.checkState(!flag)
        // Succeeds only for a holder built with 7 or given a SparseBooleanArray.
        val sb = target as android.util.SparseBooleanArray
        sb.append(value, true)
    }

    fun isInProgress(): Boolean {
        return flag
    }

    fun checkDirectionality(len: Int, charSequence: CharSequence?): Boolean {
        // Rejects a null text, a negative len, or a len longer than the text.
        if (charSequence == null || len < 0 || charSequence.length - len < 0) {
            throw IllegalArgumentException()
        }
        // With no target, the scan is skipped and the flag decides the result.
        if (target == null) {
            return isInProgress()
        }

        // 0: right-to-left found, 1: left-to-right found, 2: not decided yet
        var state = 2
        var i = 0
        // Stops at the first strong character. For "abc", 'a' gives 1 and the result is false,
        // while a leading Hebrew letter gives true.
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

        // Text with no strong character in the prefix, such as "123", leaves state 2 and returns
        // the flag.
        return when (state) {
            0 -> true
            1 -> false
            else -> isInProgress()
        }
    }

    fun reset() {
        flag = false
    }

    fun onStop() {}
    fun onPause() {}


}
