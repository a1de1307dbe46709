package kr.co.belrolor.ebook.ui.main

import android.view.View
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.WaitDialog
import androidx.navigation.fragment.findNavController

class BookshelfEditClickListener(
    private val fragment: BookshelfEditFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Kind 0 closes the sheet; any other kind saves through BookshelfSaveRunnable
        // under a wait dialog.
        when (kind) {
            0 -> fragment.findNavController().popBackStack()

            else -> {
                WaitDialog(fragment.activity).wait(
                    R.string.wait,
                    BookshelfSaveRunnable(fragment)
                )
            }
        }
    }
}
