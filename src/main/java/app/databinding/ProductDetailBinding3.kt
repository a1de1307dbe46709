/*
 * Binds an author row on a detail screen. executeBindings copies the state's author texts into the
 * subtitle and title views, sets the container's top margin from a boolean, and wires the title to
 * a click handler. Bits in mDirtyFlags decide which of those steps run. onClick turns a title tap
 * into navigation to the search results screen, with the author name as the query.
 */
package app.databinding

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import callback.ClickHandler
import callback.ClickListener
import kr.co.belrolor.ebook.R

class ProductDetailBinding3 private constructor(
    view: View,
    objs: Array<Any?>
) : ProductDetailBinding2(null, view, objs[0] as LinearLayoutCompat, objs[1] as AppCompatTextView), ClickHandler {

    var mDirtyFlags: Long = -1

    val subtitleView: AppCompatTextView
    val searchListener: ClickListener

    /**
     * This runs after mDirtyFlags's -1 initializer; the invalidateAll at its end replaces that
     * value with 0x8, so the first executeBindings runs every step.
     */
    init {
        this.container.tag = null
        this.subtitleView = objs[2] as AppCompatTextView
        this.subtitleView.setTag(null)
        this.titleText.setTag(null)

        setRootTag(view)

        // Source id 1 comes back to onClick, which ignores it because this is the only listener.
        searchListener = ClickListener(this, 1)

        invalidateAll()
    }

    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 3, null, null))

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val state = this.state
        val flag: Boolean = this.flag
        // Mask 0x9 covers bit 0x1 and the 0x8 set by invalidateAll; with a null state, both texts
        // are set to null.
        val stateFlags = dirtyFlags and 0x9L
        var params: ViewGroup.MarginLayoutParams? = null
        val stateAuthorInfo: String?
        val stateAuthorTypeAndName: String?
        if (stateFlags != 0L && state != null) {
            stateAuthorInfo = state.authorInfo
            stateAuthorTypeAndName = state.authorTypeAndName
        } else {
            stateAuthorTypeAndName = null
            stateAuthorInfo = null
        }

        // Mask 0xc covers bit 0x4 and 0x8; the margin is left alone when the container's params
        // are not MarginLayoutParams.
        if ((dirtyFlags and 0xcL) != 0L) {
            val view: View = this.container
            val layoutParams = view.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                params = layoutParams
            }
            if (params != null) {
                params.topMargin = if (flag) view.context.resources.getDimensionPixelSize(2131165396) else 0
                // Reassigning layoutParams makes the view lay out again with the new margin.
                view.layoutParams = params
            }
        }

        if (stateFlags != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, stateAuthorInfo)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, stateAuthorTypeAndName)
        }
        if ((dirtyFlags and 0x8L) != 0L) {
            this.titleText.setOnClickListener(searchListener)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun onClick(sourceId: Int) {
        val fragmentState = state
        val fragmentDetailFragment = detailFragment
        if (fragmentDetailFragment != null && fragmentState != null) {
            // A null authorRealName ends the click without navigating, just as a missing state or
            // fragment does.
            var query: String = fragmentState.authorRealName ?: return

            // Any exception from finding the NavController or from navigating is caught and
            // dropped, and the tap then has no effect.
            try {
                val navController = androidx.navigation.fragment.NavHostFragment.findNavController(fragmentDetailFragment)
                // search only by the part before the "지음" suffix
                val param = query.indexOf("지음")
                // Example: in "AB 지음" the marker sits at index 3, so the query becomes "AB " and
                // trim() sends "AB"; without the marker, the full name is trimmed and sent.
                if (param != -1) {
                    query = query.substring(0, param)
                }

                val pairs = arrayOf<Pair<String, Any?>>(Pair("search_query", query.trim()))
                navController.navigate(R.id.actSearchResultFragment, bundleOf(*pairs), null)
            } catch (e: Exception) {
            }
        }
    }
}
