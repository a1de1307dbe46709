/*
 * Opens the color-choice popup for annotations when the context-menu button is clicked. On first
 * use it inflates the color menu and stores its bindings in `pdf.drawMenuViews`, giving each color
 * button an `AnnotationPopupClickListener` with its own color code. It then creates
 * `pdf.tapeMenuPopup` around that menu's root. Both objects live on the shared `PdfEventHandler`
 * and are reused on later clicks. Each click repositions and shows the popup, then dismisses and
 * drops the plain context menu.
 */
package kr.co.belrolor.ebook.cpviewer

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageButton
import app.binding.StatsBinding
import app.binding.ToolbarBinding
import app.background.CommonUtils

class ColorMenuClickListener(private val pdf: PdfEventHandler, private val mainFragment: CremaPDFMainFragment, private val it: Int, binding: StatsBinding, private val isKindleFlag: Int, private val contextMenuButton: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (pdf.drawMenuViews == null) {
            val menuView = mainFragment.viewerActivity.layoutInflater.inflate(R.layout.pdf_context_colorchange_menu, null, false)
            // every color button is required; a missing one fails with its resource name
            fun findButton(id: Int): AppCompatImageButton =
                menuView.findViewById<AppCompatImageButton>(id)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(menuView.resources.getResourceName(id)))
            val blueButton = findButton(R.id.pdf_contextmenu_color_button_set_blue_bt)
            val greenButton = findButton(R.id.pdf_contextmenu_color_button_set_green_bt)
            val pinkButton = findButton(R.id.pdf_contextmenu_color_button_set_pink_bt)
            val purpleButton = findButton(R.id.pdf_contextmenu_color_button_set_puple_bt)
            val yellowButton = findButton(R.id.pdf_contextmenu_color_button_set_yellow_bt)
            // The cast requires the layout's root to be a `LinearLayout`; any other root type
            // throws `ClassCastException` here.
            val menuViews = ToolbarBinding(menuView as LinearLayout, blueButton, greenButton, pinkButton, purpleButton, yellowButton)
            // The third argument is the color code passed on to the listener: 9 yellow, 10 green,
            // 1 blue, 2 pink, 3 purple.
            yellowButton.setOnClickListener(AnnotationPopupClickListener(mainFragment, pdf, 9))
            greenButton.setOnClickListener(AnnotationPopupClickListener(mainFragment, pdf, 10))
            blueButton.setOnClickListener(AnnotationPopupClickListener(mainFragment, pdf, 1))
            pinkButton.setOnClickListener(AnnotationPopupClickListener(mainFragment, pdf, 2))
            purpleButton.setOnClickListener(AnnotationPopupClickListener(mainFragment, pdf, 3))
            pdf.drawMenuViews = menuViews
        }

        // The popup is built only after `drawMenuViews` has been set above, so it always wraps the
        // menu's root view.
        if (pdf.tapeMenuPopup == null) {
            pdf.tapeMenuPopup = PopupWindow(
                pdf.drawMenuViews?.root,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true
            )

            // The popup is not focusable, so it does not take key focus away from the viewer.
            pdf.tapeMenuPopup?.isFocusable = false
            pdf.tapeMenuPopup?.isOutsideTouchable = true
            pdf.tapeMenuPopup?.animationStyle = android.R.style.Animation_Dialog
        }

        // For example, width 1080 and `it` 2 give 1080 - 458 = 622. A stored `menuX` of 700 is
        // pulled left to 622, and `menuX` is never moved right. The cast throws if the fragment
        // has no view.
        var popupXPos: Int = (mainFragment.view?.width as Int) - 229 * it
        if(popupXPos < pdf.menuX) {
            pdf.menuX = popupXPos
        }

        var popupYPos: Int = pdf.menuY

        // with flag 0 the popup is lifted by 20 density units
        if(isKindleFlag == 0){
            pdf.tapeMenuPopup?.showAtLocation(contextMenuButton, Gravity.NO_GRAVITY, pdf.menuX, popupYPos - CommonUtils.getDensity(mainFragment.mActivity).toInt()*20)
        }else{
            pdf.tapeMenuPopup?.showAtLocation(contextMenuButton, Gravity.NO_GRAVITY, pdf.menuX, popupYPos)
        }

        // The plain context menu is closed after the color popup is shown, and its reference is
        // cleared so a new one is built next time.
        if (pdf.contextMenuPopup != null) {
            if (pdf.contextMenuPopup!!.isShowing) {
                pdf.contextMenuPopup!!.dismiss()
            }
            pdf.contextMenuPopup = null
        }
    }
}
