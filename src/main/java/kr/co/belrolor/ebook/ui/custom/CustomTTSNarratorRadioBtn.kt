/*
 * Inflates a narrator row (radio button, sub text, play button) into this ConstraintLayout and
 * exposes the children as fields; the two setters fill the texts from XML attributes at
 * construction and can be called again later.
 */
package kr.co.belrolor.ebook.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import kr.co.belrolor.ebook.ui2.R

class CustomTTSNarratorRadioBtn(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    @JvmField
    val narratorRadio: AppCompatRadioButton
    @JvmField
    val subText: AppCompatTextView
    @JvmField
    val playButton: AppCompatImageButton

    init {
        val view : View = inflate(context, R.layout.tts_narrator_layout, this)
        this.narratorRadio = view.findViewById(R.id.rb_narrator)
        this.subText = view.findViewById(R.id.tv_sub)
        this.playButton = view.findViewById(R.id.ib_play_btn)

        // Theme-resolved attributes; a missing attribute yields null, which the setters below
        // handle.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.TTSNarratorRadioBtn, 0, 0)
        try {
            setName(typedArray.getString(R.styleable.TTSNarratorRadioBtn_narrator_name))
            setSub(typedArray.getString(R.styleable.TTSNarratorRadioBtn_narrator_sub))
        } finally {
            // Recycled in finally so the array is released even if a setter throws.
            typedArray.recycle()
        }
    }

    fun setName(name: String?) {
        // A null name keeps the radio button's current label, while setSub clears its text on
        // null.
        if (name != null) this.narratorRadio.text = name
        this.invalidate()
        this.requestLayout()
    }

    fun setSub(sub: String?) {
        this.subText.text = sub
        this.invalidate()
        this.requestLayout()
    }
}
