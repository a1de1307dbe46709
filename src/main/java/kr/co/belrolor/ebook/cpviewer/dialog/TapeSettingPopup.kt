/*
 * Builds a focusable popup for PDF tape settings that closes on an outside touch. Each control is
 * filled from stored values before its listener is attached. The hide-all and delete-all controls
 * pass the handlers given to the constructor. The horizontal-lock value is cached in
 * NotificationChannels.pendingCheckVersion. The class only builds popupWindow and never shows it.
 */
package kr.co.belrolor.ebook.cpviewer.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import app.background.CommonUtils
import app.provider.SingletonProvider
import kr.co.belrolor.ebook.cpviewer.FragmentActionHandler
import kr.co.belrolor.ebook.cpviewer.PdfMainAction
import kr.co.belrolor.ebook.cpviewer.databinding.PopupTapeSettingBinding
import kr.co.belrolor.ebook.data.NotificationChannels
import kr.co.belrolor.ebook.ui2.R

class TapeSettingPopup(
    context: Context,
    singletonProvider: SingletonProvider,
    handlerActivity: FragmentActionHandler,
    handler: PdfMainAction,
) {

    val popupWindow: PopupWindow

    init {
        val binding = PopupTapeSettingBinding.inflate(LayoutInflater.from(context))
        popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            elevation = 10f
        }
        // Converts 16 dp to pixels by screen density, truncating any fraction; for example, 16 ×
        // 2.0 gives 32 px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        binding.root.setPadding(padding, padding, padding, padding)
        with(popupWindow) {
            setOutsideTouchable(true)
            setFocusable(true)
            setBackgroundDrawable(context.getDrawable(R.drawable.bottomsheet_topopup_back))
        }
        // With no stored value the width index defaults to 1. The listener is attached after the
        // check, so restoring the stored index is not reported to it.
        val strokeWidth = CommonUtils.getPrefs().getInt("KEY_PDF_TAPE_WIDTH_INDEX", 1)
        binding.radioStrokeWidth.checkPosition(strokeWidth)
        binding.radioStrokeWidth.setOnCheckedIndexListener(TapeWidthListener());
        // -1 means the cached value has not been loaded from preferences yet
        var isLocked = NotificationChannels.pendingCheckVersion.let {
            // On the first read the boolean preference is loaded and cached as 1 or 0, so true
            // caches 1. Later popups compare the cached value with 1 and skip the preference read.
            if (it == -1) {
                CommonUtils.readBoolean("KEY_PDF_TAPE_HORIZONTAL").also { check ->
                    NotificationChannels.pendingCheckVersion = if (check) 1 else 0
                }
            }
            else it == 1
        }
        binding.setItemHorizontalLock.setChecked(isLocked, true);
        binding.setItemHorizontalLock.setCheckListener(TapeHorizontalListener());
        // Unlike the lock value, the hide-all flag is read from storage every time a popup is
        // built.
        val isHiddenAll = CommonUtils.readFlag("KEY_PDF_TAPE_HIDDEN")
        binding.setItemTapeAllHidden.setChecked(isHiddenAll, true)
        binding.setItemTapeAllHidden.setCheckListener(CheckChangeListener(1, handlerActivity))
        binding.setItemTapeAllDelete.setOnClickListener(PelroNexClickListener(2, handler))
    }
}
