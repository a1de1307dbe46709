package com.google.firebase.messaging

import androidx.media3.session.legacy.c_2
import kr.co.belrolor.ebook.BooleanCallback
import kr.co.belrolor.ebook.cpviewer.CremaPDFMainFragment
import kr.co.belrolor.ebook.tts.TtsServiceController

/**
 * The PDF viewer's read-aloud speed dialog closed (PdfToolbarClickListener kind 8). A changed
 * speed is shown and handed to the engine; reading that was running before the dialog paused it
 * goes on.
 */
class n_2(private val fragment: CremaPDFMainFragment, private val wasPaused: Boolean) : BooleanCallback {
    override fun onBoolean(z: Boolean) {
        if (z) {
            fragment.binding!!.pdfviewerTtsContainer.speedText.text = "${c_2.x()}x"
            fragment.ttsSpeechRate = c_2.x()
            fragment.tts?.setSpeechRate(fragment.ttsSpeechRate)
            TtsServiceController.getInstance(fragment.viewerActivity).applyPlaybackParams()
        }
        if (!wasPaused) {
            fragment.resumeTts()
        }
    }
}
