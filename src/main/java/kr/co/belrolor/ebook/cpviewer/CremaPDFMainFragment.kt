/*
 * Runs a PDF reader screen on the Radaee layout view. A Document is opened through PdfViewModel,
 * and pages are laid out by orientation and the pdf_env_setting flags. Pages turn by scripted
 * scrolling, and bookmarks, highlights and pen, highlighter, tape and eraser ink are overlaid on
 * them. Text-to-speech takes the page text from the layout view, splits it into sentences and
 * queues them in ttsSpeaker, then either speaks them with TextToSpeech or hands them to
 * TtsServiceController, highlights the current sentence and turns pages when the sentences run
 * out. These flows share currentPage, sentenceIndex, the speaker cursor and several pause, cancel
 * and reverse flags, so their order of updates matters.
 */
package kr.co.belrolor.ebook.cpviewer

import adjust.ColorAdjusterFactory
import android.app.AlertDialog
import android.content.Context
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.media3.session.legacy.c_2
import ui.animation.ViewAnimatorListener
import app.book.query.BookDbSync
import app.task2.DispatchTask
import com.google.android.material.bottomsheet.BottomSheetDialog
import cache.ViewerCacheManager
import com.devs.vectorchildfinder.VectorChildFinder
import com.garvirio.crema.module.db.`object`.BookAnnotation
import com.radaee.pdf.Document
import com.radaee.pdf.Global
import com.radaee.reader.AlPdfLayoutView
import com.radaee.reader.DrawType
import com.radaee.view.PDFLayout
import com.radaee.view.VPage
import confirm.DelayedTask
import app.binding.PenSettingsBinding as PenSubColorBinding
import databinding.ViewerFragmentPdfBinding
import app.imagefilter.ColorAdjuster
import app.ui.postit.PostItView
import kr.co.belrolor.ebook.PenSettingDialog
import kr.co.belrolor.ebook.cpviewer.dialog.CorrectionDialogFragment
import kr.co.belrolor.ebook.cpviewer.dialog.MenuDialogFragment
import kr.co.belrolor.ebook.cpviewer.viewmodel.CpViewerViewModel
import kr.co.belrolor.ebook.cpviewer.viewmodel.PdfViewModel
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.tts.TextSegmenter
import kr.co.belrolor.ebook.tts.TextUtils2
import kr.co.belrolor.ebook.tts.TtsServiceController
import kr.co.belrolor.ebook.tts.TtsItem
import kr.co.belrolor.ebook.ui.module.BaseFragment
import kr.co.belrolor.ebook.ui.module.XBaseDialogFragment
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TTSSettingDialogFragment
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.LoadingDialog
import kr.co.belrolor.lib.widget.RadioAppCompatImageButton
import app.ui.actions.ClickHandler
import palette.ColorIndexListener
import receiver.NetworkBroadcastReceiver
import kr.co.belrolor.ebook.cpviewer.PdfMainRunnable
import fontpicker.ConnectivityHelper
import kr.co.belrolor.ebook.manager.EbookManager
import share.ShareHelper
import binding.SharePopupBinding as ShareSheetBinding
import app.tts.cursor.TtsCursor
import task.Task
import app.render2.RenderHelper
import app.background.AppPrefs
import app.background.CommonUtils
import app.background.DeviceModel
import app.background.DrawingPalette
import kotlin.math.min

class CremaPDFMainFragment : BaseFragment() {

    companion object {
        /**
         * Only rotation codes 0 and 6 from CommonUtils.getOrientation count as portrait; every
         * other code returns false.
         */
        fun isPortraitMode(context: Context): Boolean {
            val rotationOrientation = CommonUtils.getOrientation(context)
            return rotationOrientation == 0 || rotationOrientation == 6
        }

        /**
         * Both conditions must hold. onCreateView clears g_layout_rtol, so this stays false unless
         * other code sets the flag again after the view is created.
         */
        fun isRtlLayout(): Boolean {
            return Global.g_layout_rtol && Global.g_view_mode != 0
        }

        // Splits a page text into sentences for TTS playback.
        fun splitSentences(sentence: String): ArrayList<String> {
            // Each cut is made two characters past the index from indexOfSentenceEnd, so the end
            // mark and the character after it stay with their sentence. For example, if that index
            // is 2 for "Hi. Bye. ", the first cut gives "Hi. " and the rest "Bye. " is cut the
            // same way, leaving an empty remainder that ends the loop.
            var currentSentence = sentence
            val sentences = ArrayList<String>()

            // Text with no sentence end comes back unchanged as a single item, even when it is
            // blank.
            if (!TextUtils2.containsSentenceEnd(currentSentence)) {
                sentences.clear()
                sentences.add(currentSentence)
                return sentences
            }

            val resultSentences = ArrayList<String>()

            while (true) {
                // A remainder that is empty after trimming ends the split, so trailing whitespace
                // never becomes a sentence of its own.
                if (currentSentence.trim { it <= ' ' }.isEmpty()) {
                    return resultSentences
                }

                // The break falls through to the end of the method, which appends the remainder as
                // the last sentence.
                if (!TextUtils2.containsSentenceEnd(currentSentence)) {
                    break
                }

                // A positive index cuts a sentence. An index of 0 drops the first two characters
                // and keeps looping. A negative index makes the whole remainder the last sentence,
                // as the branches below show.
                var splitIndex = TextUtils2.indexOfSentenceEnd(currentSentence)
                if (splitIndex > 0) {
                    // The parenthesis check only runs when c_2.y() is true, and it only looks at
                    // the first "(" and the first ")" in the remainder.
                    if (c_2.y()) {
                        val openParenIndex = currentSentence.indexOf("(")
                        val closeParenIndex = currentSentence.indexOf(")")
                        // a sentence end inside parentheses does not split the sentence
                        if (openParenIndex != -1 && closeParenIndex != -1 &&
                            openParenIndex < splitIndex && closeParenIndex > splitIndex
                        ) {
                            val afterCloseParen = currentSentence.substring(closeParenIndex + 1)
                            if (!TextUtils2.containsSentenceEnd(afterCloseParen)) {
                                resultSentences.add(currentSentence)
                                return resultSentences
                            }

                            val restSentence = currentSentence.substring(closeParenIndex + 1)
                            val restSplitIndex = TextUtils2.indexOfSentenceEnd(restSentence)
                            if (restSplitIndex <= -1) {
                                resultSentences.add(currentSentence)
                                return resultSentences
                            }
                            // The search restarts after the first ")", so its index is shifted
                            // back into the full string. For example, with ")" at 9 and the next
                            // end mark 4 characters later, splitIndex becomes 4 + 9 + 1 = 14.
                            splitIndex = restSplitIndex + closeParenIndex + 1
                        }
                    }

                    val charBeforeIndex = splitIndex - 1
                    if (Character.isUpperCase(currentSentence[charBeforeIndex])) {
                        // an upper case letter before the end mark may be an abbreviation
                        var offset = 0
                        var baseIndex: Int
                        var afterSplitIndex: Int
                        // The scan looks ahead from two characters past the cut. Each further end
                        // mark it finds adds its index plus 2 to offset. The condition on
                        // charBeforeIndex does not change inside the loop, so looping stops only
                        // when a look-ahead finds no end mark at a positive index.
                        do {
                            val remainingLength = currentSentence.length
                            baseIndex = splitIndex + 2
                            val nextIndex = baseIndex + offset + 2
                            if (remainingLength > nextIndex) {
                                val substr = currentSentence.substring(nextIndex)
                                afterSplitIndex = TextUtils2.indexOfSentenceEnd(substr)
                            } else {
                                // When the scan start lies past the end of the text, only the
                                // final character is tested for a sentence end.
                                val substr = currentSentence.substring(currentSentence.length - 1)
                                afterSplitIndex = TextUtils2.indexOfSentenceEnd(substr)
                            }
                            if (afterSplitIndex != -1) {
                                offset += afterSplitIndex + 2
                            }
                        } while (afterSplitIndex > 0 && (Character.isLowerCase(currentSentence[charBeforeIndex]) ||
                                    Character.isUpperCase(currentSentence[charBeforeIndex])))

                        // A positive offset means at least one further mark was found, and the cut
                        // moves past it. For example, splitIndex 5 with one mark found at 3 gives
                        // offset 5, baseIndex 7 and a cut at 7 + 5 + 2 = 14.
                        if (offset > 0) {
                            splitIndex = baseIndex + offset + 2
                        }
                        if (afterSplitIndex > 0) {
                            resultSentences.add(currentSentence.substring(0, splitIndex))
                            currentSentence = currentSentence.substring(splitIndex)
                            continue
                        }
                        resultSentences.add(currentSentence)
                        return resultSentences
                    }

                    // This is the plain case: no capital before the mark, so the sentence ends two
                    // characters after it.
                    splitIndex += 2
                    val beforeSplit = currentSentence.substring(0, splitIndex)
                    resultSentences.add(beforeSplit)
                    currentSentence = currentSentence.substring(splitIndex)
                    continue
                }

                if (splitIndex != 0) {
                    resultSentences.add(currentSentence)
                    return resultSentences
                }
                // A remainder that starts with an end mark loses its first two characters, and
                // they are added to no sentence.
                splitIndex += 2
                currentSentence = currentSentence.substring(splitIndex)
            }

            resultSentences.add(currentSentence)
            return resultSentences
        }

        /**
         * Null input returns an empty string. Only the first occurrence is touched, and exactly
         * one character is dropped there, so ("a:b", ":") gives "a b", while a longer delimiter
         * leaves its tail in the result.
         */
        fun replaceDelimiterWithSpace(str: String?, delimiter: String): String {
            if (str == null) {
                return ""
            }
            val separatorIndex = str.indexOf(delimiter)
            val before = str.substring(0, separatorIndex)
            val after = str.substring(separatorIndex + 1)
            return "$before $after"
        }

        /**
         * Keeps a palette in most-recent-first order. Color 0 is skipped, and so is a palette that
         * fails to load. For example, [red, blue, green] with green becomes [green, red, blue]. A
         * color not yet in the list is simply prepended, so the list grows by one.
         */
        fun moveColorToFront(color: Int, productCode: String) {
            if (color != 0) {
                val currentList: ArrayList<Int>? = DrawingPalette.loadPalette(productCode)
                if (currentList != null) {
                    val updatedList = ArrayList(currentList)
                    updatedList.remove(color)
                    updatedList.add(0, color)
                    DrawingPalette.savePalette(productCode, updatedList)
                }
            }
        }

        /**
         * Bit 1 of mode forces the toggle flag to false: mode 3 from the back key and from
         * rotation always passes false, while mode 2 from turnPageForTts passes shouldToggle
         * through. The runnable is posted to the UI thread, so callers on other threads can use
         * this too.
         */
        @JvmStatic
        fun postViewerAction(owner: CremaPDFMainFragment, shouldToggle: Boolean, mode: Int) {
            val finalShouldToggle = if ((mode and 1) != 0) false else shouldToggle
            owner.viewerActivity.runOnUiThread(TtsStopRunnable(owner, finalShouldToggle, 0))
        }
    }

