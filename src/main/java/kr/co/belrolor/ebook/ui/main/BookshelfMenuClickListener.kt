/*
 * Handles a shelf row's two buttons. Flag 0 opens that shelf's settings screen with its id, and
 * any other flag asks before deleting the shelf.
 */
package kr.co.belrolor.ebook.ui.main

import android.view.View
import androidx.core.os.bundleOf
import app.background.CommonUtils
import com.garvirio.crema.module.db.`object`.BookShelf
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.Alert
import androidx.navigation.fragment.findNavController

class BookshelfMenuClickListener(
    private val flag: Int,
    private val shelf: BookShelf,
    private val frag: BookshelfListFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (flag) {
            0 -> {
                val mBundle = bundleOf("bookshelf_id" to shelf.bookshelfId)
                frag.findNavController()
                    .navigate(R.id.bookshelfSettingFragment,
                        mBundle,
                        null
                    )
            }

            else -> if ((shelf.name != "기본책장")) {
                val getMessage = "<${CommonUtils.truncate(20, shelf.name)}> ${frag.getString(R.string.or_delete_a_question)}"
                Alert.OKCancel(frag.context, getMessage, BookshelfDialogClickListener(0, shelf, frag))
            }
        }
    }
}
