package kr.co.belrolor.ebook.tts

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.navigation.R
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import kotlinx.serialization.json.internal.s_2
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.ui.viewer.ViewerDependencyFactory

// 타입 번호에 따라 서로 다른 변환을 수행하는 함수 객체
class ValueMapper(@JvmField val type: Int) : g6.b_2 {

    /**
     * Each type picks an unrelated conversion; p1 must have the class that branch casts to, or a
     * ClassCastException is thrown.
     */
    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> {
                val originalIndex = p1 as String
                // Appends "[1]" to non-empty text not starting with "["; "a" becomes "a[1]", while
                // "" and "[x]" are returned unchanged.
                if (originalIndex.isNotEmpty() && !originalIndex.startsWith("[")) "$originalIndex[1]" else originalIndex
            }
            1 -> true
            2 -> {
                // The value is negated, so ascending order by it puts the longest reading first; a
                // null readingSecond throws.
                val it = p1 as EbookCalendarHistoryList
                -(it.readingSecond!!)
            }
            3 -> (p1 as EbookCalendarHistoryList).highlightCount
            4 -> {
                // Returns the base context of a wrapper, or null for any other context.
                val it = p1 as Context
                (if (it is ContextWrapper) it.baseContext else null)
            }
            5 -> {
                val it = p1 as Context
                (if (it is ContextWrapper) it.baseContext else null)
            }
            6 -> q1.o_2()
            7 -> {
                val it = p1 as Context
                (it as? ContextWrapper)?.baseContext
            }
            // Any context that is not an Activity gives null.
            8 -> {
                val it = p1 as Context
                (if (it is Activity) it else null)
            }
            9 -> (p1 as q1.w_2).x0
            10 -> {
                val it = p1 as q1.w_2
                (if (it is q1.x_2) it.r(it.B0.v0) else null)
            }
            11 -> {
                // Gives null when the parent is not a View, as at the root of a hierarchy.
                val it = p1 as View
                (it.parent as? View)
            }
            12 -> {
                val it = p1 as View
                // The tag may hold the value directly or through a WeakReference; both forms are
                // unwrapped, and anything else gives null.
                it.getTag(R.id.nav_controller_view_tag).run {
                    if (this is WeakReference<*>) this.get() as q1.n_2? else (this as? q1.n_2)
                }
            }
            13 -> {
                ((p1 as Pair<*, *>).first as String)
            }
            14 -> r1.f_2.a_2()
            15 -> {
                val extra = p1 as e0.c_2
                s1.b_2(androidx.lifecycle.v_2.b(extra))
            }
            16 -> {
                val it = p1 as q1.w_2
                val parent = it.x0
                // The parent is returned only when its B0.v0 equals this item's w0.a.
                if (parent == null || parent.B0.v0 != it.w0.a) null else parent
            }
            17 -> {
                val it = p1 as q1.w_2
                val parent = it.x0
                if (parent == null || parent.B0.v0 != it.w0.a) null else parent
            }
            18 -> (p1 as q1.w_2).w0.a
            19 -> {
                val builder = p1 as s6.a_2
                // Registers the five element names with the builder, one ViewerDependencyFactory
                // type each.
                s6.a_2.a(builder, "JsonPrimitive", v6.o_2(ViewerDependencyFactory(3)))
                s6.a_2.a(builder, "JsonNull", v6.o_2(ViewerDependencyFactory(4)))
                s6.a_2.a(builder, "JsonLiteral", v6.o_2(ViewerDependencyFactory(5)))
                s6.a_2.a(builder, "JsonObject", v6.o_2(ViewerDependencyFactory(6)))
                s6.a_2.a(builder, "JsonArray", v6.o_2(ViewerDependencyFactory(7)))
                Unit
            }
            20 -> {
                val (key, value) = p1 as Map.Entry<*, *>
                val k = key as String
                val v = value as v6.l_2
                StringBuilder().apply {
                    // Writes the key through s_2.a, then a colon, then the value's string form.
                    s_2.a(k, this)
                    append(':')
                    append(v)
                }.toString()
            }
            21 -> {
                // Quoting makes the text match literally in a regex; "a.b" becomes "\Qa.b\E".
                Pattern.quote(p1 as String)
            }
            22 -> {
                // Matched text missing from y6.b_2.g is returned unchanged.
                val match = p1 as kotlin.text.k_2
                ((y6.b_2.g as Map<*, *>)[match.c()] as String? ?: match.c())
            }
            23 -> {
                Pattern.quote(p1 as String)
            }
            else -> {
                val it = p1 as kotlin.text.k_2
                (it.c())
            }
        }
    }
}