    /**
     * Set by speakPreviousSentence and cleared in highlightSentence. While set, loadPageText
     * starts at the last text block and the last sentence of the page.
     */
    var isReadingBackward = false
    var isLoadingPage = false
    /**
     * Marks a pending backward page turn. speakNextSentence consumes it once and returns without
     * speaking, and turnPageForTts keeps the cursor in place while it is set.
     */
    var isReverseTurnPending = false
    var menuDialog: MenuDialogFragment? = null
    var correctionDialog: CorrectionDialogFragment? = null
    /**
     * Created in openDocument and closed and nulled in onDestroy. Most page and TTS methods return
     * early or skip their work while it is null.
     */
    var pdfDocument: Document? = null
    /**
     * Decides whether resetInkMode releases the post-it ink view or switches the layout view's ink
     * mode. While it is set, the eraser width group stays hidden.
     */
    var isInkViewShown = false
    /**
     * Points to either the tablet or the phone pen toolbar, chosen in setupToolbar. Every icon and
     * selection update reaches the buttons through this field and does nothing while it is null.
     */
    var toolbarBinding: PenSubColorBinding? = null
    var penSettingDialog: PenSettingDialog? = null
    /**
     * Only tested in onDestroy, where a non-null value means Global.RemoveTmp is called.
     */
    var pdfGlobal: Global? = null
    /**
     * Holds the TTS media receiver registered in prepareTts. A non-null value blocks a second
     * registration, and onDestroyView unregisters it and clears the field.
     */
    var calsaLia: NetworkBroadcastReceiver? = null
    var isPageEffectApplied = false
    var brightnessContrastFilter: ColorAdjuster? = null
    /**
     * True while the draw panel is open. Page scrolling and rotation leave draw mode when it is
     * set.
     */
    var isAnnotationMenuOpen = false
    var onboardingLayout: ConstraintLayout? = null
    var bottomTabLayout: LinearLayoutCompat? = null
    var titleText: TextView? = null
    var subtitleText: TextView? = null
    var zoomText: TextView? = null
    /**
     * 0 is the normal reading state and 1 is set by prepareTts once the TTS panel is up. TTS page
     * turns only act in state 1, startTts only acts in state 0, and the back key ends TTS in state
     * 1.
     */
    var viewerState = 0
    /**
     * Created or cleared each time prepareTts opens the panel, and cleared again when pauseTts
     * stops a speaking engine.
     */
    var ttsTextMap: HashMap<String, String>? = null
    /**
     * Chosen from the engine type in prepareTts. When true, sentences go to TtsServiceController
     * and highlightSentence drives progress; otherwise the TextToSpeech engine speaks them through
     * speakText.
     */
    var isAppTtsMode = false
    var isTtsReady = false
    @JvmField
    var isTtsSpeaking = false
    @JvmField
    var isTtsPaused = false
    var isSpeechCancelled = false
    /**
     * Loaded from AL_TTS_TIMER in startTtsTimer; 0 means no timer thread is started.
     */
    var ttsTimerSeconds = 0
    var ttsSettingDialog: TTSSettingDialogFragment? = null
    @JvmField
    var tts: TextToSpeech? = null
    /**
     * The res_sw_value integer. onConfigurationChanged re-lays out pages when it crosses 500.
     */
    var smallestWidth = 0
    var inkView: PostItView? = null
    /**
     * One entry per text block of the visible page or pages from getCurPageText. When the env
     * setting is on, speakNext reads entry 1 as the second page.
     */
    var pageTexts: ArrayList<String?>? = null
    /**
     * The split of pageTexts[sentenceIndex]. Its positions line up with ttsSpeaker's chapters, so
     * ttsSpeaker.startIndex indexes both.
     */
    var sentences: ArrayList<String>? = null
    lateinit var viewerActivity: ViewerActivity
    /**
     * An index into pageTexts, not into sentences. It is set to the last block when reading
     * backward and to 1 when speakNext moves on to the second page.
     */
    var sentenceIndex = 0
    var binding: ViewerFragmentPdfBinding? = null
    /**
     * The running TTS timer thread. While it is non-null, startTtsTimer reschedules itself instead
     * of starting another thread.
     */
    var thread: Thread? = null
    var isOverlayVisible = false

    val viewerViewModel: ViewerViewModel by activityViewModels()
    val pdfViewModel: PdfViewModel by viewModels()
    val cpViewModel: CpViewerViewModel by activityViewModels()
    val undoManager = RenderHelper(5)
    val expandableStates = ExpandableItemStates()
    /**
     * Both stay -1 until a page is known, and onPause saves nothing at -1. currentPage is 0-based,
     * while annotation keys use currentPage + 1.
     */
    var previousPage = -1
    var currentPage = -1
    /**
     * The sentence cursor for TTS. loadSentences fills it with one chapter per sentence, and
     * startIndex is the sentence being read.
     */
    val ttsSpeaker = TtsCursor(4, false)
    var eraserMode: AlPdfLayoutView.EraserMode = AlPdfLayoutView.EraserMode.STROKE
    /**
     * Always bound to the main looper; the TTS timer and page-turn runnables are posted here
     * rather than to mHandler.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * -1 until onConfigurationChanged or onResume records an orientation. The first configuration
     * change only records it.
     */
    var lastOrientation = -1
    /**
     * Keyed by 1-based page number as a string. A later bookmark for the same page replaces an
     * earlier one.
     */
    val bookmarkMap: HashMap<String, BookAnnotation> = HashMap()
    /**
     * Keyed like bookmarkMap, but each page keeps every highlight it has in a list.
     */
    val highlightMap: HashMap<String, ArrayList<BookAnnotation>> = HashMap()
    var drawDataMap: HashMap<Int, ArrayList<String>> = HashMap()
    var ttsSpeechRate = 1.0f
    var ttsPitch = 1.0f
    var lastLayoutMode = -1
    var lastPageCount = -1
    /**
     * Read on the listed e-paper models from the epd_refresh_page system setting, minus 1. If the
     * setting is missing, the previous value stays.
     */
    var epdRefreshPage = -1
    var lastSeekPage = -1
    val touchListener = PdfEventHandler(this)
    val penDataStore = TocBuilder()
    val ttsTimerRunnable = ReaderBackgroundTask(this, 0)
    val ttsCallback = MainFragmentCallbacks(this, 0)

    /**
     * In portrait it returns the value from getLandscapeBoolean, and otherwise the value from
     * getPortraitBoolean, both for the pdf_env_setting key. A true result makes TTS page turns
     * jump two pages.
     */
    fun isEnvSettingOn(): Boolean {
        val context = getContext()
        val isPortrait = isPortraitMode(requireContext())
        return if (isPortrait)
            ConnectivityHelper.getInstance().getLandscapeBoolean(context, "pdf_env_setting")
        else
            ConnectivityHelper.getInstance().getPortraitBoolean(context, "pdf_env_setting")
    }

    /**
     * Takes a snapshot of the keys in the layout view's ink manager (an empty set when the view or
     * manager is absent) and passes it to the view model together with drawDataMap for one page.
     */
    fun renderInkPage(pageIndex: Int) {
        val doc = pdfDocument ?: return

        val inkKeys: Set<String> =
            binding?.pdfLayoutViewRadaee?.inkManager?.allData?.keys?.toHashSet() ?: emptySet()

        pdfViewModel.loadAladinAnnotation(
            viewerViewModel.getBookInfo(), doc, pageIndex, drawDataMap, inkKeys
        )
    }

    /**
     * openedPages holds the first and last visible page, both inclusive; [3, 4] renders 3 and then
     * 4, and a reversed pair renders nothing. binding!! throws once the view is gone, and
     * reloadAnnotationState catches that.
     */
    fun renderOpenedPages() {
        val openedPages = binding!!.pdfLayoutViewRadaee.openedPages ?: return

        var page = openedPages[0]
        val endPage = openedPages[1]

        if (page > endPage) return

        while (true) {
            renderInkPage(page)
            if (page == endPage) {
                return
            }
            page++
        }
    }

    /**
     * Rebuilds the speaker's chapters from the current text block, replacing each CRLF with a
     * space. A null block leaves sentences null, which callers take as a cue to turn the page.
     */
    fun loadSentences(isRestoring: Boolean) {
        val speaker = ttsSpeaker
        speaker.clear()

        val pageText = pageTexts?.get(sentenceIndex)

        if (pageText == null) {
            this.sentences = null
            return
        }

        val tokenizedSentences = splitSentences(pageText)
        this.sentences = tokenizedSentences

        for (sentence in tokenizedSentences) {
            speaker.addChapter(TextSegmenter(sentence.replace("\r\n", " "), "0", 0))
        }

        // When not restoring, the cursor and its count go back to the first sentence. loadPageText
        // moves the cursor to the last sentence afterwards when reading backward.
        if (!isRestoring) {
            if (isReverseTurnPending) {
                speaker.startIndex = tokenizedSentences.size - 1
            }
            speaker.startIndex = 0
            speaker.count = 0
        }
    }

    /**
     * Page -1 or an empty document sets the saved progress to 0 percent and chapter 1 and shows
     * the first-page alert, but execution carries on. Progress is written only when the target
     * differs from the stored chapterNo or a reload is forced.
     */
    fun gotoPage(targetPage: Int, x: Int, shouldReload: Boolean) {
        val doc = pdfDocument ?: return
        val totalPages = doc.GetPageCount()

        if (targetPage == -1 || totalPages == 0) {
            viewerViewModel.bookInfoState.value?.syncRecord?.lastReadPercent = "0"
            viewerViewModel.bookInfoState.value?.syncRecord?.chapterNo = 1

            Alert.OK(context, R.string.this_is_first_page)
        }

        menuDialog?.refreshIfShowing()

        refreshHighlights()

        if (viewerViewModel.getBookInfo().syncRecordState.chapterNo != targetPage || shouldReload) {
            viewerViewModel.updateReadingProgress(targetPage, totalPages, x, false)
        }
    }

    /**
     * Does nothing while paused. In app mode it stops playback if the service is playing, marks
     * TTS paused and hands over to speakNext; otherwise it stops the TextToSpeech engine.
     */
    fun stopSpeaking() {
        if (!isTtsPaused) {
            isSpeechCancelled = true
            if (!ttsSpeaker.isEnd() && !isSpeechCancelled) {
                turnPageForTts(true)
            }

            if (isAppTtsMode) {
                if (TtsServiceController.getInstance(viewerActivity).isPlaying()) {
                    isTtsPaused = true
                    TtsServiceController.getInstance(viewerActivity).stopPlayback()
                }
                speakNext()
                return
            }
            tts?.stop()
        }
    }

    /**
     * Returns false without scrolling while TTS is active, so the caller can handle the event.
     * Otherwise it leaves draw mode first, and shouldBackup true scrolls forward through
     * scrollDown.
     */
    fun scrollPrevPage(shouldBackup: Boolean): Boolean {
        if (viewerState == 1) {
            return false
        }
        if (isAnnotationMenuOpen) {
            resetInkMode()
        }
        if (shouldBackup) {
            scrollDown(-1)
            return true
        }
        scrollUp(-1)
        return true
    }

