/*
 * Turns user moves of the pen width seek bar into ink widths: progress p becomes (p + 1) ×
 * WIDTH_STEP, so 0 gives 2. That width goes to the fragment, while the dialog preview receives the
 * raw progress.
 */
package kr.co.belrolor.ebook

import android.widget.SeekBar
import app.background.AppConstants
import kr.co.belrolor.ebook.cpviewer.MainFragmentCallbacks

class PenWidthSeekListener(val viewerHost: MainFragmentCallbacks, val penDialog: PenSettingDialog) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        AppConstants.BASE_CODE
        // Progress set from code, such as the dialog's initial value, is ignored.
        if (fromUser) {
            viewerHost.fragment.setInkWidth((progress + 1) * WIDTH_STEP)
            penDialog.applyPenWidth(progress, false)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
    override fun onStopTrackingTouch(seekBar: SeekBar) = Unit

    companion object {
        const val WIDTH_STEP = 2
    }
}
