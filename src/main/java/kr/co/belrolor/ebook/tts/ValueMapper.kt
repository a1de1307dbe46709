/*
 * Maps one value to another by a type number fixed at construction, so a single class can stand in
 * for many one-argument lambdas. invoke casts its argument to whatever type the chosen case
 * expects, so passing the wrong kind of value throws ClassCastException. The cases cover
 * index-string formatting, reading-history fields, Context and View unwrapping, navigation parent
 * and start-node lookups, JSON descriptor and entry building, and regex quoting.
 */
package kr.co.belrolor.ebook.tts

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.R
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import navigation.backstack.SavedStateViewModel
import tts.text.TextPatterns
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList

// 타입 번호에 따라 서로 다른 변환을 수행하는 함수 객체
class ValueMapper(@JvmField val type: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> {
                // Appends "[1]" to a non-empty index that does not already start with "[", so
                // "title" becomes "title[1]"; empty or bracketed input is returned unchanged.
                val originalIndex = p1 as String
                if (originalIndex.isNotEmpty() && !originalIndex.startsWith("[")) "$originalIndex[1]" else originalIndex
            }
            1 -> true
            // Returns the negated reading seconds, so 120 becomes -120; a null readingSecond
            // throws NullPointerException.
            2 -> {
                val it = p1 as EbookCalendarHistoryList
                -(it.readingSecond!!)
            }
            3 -> (p1 as EbookCalendarHistoryList).highlightCount
            // Cases 4, 5 and 7 each return the base context of a ContextWrapper, and null for any
            // other Context.
            4 -> {
                val it = p1 as Context
                (if (it is ContextWrapper) it.baseContext else null)
            }
            5 -> {
                val it = p1 as Context
                (if (it is ContextWrapper) it.baseContext else null)
            }
            7 -> {
                val it = p1 as Context
                (it as? ContextWrapper)?.baseContext
            }
            // Returns the context itself only when it is an Activity, otherwise null.
            8 -> {
                val it = p1 as Context
                (if (it is Activity) it else null)
            }
            9 -> (p1 as NavDestination).parent
            // For a NavGraph, returns the node registered as its start destination, or null if
            // findNode finds none; any other destination gives null.
            10 -> {
                val it = p1 as NavDestination
                (if (it is NavGraph) it.findNode(it.startDestinationId) else null)
            }
            // Returns the parent only when it is a View, and null for a non-View parent or no
            // parent.
            11 -> {
                val it = p1 as View
                (it.parent as? View)
            }
            12 -> {
                val it = p1 as View
                // The tag may hold the NavController directly or inside a WeakReference; either
                // way the controller is returned, or null when it is absent or collected.
                it.getTag(R.id.nav_controller_view_tag).run {
                    if (this is WeakReference<*>) this.get() as NavController? else (this as? NavController)
                }
            }
            // Returns the first element of a Pair, cast to String.
            13 -> {
                ((p1 as Pair<*, *>).first as String)
            }
            15 -> {
                // Builds a SavedStateViewModel around a SavedStateHandle created from the creation
                // extras.
                val extra = p1 as CreationExtras
                SavedStateViewModel(extra.createSavedStateHandle())
            }
            16 -> {
                val it = p1 as NavDestination
                val parent = it.parent
                // The parent is returned only when its start destination is this item.
                if (parent == null || parent.startDestinationId != it.id) null else parent
            }
            // Same start-destination check as case 16.
            17 -> {
                val it = p1 as NavDestination
                val parent = it.parent
                if (parent == null || parent.startDestinationId != it.id) null else parent
            }
            18 -> (p1 as NavDestination).id
            19 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                // Registers the five element names with the builder, one element descriptor each.
                builder.element("JsonPrimitive", JsonPrimitive.serializer().descriptor)
                builder.element("JsonNull", JsonNull.serializer().descriptor)
                builder.element("JsonLiteral", JsonPrimitive.serializer().descriptor)
                builder.element("JsonObject", JsonObject.serializer().descriptor)
                builder.element("JsonArray", JsonArray.serializer().descriptor)
                Unit
            }
            20 -> {
                // For the entry "a" to 1 this yields "a":1.
                val (key, value) = p1 as Map.Entry<*, *>
                val k = key as String
                val v = value as JsonElement
                StringBuilder().apply {
                    // Writes the key quoted, then a colon, then the value's string form.
                    append(JsonPrimitive(k).toString())
                    append(':')
                    append(v)
                }.toString()
            }
            21 -> {
                // Quotes the string so regex metacharacters match literally; case 23 does the
                // same.
                Pattern.quote(p1 as String)
            }
            22 -> {
                // Matched text missing from TextPatterns.TAG_REPLACEMENTS is returned unchanged.
                val match = p1 as MatchResult
                ((TextPatterns.TAG_REPLACEMENTS as Map<*, *>)[match.value] as String? ?: match.value)
            }
            23 -> {
                Pattern.quote(p1 as String)
            }
            else -> {
                // Default for every unlisted type number, including 6, 14 and anything above 23;
                // it returns the matched text.
                val it = p1 as MatchResult
                (it.value)
            }
        }
    }
}