    /**
     * prevCursor is -1 when there is no position to test, which also keeps scrollUp and scrollDown
     * from handing the call back and forth. Worked limit: with height 1000 and c_2.B returning 4,
     * the viewport is 250 and scrollableHeight is 750, so a prevCursor of 800 hands over to
     * scrollDown.
     */
    fun scrollUp(prevCursor: Int) {
        val layoutView = binding!!.pdfLayoutViewRadaee

        var scrollableHeight = layoutView.m_layout.vGetHeight()
        if (c_2.A("pdf_env_setting") == 4) {
            scrollDown(-1)
            return
        }
        if (c_2.A("pdf_env_setting") != 0) {
            val currentHeight = layoutView.m_layout.vGetHeight().toDouble()
            val viewportHeight = (currentHeight / c_2.B("pdf_env_setting")).toInt()
            scrollableHeight = layoutView.m_layout.vGetHeight() - viewportHeight
        }

        val isLandscape = viewerActivity.resources.configuration.orientation == 2
        val isEnv = ConnectivityHelper.getInstance().getLandscapeBoolean(mActivity, "pdf_env_setting")
        val isEnvAlt = ConnectivityHelper.getInstance().getPortraitBoolean(mActivity, "pdf_env_setting")

        if (prevCursor != -1 && (prevCursor > scrollableHeight || isRtlLayout())) {
            scrollDown(-1)
            return
        }

        val pageIndex = currentPage
        // On the first page only a landscape single-page layout moves. It snaps back to the top
        // once the view sits more than a third of page 0 below its top; for a page 900 tall that
        // is 300.
        if (pageIndex <= 0) {
            if (isLandscape && !isEnv) {
                val pageY = layoutView.m_layout.vGetY()
                val pageTop = layoutView.m_layout.vGetPage(0).GetY()
                if (pageY > layoutView.m_layout.vGetPage(0).GetHeight() / 3 + pageTop) {
                    layoutView.PDFGotoPage(0)
                }
            }
            return
        }

        if (isLandscape) {
            // Landscape with the env flag steps back two pages, except from page 1, which would go
            // below 0 and so goes to page 0.
            if (isEnv) {
                if (pageIndex == 1) {
                    layoutView.PDFGotoPage(pageIndex - 1)
                    return
                }
                layoutView.PDFGotoPage(pageIndex - 2)
                return
            }

            // A page taller than the viewport and scrolled to its bottom (within one page gap)
            // first jumps to its own top. Only the next call moves to the previous page.
            if (layoutView.m_layout.vGetPage(pageIndex).GetHeight() > layoutView.m_layout.vGetHeight()) {
                val layoutY = layoutView.m_layout.vGetY()
                val pageTop = layoutView.m_layout.vGetPage(currentPage).GetY()
                if (layoutY >= layoutView.m_layout.vGetPage(currentPage).GetHeight() + pageTop -
                    layoutView.m_layout.vGetHeight() - layoutView.m_layout.m_page_gap
                ) {
                    layoutView.PDFGotoPage(currentPage)
                    return
                }
            }

            val gotoIndex = currentPage - 1
            layoutView.PDFGotoPage(gotoIndex)
            // After the jump, a DispatchTask for the same page is posted 5 ms later on mHandler.
            mHandler.postDelayed(DispatchTask(gotoIndex, 6, layoutView), 5L)
            return
        }

        // Style 0 scrolls by position instead of jumping a whole page.
        if (layoutView.getStyle() == 0) {
            layoutView.setPositionHeightMinus()
            return
        }
        if (isEnvAlt) {
            layoutView.PDFGotoPage(currentPage - 2)
            return
        }
        layoutView.PDFGotoPage(currentPage - 1)
    }

    fun scrollDown(prevCursor: Int) {
        val layoutView = binding!!.pdfLayoutViewRadaee

        // Unlike scrollUp, this always divides the height by c_2.B. A prevCursor above the
        // computed limit, or an RTL layout, hands over to scrollUp, except in c_2.A mode 4.
        val currentHeight = layoutView.m_layout.vGetHeight().toDouble()
        val viewportHeight = (currentHeight / c_2.B("pdf_env_setting")).toInt()
        val scrollableHeight = layoutView.m_layout.vGetHeight() - viewportHeight
        if (prevCursor != -1 && (prevCursor < scrollableHeight || isRtlLayout())) {
            if (c_2.A("pdf_env_setting") != 4) {
                scrollUp(-1)
                return
            }
        }

        val isLandscape = viewerActivity.resources.configuration.orientation == 2
        val isEnv = ConnectivityHelper.getInstance().getLandscapeBoolean(mActivity, "pdf_env_setting")
        val isEnvAlt = ConnectivityHelper.getInstance().getPortraitBoolean(mActivity, "pdf_env_setting")

        // Two pages count as one view only for a spread in the current orientation with c_2.C()
        // true; everything else counts as one page.
        val pagesPerView = if (isLandscape && isEnv || !isLandscape && isEnvAlt) {
            if (c_2.C()) 2 else 1
        } else {
            1
        }

        val currentPageObj: VPage = layoutView.m_layout.vGetPage(currentPage)
        val document = pdfDocument!!
        // Last-view test: with 10 pages and 2 per view, currentPage 8 or later counts as the end.
        // In landscape the view first snaps to the page bottom if it has not yet passed the middle
        // of the page. Only a further call reports the last page to the activity.
        if (document.GetPageCount() - pagesPerView <= currentPage) {
            if (isLandscape) {
                val pageY = layoutView.m_layout.vGetY()
                val pageTop = currentPageObj.GetY()
                if (pageY < currentPageObj.GetHeight() / 2 + pageTop) {
                    val layout: PDFLayout = layoutView.m_layout
                    val top = currentPageObj.GetY()
                    layout.vSetY(currentPageObj.GetHeight() + top - layoutView.m_layout.vGetHeight())
                    layoutView.invalidate()
                    return
                }
            }
            viewerActivity.onReachedLastPage()
            return
        }

        if (layoutView.getStyle() == 0) {
            layoutView.setPositionHeightPlus()
            return
        }

        if (isLandscape) {
            if (isEnv) {
                layoutView.PDFGotoPage(currentPage + 2)
                return
            }

            // Landscape single pages take two steps: the first call scrolls so the page bottom
            // shows, plus half a page gap, and the call after that goes to the next page.
            val layoutY = layoutView.m_layout.vGetY()
            val pageTop = currentPageObj.GetY()
            val pageBottom = currentPageObj.GetHeight() + pageTop - layoutView.m_layout.vGetHeight()
            val layout: PDFLayout = layoutView.m_layout
            if (layoutY < pageBottom - layout.m_page_gap) {
                val top = currentPageObj.GetY()
                val bottom = currentPageObj.GetHeight() + top - layoutView.m_layout.vGetHeight()
                layout.vSetY(layoutView.m_layout.m_page_gap / 2 + bottom)
                layoutView.invalidate()
                return
            }

            layoutView.PDFGotoPage(currentPage + 1)
            return
        }
        if (isEnvAlt) {
            layoutView.PDFGotoPage(currentPage + 2)
            return
        }

        layoutView.PDFGotoPage(currentPage + 1)
    }

    /**
     * Marks paused and swaps the play and pause buttons. In app mode the service is stopped only
     * if it is playing. In engine mode a missing engine is created instead of stopped, and a
     * speaking engine has its pending text map cleared before it stops.
     */
    fun pauseTts() {
        isTtsPaused = true
        binding!!.pdfviewerTtsContainer.pauseButton.visibility = View.GONE
        binding!!.pdfviewerTtsContainer.playButton.visibility = View.VISIBLE

        if (isAppTtsMode) {
            if (TtsServiceController.getInstance(viewerActivity).isPlaying()) {
                TtsServiceController.getInstance(viewerActivity).stopPlayback()
                return
            }
        } else {
            val speaker = tts
            if (speaker == null) {
                initTts()
                return
            }
            if (speaker.isSpeaking) {
                ttsTextMap?.clear()
                tts?.stop()
            }
        }
    }

    /**
     * Calls loadPageText with true, so neither loadSentences nor loadPageText resets the cursor,
     * and reading picks up at the same sentence of the page.
     */
    fun resumeTts() {
        isTtsPaused = false
        binding!!.pdfviewerTtsContainer.pauseButton.visibility = View.VISIBLE
        binding!!.pdfviewerTtsContainer.playButton.visibility = View.GONE
        TtsServiceController.getInstance(viewerActivity).playCurrent()

        if (!c_2.u()) {
            TtsServiceController.getInstance(viewerActivity).updateContentText(null)
        }

        loadPageText(true)
    }

    /**
     * Tries, in this order, the sentence under the cursor, then the second page's text block when
     * the env setting is on and block 0 was just read, then a forward page turn. The cancel flag
     * is cleared at the end, whichever path ran.
     */
    fun speakNext() {
        val cancelled = isSpeechCancelled
        val speaker = ttsSpeaker
        if (!cancelled) {
            speaker.isEnd()
        }
        val sentenceList = sentences
        if (speaker.hasCurrentSentence() && sentenceList != null) {
            // In app mode, and when not cancelled, only the highlight and progress are updated
            // here. Any other case goes through speakText, which also runs the speech task.
            if (isAppTtsMode && !isSpeechCancelled) {
                highlightSentence(sentenceList[speaker.startIndex])
            } else {
                speakText(sentenceList[speaker.startIndex])
            }
        } else if (isEnvSettingOn()) {
            if (sentenceIndex == 0) {
                if (pageTexts!![1] != null) {
                    isTtsPaused = false
                    sentenceIndex = 1
                    loadSentences(false)
                    val currentSentences = sentences
                    if (currentSentences == null) {
                        speakNextSentence()
                    } else {
                        if (isAppTtsMode) {
                            highlightSentence(currentSentences[speaker.startIndex])
                        } else {
                            speakText(currentSentences[speaker.startIndex])
                        }
                    }
                } else {
                    turnPageForTts(true)
                }
            } else {
                turnPageForTts(true)
            }
        } else {
            turnPageForTts(true)
        }
        if (isSpeechCancelled) {
            isSpeechCancelled = false
        }
    }

    /**
     * Reloads the visible page's text and restarts reading from it. Null text, or a null block,
     * turns the page: backward when isReadingBackward is set, after marking the reverse turn as
     * pending, otherwise forward through speakNextSentence.
     */
    fun loadPageText(shouldSpeak: Boolean) {
        val rawPageText = binding!!.pdfLayoutViewRadaee.getCurPageText()

        val pageText = if (rawPageText != null)
            ArrayList<String?>(rawPageText.toList())
        else
            null

        pageTexts = pageText
        sentences = null
        isTtsPaused = false

        if (pageText == null) {
            speakNextSentence()
            return
        }

        TtsServiceController.getInstance(viewerActivity).playCurrent()
        binding!!.pdfviewerTtsContainer.pauseButton.visibility = View.VISIBLE
        binding!!.pdfviewerTtsContainer.playButton.visibility = View.GONE

        if (!c_2.u()) {
            TtsServiceController.getInstance(viewerActivity).updateContentText(null)
        }

        if (isEnvSettingOn()) {
            // Reading backward with the env setting on starts at the last text block, which is the
            // second visible page.
            if (isReadingBackward) {
                sentenceIndex = pageText.size - 1
            }
            loadSentences(shouldSpeak)
        } else {
            loadSentences(shouldSpeak)
        }

        val sentenceList = sentences
        if (sentenceList == null) {
            if (isReadingBackward) {
                isReverseTurnPending = true
                turnPageForTts(false)
                return
            }
            speakNextSentence()
            return
        }

        if (isAppTtsMode) {
            Handler(Looper.getMainLooper()).post(PdfMainRunnable(this, 6))
        }

        // Reading backward puts the cursor on the last sentence. A fresh forward start
        // (shouldSpeak false) resets both the block and the cursor to 0.
        if (isReadingBackward) {
            if (pageText[sentenceIndex] != null && sentenceList.isNotEmpty()) {
                ttsSpeaker.startIndex = sentenceList.size - 1
            }
        } else if (!shouldSpeak) {
            sentenceIndex = 0
            ttsSpeaker.startIndex = 0
        }

        // Clamps a cursor restored from an earlier page. For example, startIndex 7 with 5
        // sentences becomes 4.
        if (sentenceList.size <= ttsSpeaker.startIndex) {
            ttsSpeaker.startIndex = sentenceList.size - 1
        }

        if (isAppTtsMode) {
            highlightSentence(sentenceList[ttsSpeaker.startIndex])
            return
        }
        speakText(sentenceList[ttsSpeaker.startIndex])
    }

