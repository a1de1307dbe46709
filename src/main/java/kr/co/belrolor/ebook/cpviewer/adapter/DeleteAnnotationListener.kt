/*
 * Carries out an annotation deletion when a dialog button is pressed; which button it was is not
 * checked. The annotation is read at the position given to the constructor, but the entry removed
 * from owner.annotations is the one at the view's tag index. The read annotation then goes to
 * callback.addAnnotation, the list is redrawn, and chapter names are rebuilt. The two branches
 * match, except that type 0 also clears the view's focus.
 */
package kr.co.belrolor.ebook.cpviewer.adapter

import android.content.DialogInterface
import android.view.View
import com.garvirio.crema.module.db.`object`.BookAnnotation

class DeleteAnnotationListener(val owner: PelroNexAdapter, val position: Int, val view: View, val viewType : Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when(viewType)
        {
            0->{
                val item = owner.annotations[position] as BookAnnotation
                val pos = view.tag as Int
                owner.annotations.removeAt(pos)
                owner.callback.addAnnotation(item)
                owner.notifyDataSetChanged()
                owner.buildChapterNames()
                view.clearFocus()
            }
            else->{
                val item = owner.annotations[position] as BookAnnotation
                val pos = view.tag as Int
                owner.annotations.removeAt(pos)
                owner.callback.addAnnotation(item)
                owner.notifyDataSetChanged()
                owner.buildChapterNames()
            }
        }

    }
}
