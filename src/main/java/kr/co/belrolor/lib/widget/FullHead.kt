/*
 * Provides a full-screen header on the same head layout as DialogHead, with a left and a right
 * close button. Built from XML it shows the left one. setRightCloseView swaps to the right one,
 * and setRightImageAndListener turns the right button into a custom action.
 */
package kr.co.belrolor.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import kr.co.belrolor.ebook.ui2.AppResourceIds
import app.ui.binding.HeadWidgetBinding

class FullHead : LinearLayout {

    lateinit var binding: HeadWidgetBinding

    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        binding = HeadWidgetBinding.inflate(inflater, this)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        init(context)
        val a = context.obtainStyledAttributes(attr, AppResourceIds.styleable.WidgetHead)
        val title = a.getString(AppResourceIds.styleable.WidgetHead_headTitle)
        title?.let {
            binding.titleText.text = it
        }
        // Only the attribute constructor swaps to the left close button; the one-argument
        // constructor keeps the layout's visibility.
        binding.leftCloseButton.visibility = VISIBLE
        binding.closeButton.visibility = GONE
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    fun setTitle(title: String) {
        binding.titleText.text = title
    }

    fun setOnCloseListener(listener: View.OnClickListener?) {
        // Both buttons get the listener, so closing works whichever one is visible.
        binding.closeButton.setOnClickListener(listener)
        binding.leftCloseButton.setOnClickListener(listener)
    }

    fun setRightCloseView() {
        binding.leftCloseButton.visibility = GONE
        binding.closeButton.visibility = VISIBLE
    }

    /**
     * Shows the right button with a new image and listener, replacing any close listener on it;
     * the left button's visibility is left as it was.
     */
    fun setRightImageAndListener(resId: Int, listener: View.OnClickListener?) {
        binding.closeButton.visibility = VISIBLE
        binding.closeButton.setImageResource(resId)
        binding.closeButton.setOnClickListener(listener)
    }
}
