/*
 * Builds the undimmed pen settings popup shown below the viewer header, with a width seek bar, a
 * width preview and the straight-line and pen-only switches. The seek bar sends its changes
 * through PenWidthSeekListener, which calls back into applyPenWidth to resize the preview. Both
 * switches report to PenSettingCheckListener. When the dialog closes, PenDialogDismissListener
 * restores the drawing mode. The preview circle is tinted with the pen colour at full opacity, and
 * a white backing is shown behind it only for black.
 */
package kr.co.belrolor.ebook

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import app.background.AppConstants
import app.background.CommonUtils
import app.dispatch.TouchDispatcher
import kr.co.belrolor.ebook.cpviewer.MainFragmentCallbacks
import kr.co.belrolor.ebook.cpviewer.ViewerActivity
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.ui2.R
import kr.co.belrolor.lib.widget.MultiDialog
import kr.co.belrolor.lib.widget.SettingItemK

class PenSettingDialog(
    mContext: ViewerActivity,
    penWidth: Int,
    penColor: Int,
    onlyUsePenInk: Boolean,
    showOnlyPenDraw: Boolean,
    onlyUsePen: Boolean,
    viewerHost: MainFragmentCallbacks,
) :
    MultiDialog(
        mContext,
        MultiDialog.DIALOG_AL_POPUP,
        R.layout.dialog_pensetting,
        -1,
        true,
        true
    ) {

    /**
     * Stays -1 until first needed; applyPenWidth then fills it from the device pen unit and keeps
     * it.
     */
    var penScale: Int = -1
    val widthChangeImage: ImageView
    val backWhiteImage: ImageView

    companion object {
        const val initialMode = 0
    }

    init {
        this.mContext = mContext
        setOnDismissListener(PenDialogDismissListener(viewerHost))
        setCanceledOnTouchOutside(true)
        findViewById<ViewGroup>(R.id.penSettingView_dialog_main).apply {
            setOnTouchListener(TouchDispatcher(1, this@PenSettingDialog))
            this@PenSettingDialog.findViewById<View>(R.id.card_fullLayout).setOnClickListener(ViewClickHandler(0))

            window!!.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // Top margin is the header height plus the sub header height. The sub header is left
            // out when the isTablet720 flag is set.
            val topMargin = mContext.resources.run {
                getDimension(R.dimen.layout_header_h).toInt() + if (getBoolean(R.bool.isTablet720)) 0 else getDimension(R.dimen.layout_header_sub_h).toInt()
            }
            (layoutParams as FrameLayout.LayoutParams).setMargins(0, topMargin, 0, 0)
            // Without the dim flag, the viewer behind the popup stays at full brightness.
            window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            AppConstants.BASE_CODE
            (findViewById<View>(R.id.penSettingView_img_widthChange) as ImageView).also { widthChangeImage = it }
            (findViewById<View>(R.id.img_penWidth_backWhite) as ImageView).also { backWhiteImage = it }
            (findViewById<View>(R.id.penSettingView_seekbar) as SeekBar).run {
                setOnSeekBarChangeListener(PenWidthSeekListener(viewerHost, this@PenSettingDialog))
                // Inverse of the listener's (progress + 1) × WIDTH_STEP; for example, width 6
                // gives progress 6 / 2 − 1 = 2, and 2 maps back to 6.
                progress = (penWidth / PenWidthSeekListener.WIDTH_STEP) - 1
                applyPenWidth(penWidth, true)
            }
            Math.ceil(Color.alpha(penColor).toDouble() * 100 / 255.0)
            CommonUtils.getAlphaPercent(penColor)
            Color.alpha(penColor)
            CommonUtils.toHexString(penColor)
            // Alpha is forced to 255, so the preview shows the pen colour at full opacity whatever
            // its transparency.
            CommonUtils.applyTint(widthChangeImage.background, Color.argb(255, Color.red(penColor), Color.green(penColor), Color.blue(penColor)))
            // The white backing appears only when the colour's hex string equals "#000000".
            backWhiteImage.visibility = if (CommonUtils.toHexString(penColor) == "#000000") View.VISIBLE else View.GONE
            (findViewById<View>(R.id.setitem_only_draw_straight) as SettingItemK).run {
                visibility = View.VISIBLE
                setChecked(onlyUsePenInk, true)
                setCheckListener(PenSettingCheckListener(viewerHost, PenSettingCheckListener.ONLY_USE_STRAIGHT))
            }
            // If showOnlyPenDraw is false, the pen-only switch stays hidden and gets no listener.
            if (showOnlyPenDraw) {
                (findViewById<View>(R.id.setitem_only_draw_pen) as SettingItemK).run {
                    visibility = View.VISIBLE
                    setChecked(onlyUsePen, true)
                    setCheckListener(PenSettingCheckListener(viewerHost, PenSettingCheckListener.ONLY_USE_PEN))
                }
            }

            EbookConfig.rootPath
        }
    }

    /**
     * Sizes the preview square from either a real pen width (isWidthValue true) or a seek bar
     * progress (false). A progress is first converted with (progress + 1) × WIDTH_STEP, and the
     * result is then multiplied by penScale. For example, progress 2 gives width 6, which becomes
     * 18 when penScale is 3.
     */
    fun applyPenWidth(penWidth: Int, isWidthValue: Boolean) {
        if (penScale == -1) {
            penScale = CommonUtils.getPenUnit(mContext).toInt()
        }
        // 시크바 진행값이면 펜 두께 값으로 변환
        val adjWidth = ((if (isWidthValue)
            penWidth
        else {
            (penWidth + 1) * PenWidthSeekListener.WIDTH_STEP
        }) * penScale)
        with(widthChangeImage) {
            layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                width = adjWidth
                AppConstants.BASE_CODE
                height = adjWidth
            }
        }
        // The backing is penScale larger on each side, so it shows as a ring around the preview.
        with(backWhiteImage) {
            layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                width = (adjWidth + penScale * 2)
                height = (adjWidth + penScale * 2)
            }
        }
    }
}
