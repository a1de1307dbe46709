package kr.co.belrolor.ebook.ui.main

import android.view.View
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.WaitDialog
import org.joda.convert.a_2

class BookshelfEditClickListener(
    private val fragment: BookshelfEditFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Kind 0 runs a_2.d(fragment).d(); any other kind saves through BookshelfSaveRunnable
        // under a wait dialog.
        when (kind) {
            0 -> a_2.d(fragment).d()

            else -> {
                WaitDialog(fragment.activity).wait(
                    R.string.wait,
                    BookshelfSaveRunnable(fragment)
                )
            }
        }
    }
}
