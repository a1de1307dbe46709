/*
 * Provides a dialog title bar that inflates the head layout into itself and takes its title from
 * the headTitle attribute or from setTitle. It also wires the close button and hides the keyboard
 * on request.
 */
package kr.co.belrolor.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import kr.co.belrolor.ebook.ui2.AppResourceIds
import app.ui.binding.HeadWidgetBinding
import app.background.CommonUtils

class DialogHead : LinearLayout {

    lateinit var binding: HeadWidgetBinding

    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        binding = HeadWidgetBinding.inflate(inflater, this)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        init(context)
        val a = context.obtainStyledAttributes(attr, AppResourceIds.styleable.WidgetHead)
        val title = a.getString(AppResourceIds.styleable.WidgetHead_headTitle)
        // Without a headTitle attribute, the title keeps the layout's text.
        title?.let {
            binding.titleText.text = it
        }
    }

    /**
     * Skips attributes, so the title stays as in the layout until setTitle is called.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    fun setTitle(title: String) {
        binding.titleText.text = title
    }

    fun setOnCloseListener(listener: View.OnClickListener?) {
        // A null listener removes the close button's click handling.
        binding.closeButton.setOnClickListener(listener)
    }

    /** A search in the dialog has finished: the keyboard goes down so that the results show. */
    fun onSearchFinishAction() {
        CommonUtils.hideKeyboard(context, this)
    }
}
