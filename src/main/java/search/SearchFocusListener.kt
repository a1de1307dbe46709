package search

import android.view.View

/** The word field's focus: the clear button shows while it has focus and text. */
class SearchFocusListener(val kind: Int, val dialog: DictionaryView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        dialog.setClearVisible(hasFocus && dialog.searchWordText.text.isNotEmpty())
    }
}
