/*
 * Reacts to any checked-state change, on or off, by showing a loading dialog that runs the
 * record-update runnable in its kind 1, non-bundle mode for this book.
 */
package kr.co.belrolor.ebook.ui

import android.widget.CompoundButton
import app.book.query.BookInfoBundle
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.WaitDialog

class BookinfoCheckedChangeListener(private val fragment: BookinfoFragment, private val bookInfoBundle: BookInfoBundle): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        WaitDialog(fragment.mActivity).wait(R.string.data_loading, BookinfoRecordUpdateRunnable(fragment, false, bookInfoBundle));
    }
}
