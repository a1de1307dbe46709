/*
 * Handles a tap on a font row: the name shown in the tapped row becomes the adapter's selection
 * and is looked up in fontInfos. Rejected rows put back the earlier selection. An accepted font
 * shows its indicator, is passed to the controller's font listener and then to the pair's
 * listener, and the list redraws.
 */
package fontpicker

import android.view.View
import app.background.AppConstants

class FontClickListener(
    val adapter: FontAdapter,
    position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The view's tag must hold a FontItemHolder, or this cast throws.
        val holder = view.tag as FontItemHolder
        val before = adapter.selectedFont
        val fontName = holder.nameView.text.toString()
        adapter.selectedFont = fontName

        val fontInfo = adapter.fontInfos[fontName]

        if (fontInfo != null && !fontInfo.fontFamily.contains("divider")) {
            val various = AppConstants.various
            // This row only triggers onDownloadFinished, and the tapped name stays selected
            // without a redraw.
            if (fontInfo.fontFamily.contains("폰트 추가")) {
                adapter.listenerPair.listener.onDownloadFinished()
            } else {
                if (fontInfo.fontPosType.equals("download")) {
                    if (!fontInfo.fontPosType.equals("download")) {
                        adapter.selectedFont = before
                        adapter.notifyDataSetChanged()
                        return
                    }

                    // Only the exact string "true" counts as downloaded; anything else undoes the
                    // selection and redraws so the old row is highlighted again.
                    if (fontInfo.downloaded != "true") {
                        adapter.selectedFont = before
                        adapter.notifyDataSetChanged()
                        return
                    }

                    holder.indicator.visibility = View.VISIBLE
                } else {
                    holder.indicator.visibility = View.VISIBLE
                }

                val pair = adapter.listenerPair
                val selectedFont = adapter.selectedFont

                val controller = pair.controller
                // Throws if the controller has no font listener yet.
                val fontChangeListener = controller.listener!!

                fontChangeListener.onFontSelected(controller.selectionMode, selectedFont)
                pair.listener.onFontDownloadRequested(controller.selectionMode, selectedFont, fontInfo)
                adapter.notifyDataSetChanged()
            }
        } else {
            // Unknown names and divider families restore the selection without a redraw.
            adapter.selectedFont = before
        }
    }
}
