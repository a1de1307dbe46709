/*
 * Task that runs after a read or lookup finishes and branches on `it`. For 0 it cleans `mResult`
 * into text to speak, then sends it either down the app TTS service path or to the platform
 * `TextToSpeech` engine. For any other value it treats `mResult` as a page number and jumps the
 * PDF view to that page. Follow-up UI work is posted as `PdfMainRunnable` codes 12 to 16. The
 * saved resume values in `lastLayoutMode` and `lastPageCount` are applied once and then reset to
 * -1.
 */
package kr.co.belrolor.ebook.cpviewer

import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.media3.session.legacy.c_2
import kr.co.belrolor.ebook.tts.TextUtils2
import kr.co.belrolor.ebook.tts.TtsServiceController
import task.Task

class ReadResultRunnable(private val fragment: CremaPDFMainFragment, private val it: Int) :
    Task() {
    override fun run() {
        when (it) {
            0 -> {
                val result = this.mResult

                // When `c_2.y()` is true, bracketed text is removed before the delimiters are
                // handled.
                var utteranceId = if (c_2.y())
                    TextUtils2.stripBrackets(result) else result

                // Each loop calls `replaceDelimiterWithSpace` until the character is gone, so a
                // loop ends only if every call removes at least one occurrence. For example,
                // "a*b-c_d" leaves none of the three characters.
                while (utteranceId.contains("*")) {
                    utteranceId = CremaPDFMainFragment.replaceDelimiterWithSpace(utteranceId, "*")
                }
                while (utteranceId.contains("-")) {
                    utteranceId = CremaPDFMainFragment.replaceDelimiterWithSpace(utteranceId, "-")
                }
                while (utteranceId.contains("_")) {
                    utteranceId = CremaPDFMainFragment.replaceDelimiterWithSpace(utteranceId, "_")
                }

                // 문장 결과가 없다면 종료
                if (utteranceId.isEmpty()) {
                    fragment.mainHandler.post(
                        PdfMainRunnable(
                            fragment,
                            12
                        )
                    )
                } else {
                    if (fragment.isAppTtsMode) {
                        // Text made only of symbols is not spoken and posts code 13 instead.
                        if (TextUtils2.isSymbolsOnly(utteranceId) || utteranceId.isEmpty()) {
                            fragment.mainHandler.post(
                                PdfMainRunnable(
                                    fragment,
                                    13
                                )
                            )
                        } else {
                            // A bound TTS service goes straight to code 14; an unbound one posts
                            // 15 and then 16.
                            val isTtsBound = TtsServiceController.getInstance(fragment.viewerActivity).isBound()
                            if(isTtsBound){
                                // Only positive saved values are restored; 0 and -1 leave the
                                // current sentence and start index unchanged.
                                if (fragment.lastLayoutMode > 0) {
                                    fragment.sentenceIndex = fragment.lastLayoutMode
                                }

                                if (fragment.lastPageCount > 0) {
                                    fragment.ttsSpeaker.startIndex = fragment.lastPageCount
                                }

                                // Resetting to -1 makes the restore happen once only.
                                fragment.lastLayoutMode = -1
                                fragment.lastPageCount = -1
                                Handler(Looper.getMainLooper()).post(
                                    PdfMainRunnable(
                                        fragment,
                                        14
                                    )
                                )
                            }else{
                                // Code 15 goes through `mHandler` before the positions are
                                // restored, and code 16 is posted to the main looper afterwards.
                                fragment.mHandler.post(
                                    PdfMainRunnable(
                                        fragment,
                                        15
                                    )
                                )
                                if (fragment.lastLayoutMode > 0) {
                                    fragment.sentenceIndex = fragment.lastLayoutMode
                                }

                                if (fragment.lastPageCount > 0) {
                                    fragment.ttsSpeaker.startIndex = fragment.lastPageCount
                                }

                                fragment.lastLayoutMode = -1
                                fragment.lastPageCount = -1

                                if (fragment.viewerViewModel.getBookInfo().purchaseRecord.isPurchaseBook) {
                                    fragment.viewerViewModel.getBookInfo().syncRecordState.ebookSeq?.toInt()
                                }
                                Handler(Looper.getMainLooper()).post(
                                    PdfMainRunnable(
                                        fragment,
                                        16
                                    )
                                )
                            }
                        }
                    } else {
                        // 내장 TTS로 읽을 포맷
                        fragment.ttsTextMap?.put(
                            TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                            utteranceId
                        )

                        // Speech starts only while `isTtsSpeaking` is set. `QUEUE_FLUSH` drops any
                        // queued speech, and errors from the engine are ignored.
                        if (fragment.isTtsSpeaking) {
                            try {
                                fragment.tts?.speak(
                                    utteranceId,
                                    TextToSpeech.QUEUE_FLUSH,
                                    fragment.ttsTextMap
                                )
                            } catch (_: Exception) {
                            }
                        }

                        // Both turn flags are cleared whether or not speech started.
                        fragment.isReverseTurnPending = false
                        fragment.isReadingBackward = false
                    }
                }
            }
            else -> {
                try {
                    // A non-numeric result throws `NumberFormatException`; it is swallowed, so the
                    // view stays on its current page.
                    val startPage = this.mResult.toInt()
                    fragment.binding?.pdfLayoutViewRadaee?.PDFGotoPage(startPage)
                } catch (_: Exception) {
                }
            }
        }
    }
}
