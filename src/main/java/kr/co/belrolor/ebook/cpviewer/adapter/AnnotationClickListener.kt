/*
 * Handles taps on annotation rows of a PelroNexAdapter, using the tapped view's tag as the row's
 * index into owner.annotations. Outside delete mode, a type 0 tap passes that annotation's
 * chapterNo, parsed as an int, to callback.removeAt and then dismisses; any other type passes the
 * annotation to callback.updateAnnotation, whatever the mode.
 */
package kr.co.belrolor.ebook.cpviewer.adapter

import android.view.View
import com.garvirio.crema.module.db.`object`.BookAnnotation

class AnnotationClickListener(val owner: PelroNexAdapter, holder: ItemViewHolder, val viewType : Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(viewType)
        {
            0->{
                if (!owner.deleteMode) {
                    val pos = view.tag as Int
                    val item = owner.annotations[pos] as BookAnnotation
                    // Integer.parseInt throws NumberFormatException if chapterNo is not a plain
                    // integer, and in that case dismiss is never reached.
                    owner.callback.removeAt(Integer.parseInt(item.chapterNo))
                    owner.callback.dismiss()
                }
            }
            else->{
                val position = view.tag as Int
                val item = owner.annotations[position] as BookAnnotation
                owner.callback.updateAnnotation(item)
            }
        }

    }
}
