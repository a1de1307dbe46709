/*
 * Lets one click listener serve two dialogs. The MainFragment constructor sets type 0 and forwards
 * to onShelfSelectConfirmed. The SetBookshelfFragment constructor sets type 1 and forwards to
 * onOpenConfirmed. Both pass along the dialog and the button index.
 */
package kr.co.belrolor.ebook.ui.main

import android.content.DialogInterface
import app.book.query.BookInfoBundle
import com.garvirio.crema.module.db.`object`.BookShelf
import app.databinding.CheckEditBinding
import kotlin.jvm.internal.Ref

class ShelfDialogClickListener : DialogInterface.OnClickListener {
    val type: Int
    val owner: Any
    val data: Any
    val target: Any
    val spos: Int

    constructor(owner: CheckEditBinding, data: BookInfoBundle, target: SetBookshelfFragment, spos: Int) {
        type = 1
        this.owner = owner
        this.data = data
        this.target = target
        this.spos = spos
    }

    constructor(owner: MainFragment, spos: Int, data: Ref.IntRef, target: BookShelf) {
        type = 0
        this.owner = owner
        this.spos = spos
        this.data = data
        this.target = target
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Any type other than 0 takes the second branch, and the casts there hold only for values
        // stored by the CheckEditBinding constructor.
        when (type) {
            0 -> MainFragment.onShelfSelectConfirmed(
                owner as MainFragment, spos, data as Ref.IntRef, target as BookShelf, dialog, which
            )
            else -> SetBookshelfFragment.onOpenConfirmed(
                owner as CheckEditBinding, data as BookInfoBundle, target as SetBookshelfFragment, spos, dialog, which
            )
        }
    }
}
