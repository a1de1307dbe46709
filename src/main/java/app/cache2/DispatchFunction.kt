/*
 * Packs many unrelated one-argument callbacks into a single function type. The id fixed at
 * construction picks a branch in invoke, and that branch casts both the argument and the captured
 * target to the types it expects. The branches cover view-state and settings updates, a
 * purchase-record predicate, text replacement around a regex match, and kotlinx.serialization
 * descriptor building and element formatting. Nothing is kept between calls except what a branch
 * writes into its target. Any id without its own branch falls to the element-formatting else
 * branch.
 */
package app.cache2

import android.graphics.PorterDuff
import android.text.Html
import androidx.activity.OnBackPressedCallback
import app.databinding.MaxSearchDialogBinding
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer as PolymorphicTypeSerializer
import app.reader.ReaderController
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder as DescriptorBuilder
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.builtins.serializer
import binding.ButtonRowBinding
import kotlin.jvm.internal.Ref.ObjectRef
import kr.co.belrolor.ebook.manager.FailPurchaseInfo
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.ui.max.MaxSearchDialogFragment
import kr.co.belrolor.ebook.ui.max.MaxViewState
import kr.co.belrolor.ebook.ui.module.XBaseFragment
import kr.co.belrolor.ebook.ui.setting.SettingFragment
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.epubreader.readonbook.bookrender.MenuDialogFragment