    /**
     * Text that is null or blank once CRLFs are removed is skipped, and reading moves to the next
     * sentence. Otherwise the cleaned text rides in the task's mResult, and the task runs on a new
     * thread so the UI thread is never blocked.
     */
    fun speakText(text: String?) {
        if (this.isSpeechCancelled) {
            this.isSpeechCancelled = false
        }

        if (text != null) {
            val cleaned = text.replace("\r\n", "")
            if (cleaned.trim { it <= ' ' }.isNotEmpty()) {
                val ttsTask: Task = ReadResultRunnable(this, 0)
                ttsTask.mResult = text.replace("\r\n", "")

                // In engine mode the sentence is highlighted here before speech starts; app mode
                // highlights through highlightSentence instead.
                if (!this.isAppTtsMode) {
                    highlightSentence(this.sentences!![ttsSpeaker.startIndex])
                }

                Thread(ttsTask).start()
                return
            }
        }
        speakNextSentence()
    }

    /**
     * Ignored while paused. It stops current output and sets the backward and cancel flags first,
     * so the stop callbacks see them. At the first sentence it turns back a page, unless already
     * on page 0; otherwise it steps the cursor back.
     */
    fun speakPreviousSentence() {
        if (!this.isTtsPaused) {
            this.isReadingBackward = true
            this.isSpeechCancelled = true

            if (this.isAppTtsMode) {
                if (TtsServiceController.getInstance(viewerActivity).isPlaying()) {
                    TtsServiceController.getInstance(viewerActivity).stopPlayback()
                }
                this.isTtsPaused = false
            } else {
                this.tts!!.stop()
            }

            if (this.ttsSpeaker.startIndex == 0) {
                if (this.currentPage == 0) {
                    return
                }
                this.isReverseTurnPending = true
                this.turnPageForTts(false)
            } else {
                this.ttsSpeaker.movePrevious()
            }

            if (this.isAppTtsMode) {
                // In app mode a PdfMainRunnable with code 3 is posted 200 ms later. The page-0
                // return above skips this post.
                mHandler.postDelayed(PdfMainRunnable(this, 3), 200L)
            }
        }
    }

    /**
     * Rebuilds both maps from the database for this ebook. The key is parseChapterNo + 1 as a
     * string, so it matches currentPage + 1. syncTypeCd "1" marks a bookmark, "2" a highlight, and
     * any other code is ignored.
     */
    fun loadAnnotations() {
        bookmarkMap.clear()
        highlightMap.clear()
        val annotations = viewerActivity.getDBHelper()
            .al_selectBookAnnotationList_forCP(viewerViewModel.getBookInfo().bookInfoRecord.ebookId)

        for (annotation in annotations) {
            val pageKey = (EbookManager.parseChapterNo(annotation) + 1).toString()
            if (annotation.syncTypeCd == "1") {
                bookmarkMap[pageKey] = annotation
            } else if (annotation.syncTypeCd == "2") {
                if (highlightMap[pageKey] == null) {
                    val newList = ArrayList<BookAnnotation>()
                    newList.add(annotation)
                    highlightMap[pageKey] = newList
                } else {
                    highlightMap[pageKey]?.add(annotation)
                }
            }
        }
    }

    /**
     * A failed render is retried 3 seconds later through PdfMainRunnable code 1. The maps are
     * still reloaded and the highlights redrawn right away.
     */
    fun reloadAnnotationState() {
        try {
            renderOpenedPages()
        } catch (e: Exception) {
            mHandler.postDelayed(PdfMainRunnable(this, 1), 3000L)
        }
        loadAnnotations()
        refreshHighlights()
        binding!!.pdfLayoutViewRadaee.invalidate()
    }

    /**
     * Text over 400 characters only shows a toast, and null text does nothing. A literal
     * backslash-n pair in the text becomes a real line break. The suffix adds the book title in
     * angle brackets, the author in parentheses when not empty, and a closing phrase. isProcessing
     * true shares as an image, false as text.
     */
    fun shareText(sharingText: String?, sharingSite: String?, isProcessing: Boolean) {
        if (sharingText != null && sharingText.length > 400) {
            Toast.makeText(
                context, R.string.al_click_share_limit_word_size,
                Toast.LENGTH_LONG
            ).show()
            return
        }
        if (sharingText == null) {
            return
        }

        val formattedSharingText =
            if (sharingText.contains("\\n")) sharingText.replace("\\n", "\n") else sharingText

        val suffixBuilder = StringBuilder()
        suffixBuilder.append(" \n\n-예시서점 eBook <" + viewerViewModel.getBookInfo().title + ">")

        if (viewerViewModel.getBookInfo().author.length != 0) {
            suffixBuilder.append(" (" + viewerViewModel.getBookInfo().author + ")")
        }

        val fullTextForSharing = suffixBuilder.append(" 중에서").toString()
        val shareHelper = ShareHelper(
            mActivity,
            formattedSharingText,
            fullTextForSharing,
            sharingSite,
            viewerViewModel.getBookInfo().bookInfoRecord.ebookId,
            viewerViewModel.getBookInfo().syncRecordState.firstReadDate
        )

        if (isProcessing) {
            shareHelper.shareWithImage()
            return
        }
        shareHelper.shareAsText()
    }

    fun showShareSheet(sharingText: String?, sharingSite: String?) {
        // On the Grande model the sheet is skipped and the text is shared as plain text at once.
        if (DeviceModel.isCremaGrandeModel()) {
            shareText(sharingText, sharingSite, false)
            return
        }

        val sheetDialog = BottomSheetDialog(viewerActivity, R.style.BaseBottomSheetDialog)

        val sharingOptions = ShareSheetBinding.inflate(layoutInflater)

        sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        sheetDialog.setContentView(sharingOptions.root)
        sheetDialog.setCanceledOnTouchOutside(true)
        // The sheet window has no elevation, a transparent background and no dimming, so only the
        // sheet's own layout shows over the page.
        sheetDialog.window?.elevation = 0.0f
        sheetDialog.window?.setBackgroundDrawable(ColorDrawable(0))
        sheetDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        sheetDialog.setOnShowListener(BottomSheetShowListener(sheetDialog, this, 0))

        sharingOptions.bookpleButton.setOnClickListener(
            ClickHandler(this, sharingText, sheetDialog, 1)
        )

        // The image and text buttons share one listener class; the last argument is 1 for image
        // and 0 for text.
        sharingOptions.imageButton.setOnClickListener(
            DialogClickListener(
                this,
                sharingText,
                sharingSite,
                sheetDialog,
                1
            )
        )

        sharingOptions.textButton.setOnClickListener(
            DialogClickListener(
                this,
                sharingText,
                sharingSite,
                sheetDialog,
                0
            )
        )

        sheetDialog.show()
    }

    /**
     * Deselects every tool button; does nothing before setupToolbar has bound a toolbar.
     */
    fun clearToolSelection() {
        toolbarBinding?.eraserButton?.setNoneSelect()
        toolbarBinding?.subPenButton?.setNoneSelect()
        toolbarBinding?.eraserButton?.setNoneSelect()
        toolbarBinding?.highlightButton?.setNoneSelect()
        toolbarBinding?.tapeButton?.setNoneSelect()
    }

    /**
     * Also pushes the new status into an open menu dialog so its bookmark control matches the
     * screen button.
     */
    fun updateBookmarkButton() {
        if (isBookmarked()) {
            binding?.pdfviewerButtonScreenBookmark?.visibility = View.VISIBLE
        } else {
            binding?.pdfviewerButtonScreenBookmark?.visibility = View.GONE
        }
        menuDialog?.let { dialog ->
            dialog.bookmarkStatus = isBookmarked()
            dialog.refreshIfShowing()
        }
    }

    /**
     * Precision mode shows the normal eraser icon; every other mode shows the stroke icon.
     */
    fun updateEraserIcon() {
        var iconDrawable = R.drawable.vic_pdf_eraser_stroke
        if (eraserMode == AlPdfLayoutView.EraserMode.PRECISION) {
            iconDrawable = R.drawable.vic_pdf_eraser_normal
        }

        toolbarBinding?.eraserButton?.setImageResource(iconDrawable)
        toolbarBinding?.eraserButton?.invalidate()
    }

    /**
     * The base dimension is cut to an Int before scaling. For example, a dimension of 2.75 becomes
     * 2, and width 10 gives a line width of 20. Line annotations and ink share this width, and the
     * raw width is what gets stored.
     */
    fun setInkWidth(newWidth: Int) {
        Global.g_line_annot_width = (CommonUtils.getDimension(context).toInt() * newWidth).toFloat()
        Global.g_ink_width = Global.g_line_annot_width

        CommonUtils.setInt(newWidth, "PDF_DRAW_INK_WIDTH")

        inkView?.setWidth(newWidth.toFloat())
    }

    /**
     * Closes whichever ink surface is active. A shown post-it view is released; otherwise the
     * layout view's ink mode is set with PDFSetInk(1), and a NullPointerException from a missing
     * binding is swallowed. The pen icon then goes back to its default and the tape icon color to
     * 0.
     */
    fun resetInkMode() {
        clearToolSelection()
        val postItView = this.inkView
        if (this.isInkViewShown && postItView != null) {
            postItView.release()
        } else {
            try {
                binding!!.pdfLayoutViewRadaee.PDFSetInk(1)
            } catch (e: NullPointerException) {
                e.message
            }
        }
        updatePenIcon(0)
        updateTapeIcon(0)
    }

    /**
     * Only DRAW changes the Global ink and line colors and the live ink view. Highlight and tape
     * colors are only stored. updateInkColor false stores the color without touching the tool
     * icon.
     */
    fun applyDrawColor(drawType: DrawType, colorValue: Int, updateInkColor: Boolean) {
        if (drawType == DrawType.DRAW) {
            if (updateInkColor) {
                updatePenIcon(colorValue)
            }

            Global.g_ink_color = colorValue
            Global.g_line_annot_color = colorValue

            CommonUtils.setInt(colorValue, "PDF_DRAW_INK_COLOR")
            inkView?.setColor(colorValue)
            this.binding!!.pdfLayoutViewRadaee.setDrawInk(null)
        } else if (drawType == DrawType.HIGHLIGHT) {
            if (updateInkColor) {
                updateHighlightIcon(colorValue)
            }

            CommonUtils.setInt(colorValue, "PDF_HIGHLIGHT_COLOR")
        } else if (drawType == DrawType.TAPE) {
            if (updateInkColor) {
                updateTapeIcon(colorValue)
            }

            CommonUtils.setInt(colorValue, "PDF_TAPE_COLOR")
        }

        updateToolButtons()
    }

    /**
     * Recolors the two named paths of the highlighter vector in place and redraws the button.
     */
    fun updateHighlightIcon(colorValue: Int) {
        val toolbar = toolbarBinding
        if (toolbar != null) {
            val iconHolder = toolbar.highlightButton
            val resource = R.drawable.vic_pdf_highlight
            VectorChildFinder(context, resource, iconHolder.binding.icon)
            val vector = VectorChildFinder(context, resource, iconHolder.binding.icon)

            vector.findPathByName("background1").setFillColor(colorValue)
            vector.findPathByName("background2").setFillColor(colorValue)

            iconHolder.invalidate()
        }
    }

