package search

import android.text.Editable
import android.text.TextWatcher

/** Watcher of the search word field; the search itself starts from the icon or the enter key. */
class SearchTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
