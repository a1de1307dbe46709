package kr.co.belrolor.lib.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatRatingBar

/** The app's star rating bar: whole stars, five of them. */
class ALRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.ratingBarStyle
) : AppCompatRatingBar(context, attrs, defStyleAttr) {

    init {
        if (attrs == null) {
            numStars = 5
            stepSize = 1f
        }
    }
}
