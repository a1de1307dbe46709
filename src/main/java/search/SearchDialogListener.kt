package search

import kr.co.belrolor.lib.widget.MultiDialog

/** The search dialog's header and back key: both close it. */
class SearchDialogListener(val dialog: DictionaryView) : MultiDialog.OnDialogListener {
    override fun onBack() = dialog.dismiss()

    override fun onEdit() = dialog.dismiss()
}
