/*
 * Brings every narrator button's play or stop icon in line with the fragment's playingVoiceId.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts

import androidx.core.view.children
import binding.TtsSettingDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.ui.custom.TTSNarratorRadioBtn
import kr.co.belrolor.epubreader.R

// 재생 중인 음성의 버튼만 정지 아이콘으로 표시
fun TTSSettingDialogFragment.initPlayBtn() {
    // Queued on Dispatchers.Main, so it runs after the caller's current work. binding is cast
    // without a null check, so the view must still exist when this runs.
    CoroutineScope(Dispatchers.Main).launch {
        (binding as TtsSettingDialogBinding).speakerRadioGroup.apply{
            for(tb in children)
            {
                if(tb is TTSNarratorRadioBtn)
                {
                    val tvId = tb.tag.toString().toInt()
                    // When playingVoiceId is noVoiceId (-1), every button whose tag is not -1
                    // shows the play icon.
                    val playing = (tvId == playingVoiceId)

                    tb.binding.playImage.setImageResource(
                        if (playing) R.drawable.vic_stop_tts_sample
                        else R.drawable.vic_play_tts_sample
                    )

                    tb.binding.playImage.invalidate()
                }
            }

        }
    }
}
