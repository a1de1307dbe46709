package kr.co.belrolor.lib.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText

/**
 * The search box of the search screens: one edit text in a horizontal frame. Its binding holds the
 * edit text, which the screens focus and type into.
 */
class SearchViewRect @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    class Binding(val editText: AppCompatEditText)

    val binding = Binding(AppCompatEditText(context).also {
        it.isSingleLine = true
        addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    })

    private var watcher: TextWatcher? = null

    val text: Editable? get() = binding.editText.text

    fun setText(text: CharSequence?) = binding.editText.setText(text)

    /** One watcher at a time: a new one (or null) replaces the one set before. */
    fun addTextChangedListener(textWatcher: TextWatcher?) {
        watcher?.let { binding.editText.removeTextChangedListener(it) }
        watcher = textWatcher
        textWatcher?.let { binding.editText.addTextChangedListener(it) }
    }

    private val clearButton = Button(context).also { it.text = "X"; it.visibility = GONE; addView(compact(it)) }
    private val searchButton = Button(context).also { it.text = "Search"; it.visibility = GONE; addView(compact(it)) }

    /** The buttons as wide as their word (40dp at least), so the edit text keeps most of the row at a phone's width. */
    private fun compact(button: Button): Button = button.apply {
        val side = (8 * resources.displayMetrics.density).toInt()
        minWidth = 5 * side
        minimumWidth = 5 * side
        setPadding(side, paddingTop, side, paddingBottom)
    }

    /** The keyboard's search (done) action; a clear and a search button show when given. */
    fun setOnListener(
        listener: TextView.OnEditorActionListener?,
        clear: OnClickListener? = null,
        search: OnClickListener? = null
    ) {
        binding.editText.setOnEditorActionListener(listener)
        clearButton.setOnClickListener(clear)
        clearButton.visibility = if (clear != null) VISIBLE else GONE
        searchButton.setOnClickListener(search)
        searchButton.visibility = if (search != null) VISIBLE else GONE
    }
}
