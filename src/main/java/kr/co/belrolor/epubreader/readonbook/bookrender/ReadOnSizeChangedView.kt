/*
 * Forwards this view's size changes to the BookRenderListener set by setOnSizedListener, if one is
 * set.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class ReadOnSizeChangedView : View {

	@JvmField
	var sizedListener: BookRenderListener? = null
	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
	}

	/**
	 * Declared final, so subclasses can react to size changes only through the listener, and the
	 * super call runs first on every change.
	 */
	final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)
		val listener = this.sizedListener
		// Only notify when the size really changed
		if (listener != null && (w != oldw || h != oldh)) {
			listener.onSurfaceSizeChanged(w, h, oldw, oldh)
		}
	}

	open fun setOnSizedListener(listener: BookRenderListener?) {
		this.sizedListener = listener
	}
}
