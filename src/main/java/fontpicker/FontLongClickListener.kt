/*
 * Handles a long press on a font row as a delete request. The pressed name stays selected only for
 * a downloaded "download" font or for a "fontcustom" font. Those fonts get an optional vibration
 * and an OK/Cancel alert, whose confirm handler is a ConfirmClickListener built from the font's
 * info, the controller, the pair's listener and the name. Every other row restores the earlier
 * selection.
 */
package fontpicker

import android.content.Context
import android.os.Vibrator
import android.view.View
import androidx.media3.session.legacy.c_2
import app.background.AppConstants
import kr.co.belrolor.ebook.audiobook.ConfirmClickListener
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.lib.ui.Alert

class FontLongClickListener(
    val adapter: FontAdapter
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val holder = view.tag as FontItemHolder
        val str = adapter.selectedFont
        val fontName = holder.nameView.text.toString()
        adapter.selectedFont = fontName

        val fontInfo = adapter.fontInfos[fontName]
        val various = AppConstants.various

        // The divider test looks at the earlier selection str, not at the pressed name.
        if (fontInfo == null || str.contains("divider")) {
            adapter.selectedFont = str
            return false
        }

        // && binds tighter than ||, so a "fontcustom" font qualifies whatever its downloaded
        // value.
        if (fontInfo.fontPosType.equals("download") && fontInfo.downloaded == "true" || fontInfo.fontPosType.equals("fontcustom")) {
            val pair = adapter.listenerPair
            val selectedFont = adapter.selectedFont

            val controller = pair.controller
            val activity = controller.activity!!

            if (c_2.D()) {
                val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(50L)
            }

            val deleteFontDialogMessage = activity.resources.getString(R.string.al_delete_font_dialog_message)
            var message = "\"$selectedFont\"$deleteFontDialogMessage"

            // A download font always reaches here with "true"; a "fontcustom" one may carry
            // "nofile" and get the other line.
            if (fontInfo.downloaded == "true") {
                message = message +
                    "\n" +
                    activity.resources.getString(R.string.al_delete_font_dialog_changeorg)
            } else if (fontInfo.downloaded == "nofile") {
                message = message +
                    "\n" +
                    activity.resources.getString(R.string.al_delete_font_dialog_cannotredownload)
            }

            Alert.OKCancel(
                activity,
                message,
                ConfirmClickListener(
                    fontInfo,
                    controller,
                    pair.listener,
                    selectedFont,
                    3
                )
            )
        } else {
            adapter.selectedFont = str
        }

        // Returning false leaves the press unconsumed in both branches.
        return false
    }
}
