package search

import android.view.View

/** The search dialog's buttons: kind 0 back (closes it), 1 the search icon, 2 clears the word. */
class SearchDialogClickListener(val dialog: DictionaryView, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> dialog.dismiss()
            1 -> dialog.radioGroup.setSelect(0, true)
            else -> {
                dialog.searchWordText.setText("")
                dialog.setClearVisible(false)
            }
        }
    }
}
