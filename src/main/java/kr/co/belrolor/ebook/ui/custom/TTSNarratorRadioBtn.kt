package kr.co.belrolor.ebook.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import binding.TtsNarratorRadioBtnBinding
import kr.co.belrolor.ebook.ui2.R

/**
 * One voice of the read-aloud settings: its radio button (name and sub text from the layout's
 * narrator_name and narrator_sub), a sample play button and the voice model's download state.
 */
class TTSNarratorRadioBtn(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    @JvmField
    val binding: TtsNarratorRadioBtnBinding = TtsNarratorRadioBtnBinding.inflate(LayoutInflater.from(context), this)

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.TTSNarratorRadioBtn, 0, 0)
        try {
            binding.radioCheck.text = typedArray.getString(R.styleable.TTSNarratorRadioBtn_narrator_name)
            binding.subText.text = typedArray.getString(R.styleable.TTSNarratorRadioBtn_narrator_sub)
        } finally {
            typedArray.recycle()
        }
    }
}
