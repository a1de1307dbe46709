package search

import android.view.KeyEvent
import android.view.View

/** The enter key in the word field searches the book (tab 0). */
class SearchKeyListener(val kind: Int, val dialog: DictionaryView) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false
        }
        if (event.action == KeyEvent.ACTION_UP) {
            dialog.radioGroup.setSelect(0, true)
        }
        return true
    }
}