    /**
     * Color 0 means the default pen: a fixed black icon and a bottom line tinted with the theme
     * color. The bottom-line drawable depends on the DRAW_ONLY_STRAIGHT setting.
     */
    fun updatePenIcon(colorValue: Int) {
        val parent = toolbarBinding

        if (parent != null) {
            val pdfPenButton = parent.subPenButton
            if (colorValue == 0) {
                pdfPenButton.setImageResource(R.drawable.vic_pdf_pen_bg_color_black)
            } else {
                val pdfPen = R.drawable.vic_pdf_pen
                pdfPenButton.setImageResource(pdfPen)

                VectorChildFinder(context, pdfPen, pdfPenButton.binding.icon)
                val vector = VectorChildFinder(context, pdfPen, pdfPenButton.binding.icon)
                vector.findPathByName("background1").setFillColor(colorValue)
            }

            pdfPenButton.invalidate()

            toolbarBinding?.let { toolbar ->
                val activity: Context = viewerActivity
                toolbar.penIcon.background = activity.getDrawable(
                    if (CommonUtils.getBoolean("DRAW_ONLY_STRAIGHT"))
                        R.drawable.vic_pdf_pen_bottom_line_straight
                    else
                        R.drawable.vic_pdf_pen_bottom_line_normal
                )
            }

            toolbarBinding?.let { toolbar ->
                toolbar.penIcon.backgroundTintList = ColorStateList.valueOf(
                    if (colorValue == 0) viewerActivity.getColor(R.color.common_bt_black_to_white) else colorValue
                )
            }
        }
    }

    fun updateTapeIcon(colorValue: Int) {
        val toolbar = toolbarBinding
        if (toolbar != null) {
            val iconHolder = toolbar.tapeButton
            val resource = R.drawable.vic_pdf_tape
            VectorChildFinder(context, resource, iconHolder.binding.icon)
            val vector = VectorChildFinder(context, resource, iconHolder.binding.icon)

            vector.findPathByName("background1").setFillColor(colorValue)
            vector.findPathByName("background2").setFillColor(colorValue)

            iconHolder.invalidate()
        }
    }

    /**
     * Returns false when it consumed the back key: closing the post-it ink, closing the draw panel
     * or ending TTS. Otherwise it clears the reading-now info and returns the opposite of the
     * activity's handleBack, which gets the page count and the 1-based page. A detached fragment
     * returns true.
     */
    override fun canHandleBack(): Boolean {
        val oldPostItView = this.inkView
        if (oldPostItView != null) {
            oldPostItView.release()
            hideDrawMode()
            this.inkView = null
            return false
        }
        if (view != null && isAdded) {
            if (binding!!.viewerViewSubPen.root.visibility == View.VISIBLE) {
                hideDrawMode()
                return false
            }

            if (viewerState == 1) {
                postViewerAction(this, false, 3)
                return false
            }

            android.support.v4.media.EbookUtils.clearReadingNowBookInfo()
            viewerViewModel.release()
            val activity = viewerActivity
            val pageLength = binding!!.pdfLayoutViewRadaee.getPageLength()
            return !activity.handleBack(
                pageLength,
                binding!!.pdfLayoutViewRadaee.PDFGetCurrPage() + 1
            )
        }
        return true
    }

    /**
     * Must run before any icon update, because it chooses the tablet or phone toolbar that
     * toolbarBinding points to. Pen is selected by default, and each PdfToolbarClickListener code
     * maps to one button.
     */
    fun setupToolbar() {
        val b = this.binding ?: return

        b.viewerViewSubPen.layoutPensubcolorForPhone.visibility = View.VISIBLE
        if (CommonUtils.isTablet()) {
            binding!!.viewerViewSubPen.layoutPensubcolorForPhone.visibility = View.GONE
            binding!!.viewerViewSubPen.layoutPensubcolorForPad.root.visibility = View.VISIBLE
            toolbarBinding = binding!!.viewerViewSubPen.layoutPensubcolorForPad
        } else {
            binding!!.viewerViewSubPen.layoutPensubcolorForPad.root.visibility = View.GONE
            toolbarBinding = binding!!.viewerViewSubPen.pensubcolorPhoneContent
        }

        toolbarBinding?.subPenButton?.setSelected()

        binding!!.pdfLayoutViewRadaee.setOnlyPenDraw(CommonUtils.getBoolean("DRAW_ONLY_PEN"))

        val longClickListener = PdfLongClickListener(this, 0)

        toolbarBinding?.subPenButton?.setOnClickListener(PdfToolbarClickListener(this, 12))
        toolbarBinding?.subPenButton?.setOnLongClickListener(longClickListener)

        toolbarBinding?.highlightButton?.setNoneSelect()
        toolbarBinding?.highlightButton?.setOnClickListener(PdfToolbarClickListener(this, 13))
        toolbarBinding?.highlightButton?.setOnLongClickListener(longClickListener)

        toolbarBinding?.tapeButton?.setNoneSelect()
        toolbarBinding?.tapeButton?.setOnClickListener(PdfToolbarClickListener(this, 14))
        toolbarBinding?.tapeButton?.setOnLongClickListener(PdfLongClickListener(this, 1))

        toolbarBinding?.colorPickerButton?.setOnClickListener(PdfToolbarClickListener(this, 15))

        binding!!.viewerViewSubPen.viewerIbtSubPenREDO.setOnClickListener(PdfToolbarClickListener(this, 16))
        binding!!.viewerViewSubPen.viewerIbtSubPenUNDO.setOnClickListener(PdfToolbarClickListener(this, 17))
        binding!!.viewerViewSubPen.viewerIbtSubAnnotDelete.setOnClickListener(PdfToolbarClickListener(this, 18))

        toolbarBinding?.eraserButton?.setOnLongClickListener(PdfLongClickListener(this, 2))
        toolbarBinding?.eraserButton?.setOnClickListener(PdfToolbarClickListener(this, 11))

        updateEraserIcon()

        val savedInkWidth = CommonUtils.getInt("PDF_DRAW_INK_WIDTH")
        // A stored width of 0 counts as unset and becomes 10.
        setInkWidth(if (savedInkWidth == 0) 10 else savedInkWidth)

        // A stored color of 0 counts as unset: ink defaults to black and tape to blue, and both
        // are written back before being applied.
        if (EbookConfig.getPdfDrawInkColor() == 0) {
            CommonUtils.setInt(Color.BLACK, "PDF_DRAW_INK_COLOR")
        }
        val inkColor = EbookConfig.getPdfDrawInkColor()
        applyDrawColor(DrawType.DRAW, inkColor, true)

        if (EbookConfig.getPdfTapeColor() == 0) {
            CommonUtils.setInt(Color.BLUE, "PDF_TAPE_COLOR")
        }
        applyDrawColor(DrawType.TAPE, EbookConfig.getPdfTapeColor(), false)

        updateToolButtons()
    }

