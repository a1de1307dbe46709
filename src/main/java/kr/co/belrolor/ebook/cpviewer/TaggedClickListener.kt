/*
 * Dialog button handler whose kind decides the target's type: kind 0 clears the reading-now info,
 * saves the viewer fragment's session and finishes its activity, and any other kind dismisses the
 * dialog and finishes a ViewerActivity.
 */
package kr.co.belrolor.ebook.cpviewer

import android.content.DialogInterface
import android.support.v4.media.EbookUtils

class TaggedClickListener(
    val kind: Int,
    val target: Any,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind == 0) {
            EbookUtils.clearReadingNowBookInfo()
            val viewerFragment = target as CremaCPUBMainFragment
            viewerFragment.sessionManager.saveAndClose()
            viewerFragment.activity?.finish()
        } else {
            dialog!!.dismiss()
            (target as ViewerActivity).finish()
        }
    }
}