/** One function object whose behaviour is chosen by [id]; [target] is the captured value. */
class DispatchFunction(val id: Int, val target: Any?) : (Any?) -> Any? {
    /**
     * Every cast is unchecked against the id, so an argument or target of the wrong type throws
     * ClassCastException. Side-effect branches return Unit, except branch 3, which returns null.
     */
    override fun invoke(p1: Any?): Any? {
        when (id) {
            1 -> {
                val num = p1 as Int
                val state = target as MaxViewState
                state.position = num
                // The position is written first so that update works from the new value.
                state.update()
                return Unit
            }

            3 -> {
                val controller = target as ReaderController

                val activity = controller.activity

                // Settings are applied only while the activity exists and is not finishing; in
                // every other case the branch does nothing.
                if(activity != null){
                    if(!activity.isFinishing){
                        activity.applySetting(controller.state.config.value)

                    }
                }
                return null
            }

            4 -> {
                // Returning a fixed label when the element is the collection itself avoids calling
                // the collection's own toString from inside itself. A null element yields "null".
                return if (p1 === target) "(this Collection)" else p1.toString()
            }

            5 -> {
                // The argument is ignored; the result is whatever the captured lambda returns.
                return (target as () -> Any?).invoke()
            }

            7 -> {
                val matchResult = p1 as MatchResult
                @Suppress("UNCHECKED_CAST")
                val objectRef =  target as ObjectRef<String>
                // This is the character just before the match, or null when the match starts at
                // index 0. For a match covering 3..5 in a 10-character text, it is the character
                // at index 2.
                val startChar =
                    objectRef.element.substring(0, matchResult.range.first).lastOrNull()
                // This is the text after the match; in that example it is characters 6..9.
                val substring =
                    objectRef.element.substring(matchResult.range.last + 1)

                // Any question mark later in the text selects the fixed replacement, whatever
                // precedes the match.
                if(substring.contains("?") ){
                    return "\u2026\u3014ps2\u3015?\u3014ps3\u3015"

                } else {
                    // The lookup strings are checked in order, and the first one containing the
                    // preceding character gives a one-character result. If no string contains it,
                    // or there is no preceding character, the matched text is returned unchanged.
                    return startChar?.let { ch ->
                        when {
                            "\uc5b4\uac70\ub354\ub7ec\uba38\ubc84\uc11c\uc5b4\uc800\ucc98\ucee4\ud130\ud37c\ud5e4".contains(ch) -> "\uc5b4"
                            "\uc544\uac00\ub2e4\ub77c\ub9c8\ubc14\uc0ac\uc544\uc790\ucc28\uce74\ud0c0\ud30c\ud558".contains(ch) -> "\uc544"
                            "\uc774\uae30\ub514\ub9ac\ubbf8\ube44\uc2dc\uc774\uc9c0\uce58\ud0a4\ud2f0\ud53c\ud788".contains(ch) -> "\uc774"
                            "\uc6b0\uad6c\ub450\ub8e8\ubb34\ubd80\uc218\uc6b0\uc8fc\ucd94\ucfe0\ud22c\ud478\ud6c4".contains(ch) -> "\uc6b0"
                            "\uc73c\uadf8\ub4dc\ub974\ubbc0\ube0c\uc2a4\uc73c\uc988\uce20\ud06c\ud2b8\ud504\ud750".contains(ch) -> "\uc73c"
                            "\uc624\uace0\ub3c4\ub85c\ubaa8\ubcf4\uc18c\uc624\uc870\ucd08\ucf54\ud1a0\ud3ec\ud638".contains(ch) -> "\uc624"
                            else -> null
                        }
                    } ?: matchResult.value

                }

            }
            8->{
               // Acts as a predicate: true only when both records carry the same uid.
               return (p1 as FailPurchaseInfo).purchaseInfo.uid == (target as PurchaseRecord).uid
            }
            9 -> {
                // The empty message is rendered only when true is passed; false leaves the text as
                // it was.
                if (p1 as Boolean) {
                    val fragment =
                        target as MaxSearchDialogFragment

                    val startStr = fragment.viewModel.emptyMessage()

                    (fragment.binding as MaxSearchDialogBinding).emptyText.text = Html.fromHtml(startStr, 0)
                }
                return Unit
            }


            10->{
                // Returns whatever the fragment's back handling returns for this callback.
                return XBaseFragment.handleBackPressed(target as XBaseFragment<*>, p1 as OnBackPressedCallback)
            }
            11 -> {
                val z = p1 as Boolean
                return SettingFragment.onSwitchChanged(target as SettingFragment,z)
            }


            12 -> {
                val booleanValue = p1 as Boolean


                val fragment = target  as MenuDialogFragment
                fragment.seekBarTouched = booleanValue
                // The colour filter applies only to the active icon and only when EbookUtils.isEinkMode() is true.
                // The drawable state is refreshed in both branches.
                if (booleanValue) {

                    (fragment.binding as ButtonRowBinding).seekBarPanel.headerButton1.setImageResource(fragment.bookmarkFillIconRes)
                    fragment.mActivity
                    if (android.support.v4.media.EbookUtils.isEinkMode()) {
                        val button = (fragment.binding as ButtonRowBinding).seekBarPanel.headerButton1
                        // Throws if mActivity is null when e-ink mode is on.
                        val context = fragment.mActivity!!
                        button.setImageColorFilter(
                            context.getColor(R.color.back_b),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                } else {
                    (fragment.binding as ButtonRowBinding).seekBarPanel.headerButton1.setImageResource(fragment.bookmarkIconRes)


                }
                (fragment.binding as ButtonRowBinding).seekBarPanel.headerButton1.refreshDrawableState()
                return Unit
            }
            13->{
                // Clears the annotations and adds no elements.
                val builder = p1 as DescriptorBuilder

                builder.annotations = emptyList()
                return Unit
            }
            14->{
                val builder = p1 as DescriptorBuilder
                val serializer = target as PolymorphicTypeSerializer<*>

                // Element order sets the indices: "type" is index 0 and "value" is index 1.
                builder.element("type", String.serializer().descriptor)

                // For a base class named Shape, the value descriptor's name is
                // "kotlinx.serialization.Polymorphic<Shape>".
                builder.element("value", @OptIn(InternalSerializationApi::class) buildSerialDescriptor("kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName + ">", PolymorphicKind.OPEN))


                builder.annotations = emptyList()

                return Unit
            }
            16 -> {
                val index = p1 as Int
                val descriptor = target as SerialDescriptor
                // index must be below elementsCount, or the lookup throws.
                return descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
            }

            17 -> {
                val builder = p1 as DescriptorBuilder
                builder.annotations = emptyList()

                return Unit
            }

            else -> {
                val index = p1 as Int
                val descriptor = target as SerialDescriptor
                // Formats one element as "name: serialName". For example, index 0 of a descriptor
                // whose first element is a String field "title" gives "title: kotlin.String".
                return descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
            }
        }
    }

}