    /**
     * In e-ink mode no animation plays, but the panel visibility is still switched.
     */
    fun animateTtsPanel(isOpening: Boolean) {
        if (!android.support.v4.media.EbookUtils.isEinkMode()) {
            binding!!.pdfviewerTtsContainer.bottomPanel.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    if (isOpening) R.anim.al_ani_tts_up else R.anim.al_ani_tts_bottom
                )
            )
        }

        if (isOpening) {
            binding!!.pdfviewerTtsContainer.bottomPanel.visibility = View.VISIBLE
            return
        }
        binding!!.pdfviewerTtsContainer.bottomPanel.visibility = View.GONE
    }

    fun showDrawMode() {
        this.isAnnotationMenuOpen = true
        binding!!.viewerViewSubPen.root.visibility = View.VISIBLE
        binding!!.viewerViewSubPen.root.animate().alpha(1.0f).setDuration(300L).setListener(null)

        // The reset clears any previous tool, and the click that follows selects the pen, so draw
        // mode always opens with the pen.
        resetInkMode()

        toolbarBinding?.subPenButton?.callOnClick()
        binding!!.viewerViewSubPen.viewerIbtSubPenREDO.visibility = View.VISIBLE
        binding!!.viewerViewSubPen.viewerIbtSubPenUNDO.visibility = View.VISIBLE
        binding!!.viewerViewSubPen.viewerIbtSubAnnotDelete.setEnable()

        // While the KEY_PDF_DRAW_FIRST flag reads true, the onboarding overlay is shown; tapping
        // it goes to PdfToolbarClickListener code 10.
        if (CommonUtils.readFlag("KEY_PDF_DRAW_FIRST")) {
            onboardingLayout!!.visibility = View.VISIBLE
            onboardingLayout!!.post(PdfMainRunnable(this, 0))
            onboardingLayout?.setOnClickListener(PdfToolbarClickListener(this, 10))
        }
    }

    /**
     * A pending reverse turn swallows exactly one call, so the page turned back to is not skipped
     * forward. With no page text at all the page is turned forward.
     */
    fun speakNextSentence() {
        if (isReverseTurnPending) {
            isReverseTurnPending = false
            return
        }
        if (pageTexts == null) {
            turnPageForTts(true)
            return
        }
        speakNext()
    }

    /**
     * Closes drawing on the layout view and then moves the current pen, highlight and tape colors
     * to the front of their palettes. The palette keys match the names returned by
     * getCurrentPenSetting.
     */
    fun hideDrawMode() {
        this.isAnnotationMenuOpen = false
        binding!!.viewerViewSubPen.root.visibility = View.GONE
        this.binding!!.pdfLayoutViewRadaee.PDFSetInk(1)
        this.binding!!.pdfLayoutViewRadaee.setViewPenModeOff()
        toolbarBinding?.eraserButton?.setDisable()
        resetInkMode()
        moveColorToFront(EbookConfig.getPdfDrawInkColor(), "penColor")
        moveColorToFront(EbookConfig.getPdfHighlightColor(), "highlightColor")
        moveColorToFront(EbookConfig.getPdfTapeColor(), "tapeColor")
    }

    /**
     * Portrait shows the highlights of page currentPage + 1. Landscape joins two pages; for
     * example, currentPage 4 combines keys "5" and "6". Any failure is ignored, and a null or
     * empty result clears the highlights.
     */
    fun refreshHighlights() {
        updateBookmarkButton()
        var highlightList: ArrayList<BookAnnotation>? = null
        try {
            val orientation = resources.configuration.orientation
            if (orientation == 1) {
                highlightList = highlightMap[(this.currentPage + 1).toString()]
                if (highlightList != null) {
                    binding!!.pdfLayoutViewRadaee.refreshHighLight(highlightList)
                }
            } else if (orientation == 2) {
                // in landscape both visible pages are highlighted
                val pageList = ArrayList<BookAnnotation>()
                highlightList = pageList
                val firstPage = highlightMap[(this.currentPage + 1).toString()]
                if (firstPage != null && firstPage.isNotEmpty()) {
                    pageList.addAll(firstPage)
                }
                val secondPage = highlightMap[(this.currentPage + 2).toString()]
                if (secondPage != null && secondPage.isNotEmpty()) {
                    pageList.addAll(secondPage)
                }
                if (pageList.isNotEmpty()) {
                    binding!!.pdfLayoutViewRadaee.refreshHighLight(pageList)
                }
            }
        } catch (e: Exception) {
        }
        if (highlightList.isNullOrEmpty()) {
            binding!!.pdfLayoutViewRadaee.refreshHighLight(null)
        }
    }

    /**
     * Settles the view mode first and then posts ReadResultRunnable code 1 with the current page
     * 300 ms later. Its argument is true on a landscape rotation, because onConfigurationChanged
     * passes orientation == 2.
     */
    fun applyViewMode(isPortrait: Boolean) {
        val useTwoPages = c_2.C()
        isPortraitMode(viewerActivity)

        val pageEffectState: Int
        if (!android.support.v4.media.EbookUtils.isEinkMode()) {
            // The page-effect setting is read from prefs (default 1) only once and cached in
            // c_2.x0. A non-zero effect gives state 0; e-ink mode always gives state 1.
            var cachedPageEffect = c_2.x0
            if (cachedPageEffect == -1) {
                cachedPageEffect = CommonUtils.prefs().getInt("KEY_VIEWER_PAGEEFFECT", 1)
                c_2.x0 = cachedPageEffect
            }
            pageEffectState = if (cachedPageEffect != 0) 0 else 1
        } else {
            pageEffectState = 1
        }

        val isDarkMode = c_2.p()
        Global.g_dark_mode = isDarkMode

        val defaultColor = "#ffffff"
        // Dark mode forces a white reader background; otherwise the stored PDF_BG_COLOR is used,
        // and "default" also maps to white.
        val bgColorHex = if (isDarkMode) {
            "#ffffff"
        } else {
            CommonUtils.getString("PDF_BG_COLOR")
        }
        Global.g_readerview_bg_color = Color.parseColor(
            if (bgColorHex != "default") bgColorHex else defaultColor
        )

        // c_2.G() == 1 overrides everything with view mode 0.
        if (c_2.G() == 1) {
            binding!!.pdfLayoutViewRadaee.PDFSetView(0, useTwoPages)
        } else {
            var viewMode = 9
            if (isPortrait) {
                var isWidePage = false
                val pageSizes = pdfDocument?.GetPagesMaxSize()
                if (pageSizes != null && pageSizes.size > 1) {
                    val firstWidth = pageSizes[0]
                    val secondWidth = pageSizes[1]
                    // The first of the first two values from GetPagesMaxSize must exceed 1.5 times
                    // the second. For example, 1200 and 700 give 1.71, which keeps mode 9;
                    // narrower pages get mode 100.
                    if (firstWidth > secondWidth && firstWidth / secondWidth > 1.5) {
                        isWidePage = true
                    }
                }
                val currentView = binding!!.pdfLayoutViewRadaee
                if (ConnectivityHelper.getInstance().getLandscapeBoolean(mActivity, "pdf_env_setting")) {
                    viewMode = if (pageEffectState != 0) 10 else 6
                } else if (!isWidePage) {
                    viewMode = 100
                }
                currentView.PDFSetView(viewMode, useTwoPages)
            } else if (ConnectivityHelper.getInstance().getPortraitBoolean(mActivity, "pdf_env_setting")) {
                binding!!.pdfLayoutViewRadaee.PDFSetView(11, useTwoPages)
            } else {
                binding!!.pdfLayoutViewRadaee.PDFSetView(
                    if (pageEffectState == 0) 6 else viewMode,
                    useTwoPages
                )
            }
        }

        val pageTask: Task = ReadResultRunnable(this, 1)
        pageTask.mResult = currentPage.toString()
        mHandler.postDelayed(pageTask, 300L)
    }

    /**
     * Acts only from reading state 0, and prepareTts switches that state to 1. A failure in
     * prepareTts is ignored. A missing engine is created; otherwise the page text loads from the
     * start.
     */
    fun startTts() {
        if (viewerState == 0) {
            try {
                prepareTts()
            } catch (e: Exception) {
            }
            if (tts == null) {
                initTts()
            } else {
                loadPageText(false)
            }
        }
    }

    fun showMenu() {
        if (pdfDocument == null) {
            return
        }
        // Ends any running text search before the menu opens. The menu gets the bookmark status,
        // the page count and the shared undoManager.
        binding!!.pdfLayoutViewRadaee.PDFFindEnd()
        val bookInfo = viewerViewModel.getBookInfo()
        val uid = viewerViewModel.getBookInfo().bookInfoRecord.uid
        val pageTotal = pdfDocument!!.GetPageCount()
        val bookmarkStatus = isBookmarked()
        val title = bookInfo.title
        val fragment = MenuDialogFragment()
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("menuType", "PDF")
        bundle.putString("bookInfo_uid", uid)
        bundle.putInt("pageTotal", pageTotal)
        bundle.putBoolean("bookmarkStatus", bookmarkStatus)
        fragment.arguments = bundle
        menuDialog = fragment
        fragment.undoManager = undoManager
        menuDialog?.menuEventListener = ViewerControlListener(this)
        pushDialogFragment(menuDialog, MenuDialogFragment::class.java.name)
        updateBookmarkButton()
    }

    /**
     * Fades the panel out instead of hiding it at once, restores the highlight, tape, undo and
     * redo buttons, and detaches the post-it ink view from its parent before dropping it.
     */
    fun hideDrawTools() {
        resetInkMode()
        isAnnotationMenuOpen = false
        val panel = binding!!.viewerViewSubPen.root
        panel.animate().alpha(0.0f).setDuration(300L).setListener(ViewAnimatorListener(6, panel))
        toolbarBinding?.highlightButton?.visibility = View.VISIBLE
        toolbarBinding?.tapeButton?.visibility = View.VISIBLE
        binding!!.viewerViewSubPen.viewerIbtSubPenREDO.visibility = View.VISIBLE
        binding!!.viewerViewSubPen.viewerIbtSubPenUNDO.visibility = View.VISIBLE
        isInkViewShown = false
        val postItView: View? = inkView
        val group = postItView?.parent as ViewGroup?
        group?.removeView(inkView)
        inkView = null
    }

    /**
     * A running timer thread makes this retry one second later through ReaderBackgroundTask code 2
     * rather than start a second thread. A stored time of 0 starts no timer, and any failure is
     * ignored.
     */
    fun startTtsTimer() {
        try {
            if (thread != null) {
                mainHandler.postDelayed(ReaderBackgroundTask(this, 2), 1000L)
                return
            }
            ttsTimerSeconds = CommonUtils.getIntValue("AL_TTS_TIMER")
            if (ttsTimerSeconds != 0) {
                val timerThread = Thread(ttsTimerRunnable)
                thread = timerThread
                timerThread.start()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Resumes a paused service and clears the backward flag before highlighting. Null or
     * symbol-only text is skipped and reading moves on.
     */
    fun highlightSentence(text: String?) {
        val showText = c_2.u()
        if (showText) {
            TtsServiceController.getInstance(viewerActivity).updateContentText(text)
        }
        isReadingBackward = false
        if (isTtsPaused) {
            TtsServiceController.getInstance(viewerActivity).playCurrent()
            isTtsPaused = false
        }
        if (text != null && !TextUtils2.isSymbolsOnly(text) && this.sentences != null) {
            // Character offsets come from summing sentence lengths. For example, with lengths 10,
            // 8 and 12 and the cursor on 1, the range is 10 to 17. The last sentence uses its full
            // length, so cursor 2 gives 18 to 30. The start offset is also saved as reading
            // progress.
            val chapterIndex = ttsSpeaker.startIndex
            var startIndex = 0
            for (i in 0 until chapterIndex) {
                startIndex += this.sentences!![i].length
            }
            val endIndex: Int = if (ttsSpeaker.startIndex == this.sentences!!.size - 1) {
                this.sentences!![ttsSpeaker.startIndex].length + startIndex
            } else {
                try {
                    this.sentences!![ttsSpeaker.startIndex].length + startIndex - 1
                } catch (e: Exception) {
                    this.sentences!![ttsSpeaker.startIndex].length + startIndex
                }
            }
            binding!!.pdfLayoutViewRadaee.drawTTSIndex(sentenceIndex, startIndex, endIndex)
            if (pdfDocument != null) {
                viewerViewModel.updateReadingProgress(currentPage, pdfDocument!!.GetPageCount(), startIndex, true)
            }
            return
        }
        speakNextSentence()
    }

    /**
     * Reloads the maps first so the toggle acts on current data. Portrait adds or deletes the
     * bookmark of the current page. Landscape adds one only when neither visible page has one;
     * otherwise it deletes the first page's bookmark, or the second page's. Other orientations
     * change nothing, but the sync still runs.
     */
    fun toggleBookmark() {
        loadAnnotations()

        val bookmarked = bookmarkMap[(this.currentPage + 1).toString()]
        val nextBookmark = bookmarkMap[(this.currentPage + 2).toString()]
        val orientation = resources.configuration.orientation

        if (orientation != 1) {
            if (orientation == 2) {
                if (bookmarked == null && nextBookmark == null) {
                    viewerViewModel.addAnnotation(
                        this.currentPage.toString(),
                        (this.currentPage + 1).toString()
                    )
                } else if (bookmarked != null) {
                    viewerActivity.getDBHelper().deleteBookAnnotation(
                        viewerViewModel.getBookInfo().bookInfoRecord.ebookId,
                        bookmarked.annotationId
                    )
                } else {
                    viewerActivity.getDBHelper().deleteBookAnnotation(
                        viewerViewModel.getBookInfo().bookInfoRecord.ebookId,
                        nextBookmark?.annotationId
                    )
                }
            }
        } else if (bookmarked == null) {
            viewerViewModel.addAnnotation(
                this.currentPage.toString(),
                (this.currentPage + 1).toString()
            )
        } else {
            viewerActivity.getDBHelper().deleteBookAnnotation(
                viewerViewModel.getBookInfo().bookInfoRecord.ebookId,
                bookmarked.annotationId
            )
        }

        // 북마크 정보동기화
        viewerViewModel.bookInfoState.value?.syncRecord?.lastPageSyncRegDt = CommonUtils.getCurrentDate()
        // The sync record gets a new timestamp and is upserted on the main-thread database, and
        // then the maps and highlights are rebuilt.
        BookDbSync.bookInfoDatabaseMainThread.recordDao().upsertBookSyncRecord(viewerViewModel.getBookInfo().syncRecordState)
        reloadAnnotationState()
    }

    /**
     * Acts only while TTS is active, and moves 2 pages with the env setting on, otherwise 1. For
     * example, at page 8 of 10 a forward turn of 2 reaches 10, ends TTS through postViewerAction
     * and returns. A backward turn below page 0 changes nothing, but the follow-up runnable is
     * still posted.
     */
    fun turnPageForTts(isForward: Boolean) {
        val pagesToJump = if (isEnvSettingOn()) 2 else 1

        if (viewerState == 1) {
            binding!!.pdfLayoutViewRadaee.getPageLength()
            val page = this.currentPage
            if (isForward) {
                // 다음 페이지
                ttsSpeaker.startIndex = 0
                val pageCount = binding!!.pdfLayoutViewRadaee.getPageLength()
                val nextPage = currentPage + pagesToJump
                if (pageCount <= nextPage) {
                    postViewerAction(this, true, 2)
                    return
                }
                this.currentPage = nextPage
                binding!!.pdfLayoutViewRadaee.PDFGotoPage(this.currentPage)
            } else {
                // 이전 페이지
                if (!this.isReverseTurnPending) {
                    ttsSpeaker.startIndex = 0
                }
                val previousPage = page - pagesToJump
                if (previousPage >= 0) {
                    this.currentPage = previousPage
                    binding!!.pdfLayoutViewRadaee.PDFGotoPage(this.currentPage)
                }
            }

            // PdfMainRunnable code 4 runs 500 ms later on the main looper, after PDFGotoPage has
            // had time to move.
            mainHandler.postDelayed(PdfMainRunnable(this, 4), 500L)
        }
    }

    /**
     * OK passes the request's extra to the page-jump listener and Cancel passes 0. Any failure
     * while building the dialog returns null.
     */
    fun showConfirmDialog(request: DelayedTask): AlertDialog? {
        return try {
            val requestCode = request.requestCode
            val extra = request.extra
            Alert.OKCancel(
                viewerActivity,
                request.message,
                PageJumpClickListener(this, requestCode, extra),
                PageJumpClickListener(this, requestCode, 0)
            )
        } catch (e: Exception) {
            null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        val previousOrientation = this.lastOrientation
        var applied = false
        // Rotating while TTS is active ends TTS.
        if (this.viewerState == 1 && previousOrientation != orientation) {
            postViewerAction(this, false, 3)
        }

        if (this.lastOrientation == -1) {
            this.lastOrientation = newConfig.orientation
        } else {
            // The LockScreen2019 flag stops all further handling, including the toolbar rebuild at
            // the end.
            if (this.mActivity.getSharedPreferences("pdf_env_setting", 0)
                    .getBoolean("LockScreen2019", false)
            ) {
                return
            }

            if (this.isAnnotationMenuOpen) {
                hideDrawMode()
            }
            val newOrientation = newConfig.orientation
            if (this.lastOrientation != newOrientation) {
                this.lastOrientation = newOrientation
                applyViewMode(newOrientation == 2)
                applied = true
            }
        }
        val newValue = viewerActivity.resources.getInteger(R.integer.res_sw_value)
        val oldValue = this.smallestWidth
        if (oldValue != newValue) {
            // re-layout when the screen width crosses the 500 breakpoint
            if (!applied && (oldValue < 500 && newValue >= 500 || oldValue >= 500 && newValue < 500)) {
                applyViewMode(isPortraitMode(viewerActivity))
            }
            this.smallestWidth = newValue
        }
        // The toolbar is rebuilt because the tablet or phone layout may change with the new
        // configuration.
        setupToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.viewer_fragment_pdf, container, false)
        // The binding must exist before any other step, because every later step reaches views
        // through it.
        this.binding = ViewerFragmentPdfBinding.bind(view)
        viewerActivity = activity as ViewerActivity

        Global.g_layout_rtol = false

        if (smallestWidth == 0) {
            smallestWidth = viewerActivity.resources.getInteger(R.integer.res_sw_value)
        }
        if (!CommonUtils.getFlag("PDF_FIRST_OPEN_DONE")) {
            if (!android.support.v4.media.EbookUtils.isEinkMode()) {
                CommonUtils.setFlag("PDF_FIRST_OPEN_DONE", true)
            } else {
                CommonUtils.setFlag("PDF_FIRST_OPEN_DONE", true)
            }
        }

        // check bookinfo is null
        val bookinfo = viewerViewModel.bookInfoState.value
        // Without book info the fragment pops itself, but still returns its root view.
        if (bookinfo == null) {
            popBackStack()
            return binding!!.root
        }

        val purchaseRecord = bookinfo.purchaseRecord
        val isNotPurchaseBook =
            purchaseRecord.isNotPurchaseBook && !CommonUtils.readFlag("KEY_PENDATADBANDFILE")
        binding!!.pdfLayoutViewRadaee.setInit(
            mActivity,
            isNotPurchaseBook,
            viewerActivity.getDrawable(R.drawable.icon_highlight_left),
            viewerActivity.getDrawable(R.drawable.icon_highlight_right)
        )
        purchaseRecord.isNotPurchaseBook
        binding!!.pdfLayoutViewRadaee.setPenPressure(false)
        binding!!.viewerViewSubPen.viewerIbtSubPenClose.setOnClickListener(PdfToolbarClickListener(this, 19))
        setupToolbar()
        binding!!.pdfviewerButtonScreenBookmark.setOnClickListener(PdfToolbarClickListener(this, 20))
        binding!!.buttonBookmarkHidden.setOnClickListener(PdfToolbarClickListener(this, 21))

        if (android.support.v4.media.EbookUtils.isEinkDevice()) {
            // Every branch creates the shared factory if it is missing. The filter's second
            // argument is true on e-ink devices or when c_2.j() is true.
            if (ColorAdjusterFactory.instance == null) {
                ColorAdjusterFactory.instance = ColorAdjusterFactory()
            }
            brightnessContrastFilter = ColorAdjuster(binding!!.pdfLayoutViewRadaee, true)
        } else if (c_2.j()) {
            if (ColorAdjusterFactory.instance == null) {
                ColorAdjusterFactory.instance = ColorAdjusterFactory()
            }
            brightnessContrastFilter = ColorAdjuster(binding!!.pdfLayoutViewRadaee, true)
        } else {
            if (ColorAdjusterFactory.instance == null) {
                ColorAdjusterFactory.instance = ColorAdjusterFactory()
            }
            brightnessContrastFilter = ColorAdjuster(binding!!.pdfLayoutViewRadaee, false)
        }

        // A missing brightness or contrast level (-1) stores default levels through c_2.M(2) and
        // c_2.L(7) and turns the adjustment flag on.
        if (AppPrefs.readInt("KEY_CPUBVIEWER_BRIGHTNESS") == -1 ||
            AppPrefs.readInt("KEY_CPUBVIEWER_CONTRAST") == -1
        ) {
            c_2.M(2)
            c_2.L(7)
            CommonUtils.setFlag("KEY_CPUBVIEWER_CONTBRIGHT_ONOFF", true)
        }

        val contrast = AppPrefs.getInt("KEY_CPUBVIEWER_CONTRAST")
        val brightness = AppPrefs.getInt("KEY_CPUBVIEWER_BRIGHTNESS")

        // stored levels are mapped to filter values and clamped
        val contrastFilter = brightnessContrastFilter!!
        // Stored levels are offset and scaled by tenths. Contrast 2 gives 0.0 and 14 gives 1.2.
        // Brightness 7 gives 0.0 and 0 gives -0.7, the lower clamp.
        // The filter's brightness scales around mid-grey and its contrast shifts, as its setters
        // and MainFragmentCallbacks apply the two stored levels.
        contrastFilter.brightness = ((contrast - 2.0f) / 10.0f).coerceIn(-0.8f, 1.2f)
        contrastFilter.applyFilter()
        val brightnessFilter = brightnessContrastFilter!!
        brightnessFilter.contrast = ((brightness - 7.0f) / 10.0f).coerceIn(-0.7f, 0.7f)
        brightnessFilter.applyFilter()

        // init page
        viewerViewModel.bookInfoState.value?.syncRecord?.let { syncRecord ->
            val chapterNo = viewerViewModel.getBookInfo().syncRecordState.chapterNo
            // A negative saved chapter is clamped to 0 before the document opens.
            syncRecord.chapterNo = if (chapterNo >= 0) chapterNo else 0
        }

        // init open pdf
        openDocument(null)

        val backgroundColor = CommonUtils.getString("PDF_BG_COLOR")
        // An empty or missing background color is stored as white, so applyViewMode later finds a
        // value to parse.
        if (backgroundColor == null || backgroundColor.length == 0) {
            CommonUtils.setString("PDF_BG_COLOR", "#ffffff")
        }

        if (Build.VERSION.SDK_INT >= 28) {
            // The window insets listener on the pen panel is only set on API 28 and later.
            binding!!.viewerViewSubPen.root.setOnApplyWindowInsetsListener(CremaPdfInsetsListener(this))
        }

        c_2.s()
        binding!!.pdfviewerTtsContainer.root.visibility = View.GONE
        // The speed label shows the stored rate followed by "x".
        binding!!.pdfviewerTtsContainer.speedText.text = c_2.x().toString() + "x"
        onboardingLayout = binding!!.layoutOnBoarding
        bottomTabLayout = binding!!.viewOnboardingEraser

        return binding!!.root
    }

    /**
     * Backs showLoadingDialogCancelBack; dismissLoadingDialog clears it.
     */
    private var cancelBackDialog: LoadingDialog? = null

    /** Shows the loading message; the back key runs the given action instead of leaving. */
    fun showLoadingDialogCancelBack(msg: String, onBack: () -> Any) {
        // Does nothing when the activity is finishing. Any earlier dialog is dismissed first, so
        // only one stays on screen.
        if (mActivity.isFinishing) return
        cancelBackDialog?.dismiss()
        cancelBackDialog = LoadingDialog(mActivity, msg, false) { onBack() }.also { it.show() }
    }

    /**
     * Dismisses the base loading dialog and the back-key dialog.
     */
    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        cancelBackDialog?.dismiss()
        cancelBackDialog = null
    }

    /**
     * The layout view closes before the Document it shows. Temp files are removed only when
     * openDocument created a Global. The TTS engine and service are released after
     * super.onDestroy, and any failure there is ignored.
     */
    override fun onDestroy() {
        android.support.v4.media.EbookUtils.clearReadingNowBookInfo()
        viewerViewModel.release()
        binding?.let {
            it.pdfLayoutViewRadaee.PDFClose()
            it.pdfLayoutViewRadaee.PDFonDestroy()
        }
        pdfDocument?.let {
            it.Close()
            pdfDocument = null
        }
        if (pdfGlobal != null) {
            Global.RemoveTmp()
        }
        ViewerCacheManager.getInstance(viewerActivity).clear()
        super.onDestroy()
        try {
            if (tts != null) {
                tts!!.stop()
                tts!!.shutdown()
                tts = null
            }
            TtsServiceController.getInstance(viewerActivity).service?.releaseAudioTrack()
            TtsServiceController.getInstance(viewerActivity).stopService()
        } catch (_: Exception) {
        }
    }

    /**
     * After binding is nulled, any binding!! call in this fragment throws. The TTS receiver is
     * unregistered here, not in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        android.support.v4.media.EbookUtils.clearReadingNowBookInfo()
        viewerViewModel.release()
        if (this.calsaLia != null) {
            viewerActivity.unregisterReceiver(this.calsaLia)
            this.calsaLia = null
        }
    }

    override fun onPause() {
        super.onPause()

        // Leaves draw mode while the pen panel is shown.
        if (binding!!.viewerViewSubPen.root.isShown) {
            this.hideDrawMode()
        }
        // Progress is saved only for an open, non-preview book with a known page and an empty or
        // "0" startPath.
        if (this.pdfDocument != null && this.currentPage != -1 && !viewerViewModel.getBookInfo().isPreview()) {
            if (viewerViewModel.getBookInfo().syncRecordState.startPath.length == 0
                || viewerViewModel.getBookInfo().syncRecordState.startPath == "0"
            ) {
                viewerViewModel.updateReadingProgress(
                    this.currentPage,
                    pdfDocument!!.GetPageCount(),
                    0,
                    false
                )
            }
        }

        viewerActivity.updateScreenTimeout(true)
        val dialog = penSettingDialog
        if (dialog != null) {
            if (dialog.isShowing) {
                // The dismiss listener is removed first so that closing the pen dialog here does
                // not run it.
                dialog.setOnDismissListener(null)
                dialog.dismiss()
            }
            penSettingDialog = null
        }
    }

    /**
     * Pops back when no book info is present. It reloads annotations and, when neither playback
     * nor the TTS setting dialog is active, passes false to updateScreenTimeout. A PdfMainRunnable
     * with code 8 follows 100 ms later.
     */
    override fun onResume() {
        super.onResume()

        if (DeviceModel.isCremaA || DeviceModel.isPaperModel) {
            try {
                this.epdRefreshPage = Settings.System.getInt(
                    viewerActivity.contentResolver,
                    "epd_refresh_page"
                ) - 1
            } catch (ignored: Settings.SettingNotFoundException) {
            }
        }

        if (viewerViewModel.bookInfoState?.value == null) {
            popBackStack()
            return
        }

        this.lastOrientation = resources.configuration.orientation
        reloadAnnotationState()

        if (!TtsServiceController.getInstance(viewerActivity).isPlaying()) {
            val settingDialog: XBaseDialogFragment<*>? = this.ttsSettingDialog
            if (settingDialog == null || !settingDialog.isShowing()) {
                viewerActivity.updateScreenTimeout(false)
            }
        }
        mHandler.postDelayed(PdfMainRunnable(this, 8), 100L)
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed, and
     * PdfOpenObserver codes 0 to 3 pick which change each handles.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pdfViewModel.pageChanges.observe(viewLifecycleOwner, PdfOpenObserver(this, 0))
        pdfViewModel.annotationChanges.observe(viewLifecycleOwner, PdfOpenObserver(this, 1))
        pdfViewModel.drawingsLoaded.observe(viewLifecycleOwner, PdfOpenObserver(this, 2))
        val actionHandler = FragmentActionHandler(this, 0)
        pdfViewModel.tapeHidden.observe(viewLifecycleOwner, FunctionObserver(actionHandler))
        pdfViewModel.loadStatus.observe(viewLifecycleOwner, PdfOpenObserver(this, 3))
    }

    /**
     * Buttons are checked in order pen, highlight, tape, eraser, and a button that is either
     * selected or enabled wins, so an enabled pen button takes priority. The first value is the
     * DrawingPalette key; the fallback is the pen.
     */
    fun getCurrentPenSetting(): Pair<String, DrawType> {
        val toolbar = toolbarBinding
        if (toolbar?.subPenButton?.isSelected == true || toolbarBinding?.subPenButton?.isEnabled == true) {
            return Pair("penColor", DrawType.DRAW)
        }
        if (toolbarBinding?.highlightButton?.isSelected == true || toolbarBinding?.highlightButton?.isEnabled == true) {
            return Pair("highlightColor", DrawType.HIGHLIGHT)
        }
        if (toolbarBinding?.tapeButton?.isSelected == true || toolbarBinding?.tapeButton?.isEnabled == true) {
            return Pair("tapeColor", DrawType.TAPE)
        }
        if (toolbarBinding?.eraserButton?.isSelected == true || toolbarBinding?.eraserButton?.isEnabled == true) {
            return Pair("eraser", DrawType.STROKE_DEL)
        }
        return Pair("penColor", DrawType.DRAW)
    }

    /**
     * The key hooks are empty, so the key-driven paging in BaseFragment does nothing in this
     * viewer.
     */
    override fun setKeyDown() {
    }

    override fun setKeyDownBottom() {
    }

    override fun setKeyUp() {
    }

    override fun setKeyUpTop() {
    }

    /**
     * Each call creates a new Global and Document and shows the loading dialog.
     * pdfViewModel.loadInit receives the uri (null from onCreateView), the Document and the book
     * info.
     */
    fun openDocument(uri: String?) {
        showLoadingDialog()
        pdfGlobal = Global()
        Global.Init(viewerActivity)
        pdfDocument = Document()
        val viewModel = pdfViewModel
        viewModel.loadInit(uri, pdfDocument!!, viewerViewModel.getBookInfo())
    }

    /**
     * Speech rate and pitch come from the fields that prepareTts fills. If creating the engine
     * fails, no listener is set. Errors while attaching the utterance listener are ignored,
     * including NoClassDefFoundError.
     */
    fun initTts() {
        try {
            val speaker = TextToSpeech(context, TtsInitListener(this))
            this.tts = speaker
            speaker.setSpeechRate(ttsSpeechRate)
            this.tts?.setPitch(ttsPitch)
        } catch (e: Exception) {
            return
        }

        try {
            this.tts!!.setOnUtteranceProgressListener(TtsUtteranceListener(0, this))
        } catch (e: Exception) {
        } catch (e: NoClassDefFoundError) {
        }
    }

    /**
     * Hides the color, eraser and picker groups first and then shows the one matching the current
     * tool. The annotation delete button is disabled for the highlighter.
     */
    fun updateToolButtons() {
        val parentView = toolbarBinding

        if (parentView != null) {
            val settingCodes = DrawingPalette.loadPalette(getCurrentPenSetting().first)

            val colorGroup = parentView.colorGroup
            colorGroup.visibility = View.GONE

            val eraserWidthGroup = parentView.eraserGroup
            eraserWidthGroup.visibility = View.GONE

            val colorPickerButton = parentView.colorPickerButton
            colorPickerButton.visibility = View.GONE
            parentView.marginView.visibility = if (!CommonUtils.isTablet()) View.VISIBLE else View.GONE

            val currentSetting = getCurrentPenSetting()
            if (currentSetting.second == DrawType.HIGHLIGHT) {
                binding!!.viewerViewSubPen.viewerIbtSubAnnotDelete.setDisable()
            } else {
                binding!!.viewerViewSubPen.viewerIbtSubAnnotDelete.setEnable()
            }
            if (settingCodes != null) {
                colorGroup.visibility = View.VISIBLE
                colorPickerButton.visibility = View.VISIBLE
                // At most 5 colors show on tablets and 3 on phones, fewer when the palette is
                // shorter, and the remaining children are hidden.
                val colorsToShow = min(if (CommonUtils.isTablet()) 5 else 3, settingCodes.size)

                val isNightMode =
                    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

                val childCount = colorGroup.childCount
                for (i in 0 until childCount) {
                    val child: View? = colorGroup.getChildAt(i)
                    val targetButton = child as? RadioAppCompatImageButton

                    if (targetButton != null && i < colorsToShow) {
                        targetButton.visibility = View.VISIBLE
                        val colorValue = settingCodes[i]

                        val stateListDrawable = targetButton.getCenterSelectorDrawable() as? StateListDrawable
                        if (stateListDrawable != null) {
                            val oval = stateListDrawable.current as? GradientDrawable

                            oval?.setColor(colorValue)

                            // outline colors that would blend into the background
                            val brightness = Color.blue(colorValue) * 0.114 +
                                    (Color.green(colorValue) * 0.587 + Color.red(colorValue) * 0.299)
                            val strokeColor =
                                if (if (isNightMode) brightness < 50.0 else brightness > 200.0)
                                    requireContext().getColor(R.color.line_dd_66)
                                else
                                    0

                            oval?.setStroke(CommonUtils.dpToPx(1), strokeColor)
                        }
                    } else {
                        colorGroup.getChildAt(i)?.visibility = View.GONE
                    }
                }

                colorGroup.setOnCheckedIndexListener(ColorIndexListener(11, settingCodes, this))
                return
            }
            // A tool with no palette (the eraser) shows the eraser width group instead, starting
            // at the stored index or 1. This is skipped while the post-it ink view is shown.
            if (!isInkViewShown) {
                eraserWidthGroup.visibility = View.VISIBLE
                eraserWidthGroup.checkPosition(CommonUtils.prefs().getInt("KEY_PDF_ERASER_WIDTH_INDEX", 1))
                eraserWidthGroup.setOnCheckedIndexListener(ColorIndexListener(12))
            }
        }
    }

    fun prepareTts() {
        val isCremaModel = DeviceModel.isCremaModel()
        if (!isCremaModel && !TtsServiceController.getInstance(viewerActivity).isBound() && calsaLia == null) {
            val receiver = NetworkBroadcastReceiver(4, this)
            calsaLia = receiver
            val context = requireContext()
            val filter = IntentFilter()
            filter.addAction("TTS_TOGGLE")
            filter.addAction("TTS_NEXT")
            filter.addAction("TTS_PREV")
            filter.addAction("TTS_END")
            filter.addAction("android.media.AUDIO_BECOMING_NOISY")
            // The receiver is exported, so these actions can also arrive from outside the app. It
            // is registered only once, and not on the model excluded above or when TtsServiceController is
            // already connected.
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
        }
        // Speech rate and pitch are reloaded on every call, before the engine is chosen.
        viewerActivity.setReadingMode(1)
        ttsSpeechRate = c_2.x()
        ttsPitch = c_2.z()
        // Engine code 1002 is replaced by c_2.N(99) when app TTS is not allowed, so the read just
        // after it gets the new code.
        if (!CommonUtils.isAppTtsAllowed() && 1002 == c_2.k(c_2.w())) {
            c_2.N(99)
        }
        val engineType = c_2.k(c_2.w())
        val bookInfo = viewerViewModel.getBookInfo()
        val authorInfo = viewerViewModel.getBookInfo()
        val subtitleInfo = viewerViewModel.getBookInfo()
        val coverUrl = viewerViewModel.getBookInfo().cover
        val mediaInfo = TtsItem(bookInfo.title, authorInfo.author, coverUrl, subtitleInfo.bookInfoRecord.savePath, false)
        // Engine 1002 uses TtsServiceController with ttsCallback (app mode). Any other engine prepares
        // TtsServiceController without a callback.
        if (engineType == 1002) {
            // The media item carries the title, author, cover and save path. Only app mode
            // receives ttsCallback.
            TtsServiceController.getInstance(viewerActivity).bindAndPlay(mediaInfo, ttsCallback)
            this.isAppTtsMode = true
        } else {
            TtsServiceController.getInstance(viewerActivity).bindAndPlay(mediaInfo, null)
            this.isAppTtsMode = false
        }
        // The panel listeners are wired only on the first entry from reading state 0, so repeated
        // calls do not stack listeners. Codes 0 to 9 map to the panel buttons, and speed up and
        // speed down share code 8.
        if (viewerState == 0) {
            viewerState = 1
            isTtsPaused = false
            binding!!.pdfviewerTtsContainer.root.visibility = View.VISIBLE
            animateTtsPanel(true)
            val textMap = this.ttsTextMap
            if (textMap == null) {
                this.ttsTextMap = HashMap()
            } else {
                textMap.clear()
            }
            binding!!.pdfviewerTtsContainer.root.setOnTouchListener(ToggleBarTouchListener(this))
            binding!!.pdfviewerTtsContainer.closeButton.setOnClickListener(PdfToolbarClickListener(this, 0))
            binding!!.pdfviewerTtsContainer.playButton.setOnClickListener(PdfToolbarClickListener(this, 1))
            binding!!.pdfviewerTtsContainer.pauseButton.setOnClickListener(PdfToolbarClickListener(this, 2))
            binding!!.pdfviewerTtsContainer.prevButton.setOnClickListener(PdfToolbarClickListener(this, 3))
            binding!!.pdfviewerTtsContainer.nextButton.setOnClickListener(PdfToolbarClickListener(this, 4))
            binding!!.pdfviewerTtsContainer.settingButton.setOnClickListener(PdfToolbarClickListener(this, 5))
            binding!!.pdfviewerTtsContainer.voiceButton.setOnClickListener(PdfToolbarClickListener(this, 6))
            binding!!.pdfviewerTtsContainer.timerButton.setOnClickListener(PdfToolbarClickListener(this, 7))
            val speedListener = PdfToolbarClickListener(this, 8)
            binding!!.pdfviewerTtsContainer.speedDownButton.setOnClickListener(speedListener)
            binding!!.pdfviewerTtsContainer.speedUpButton.setOnClickListener(speedListener)
            binding!!.pdfviewerTtsContainer.pitchButton.setOnClickListener(PdfToolbarClickListener(this, 9))
        }
    }

    /**
     * Portrait checks page currentPage + 1. Landscape also accepts page currentPage + 2 when the
     * env setting is on, except on page 0 when c_2.C() is true. Other orientations and any failure
     * return false.
     */
    fun isBookmarked(): Boolean {
        return try {
            val orientation = resources.configuration.orientation
            when (orientation) {
                1 -> bookmarkMap[(this.currentPage + 1).toString()] != null
                2 -> {
                    if (bookmarkMap[(this.currentPage + 1).toString()] == null) {
                        if (isEnvSettingOn() && this.currentPage == 0 && c_2.C()) {
                            return false
                        }
                        if (!isEnvSettingOn() || bookmarkMap[(this.currentPage + 2).toString()] == null) {
                            return false
                        }
                    }
                    true
                }
                else -> false
            }
        } catch (e: Exception) {
            false
        }
    }

    /** The eraser popup closed: the eraser button shows the mode chosen in it. */
    fun refreshView() {
        updateEraserIcon()
    }
}
