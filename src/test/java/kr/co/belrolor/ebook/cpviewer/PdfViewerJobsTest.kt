package kr.co.belrolor.ebook.cpviewer

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.graphics.Color
import android.view.View
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewConfiguration
import kr.co.belrolor.ebook.cpviewer.databinding.PopupTapeSettingBinding
import java.io.File
import java.time.Duration
import app.book.query.BookInfoBundle
import app.book.query.findBookInfo
import audio.AudioHelper
import kr.co.belrolor.ebook.audiobook.writeWav
import kr.co.belrolor.ebook.play.AudioService
import kr.co.belrolor.ebook.cpviewer.adapter.BindingViewHolder
import kr.co.belrolor.ebook.cpviewer.adapter.QueueViewHolder
import kr.co.belrolor.ebook.cpviewer.dialog.CommonListDialogFragment
import kr.co.belrolor.ebook.cpviewer.dialog.PelroNexFragment
import kr.co.belrolor.ebook.cpviewer.dialog.SettingDialogFragment
import kr.co.belrolor.lib.widget.ButtonHeader
import kr.co.belrolor.ebook.ColorPickerDialog
import kr.co.belrolor.ebook.cpviewer.adapter.ItemViewHolder
import kr.co.belrolor.ebook.tts.TTSService
import app.binding.PlayerBinding
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import kr.co.belrolor.ebook.cpviewer.ViewerBooks.touch
import kr.co.belrolor.ebook.cpviewer.ViewerBooks.waitFor
import kr.co.belrolor.ebook.ui.main.Finger
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowDialog
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TtsTimerDialog
import org.robolectric.shadows.util.DataSource

/** The jobs of the PDF viewer on a user's own PDF: turning pages, search, pen and highlight. */
@RunWith(RobolectricTestRunner::class)
class PdfViewerJobsTest {
    /** A user PDF of three pages, one line of text each and an outline entry for each, open in the viewer. */
    private fun openPdf(): CremaPDFMainFragment {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "ebook/Sea.pdf").apply { parentFile!!.mkdirs() }
        PDDocument().use { pd ->
            listOf("The calm sea", "A storm at night", "The sea again").forEach { line ->
                val page = PDPage().also { pd.addPage(it) }
                PDPageContentStream(pd, page).use {
                    it.beginText(); it.setFont(PDType1Font(Standard14Fonts.FontName.HELVETICA), 24f)
                    it.newLineAtOffset(72f, 700f); it.showText(line); it.endText()
                }
                pd.documentCatalog.documentOutline = (pd.documentCatalog.documentOutline ?: PDDocumentOutline()).apply {
                    addLast(PDOutlineItem().apply { title = line; destination = PDPageFitDestination().apply { setPage(page) } })
                }
            }
            pd.save(file)
        }
        // The drawings database outlives a test: the book starts with none.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).forceDelete_BookAnnotationAndBookDrawing_All("S1")
        return show(ViewerBooks.userBook("S1", "PDF", file))
    }

    /** The viewer opened from the shelf on [book], once its saved drawings are on the pages. */
    private fun show(book: BookInfoBundle): CremaPDFMainFragment {
        val viewer = ViewerBooks.open(book)
        waitFor { (viewer.currentFragment as? CremaPDFMainFragment)?.pdfDocument != null }
        val fragment = viewer.currentFragment as CremaPDFMainFragment
        waitFor { fragment.pdfViewModel.annotationChanges.value == 0 }
        return fragment
    }

    /** A tap at the page's centre opens the viewer's menu; [button] of the menu is pressed. */
    private fun menu(fragment: CremaPDFMainFragment, button: Int) {
        val view = fragment.binding!!.pdfLayoutViewRadaee
        touch(view, view.width / 2f, view.height / 2f)
        Finger.tap(fragment.menuDialog!!.requireView().findViewById<View>(button))
    }

    /** The list dialog (search results, contents) that a menu button opened. */
    private fun listDialog(fragment: CremaPDFMainFragment): CommonListDialogFragment {
        waitFor { fragment.childFragmentManager.findFragmentByTag("CommonListDialogFragment")?.view != null }
        return fragment.childFragmentManager.findFragmentByTag("CommonListDialogFragment") as CommonListDialogFragment
    }

    @Test
    fun pagesTurnWithTapsAtTheEdges() {
        val fragment = openPdf()
        val view = fragment.binding!!.pdfLayoutViewRadaee
        assertEquals(0, view.PDFGetCurrPage())
        touch(view, view.width - 10f, view.height / 2f)
        assertEquals(1, view.PDFGetCurrPage())
        assertEquals(1, fragment.currentPage)
        touch(view, view.width - 10f, view.height / 2f)
        touch(view, 10f, view.height / 2f)
        assertEquals(1, fragment.currentPage)
        assertEquals(1, fragment.viewerViewModel.getBookInfo().syncRecordState.chapterNo)

        // Right to left: the button offers the way back, and a tap at the left edge turns forward.
        menu(fragment, R.id.viewer_inverse_btn)
        val inverse = fragment.menuDialog!!.requireView().findViewById<ButtonHeader>(R.id.viewer_inverse_btn)
        assertEquals(fragment.getString(R.string.viewerTopmenu_inverseOff), inverse.binding.titleText.text.toString())
        // Only the icon turns; the word reads.
        assertEquals(listOf(1f, -1f), listOf(inverse.scaleX, inverse.binding.icon.scaleX))
        touch(view, 10f, view.height / 2f)
        assertEquals(2, fragment.currentPage)

        // The settings' scroll switch lays the pages out again as the settings close.
        menu(fragment, R.id.viewer_setting_btn)
        waitFor { fragment.childFragmentManager.fragments.any { it is SettingDialogFragment && it.view != null } }
        val settings = fragment.childFragmentManager.fragments.first { it is SettingDialogFragment } as SettingDialogFragment
        settings.binding.scrollView.scrollTo(0, settings.binding.scroll.parent.let { it as View }.top)
        Finger.tap(settings.binding.scroll.binding.toggle)
        Finger.tap(settings.binding.themeSelector.headerButton)
        assertEquals(0, view.getStyle())

        // The close arrow closes the book on any page.
        menu(fragment, R.id.viewer_pre_btn)
        assertTrue(fragment.viewerActivity.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the swatches are drawn
    fun twoPagesSidewaysShowOnePageUprightAndTwoWhenTurned() {
        val fragment = openPdf()
        val view = fragment.binding!!.pdfLayoutViewRadaee
        // "Two pages side by side, sideways" switched on in the settings, held upright.
        menu(fragment, R.id.viewer_setting_btn)
        waitFor { fragment.childFragmentManager.fragments.any { it is SettingDialogFragment && it.view != null } }
        val settings = fragment.childFragmentManager.fragments.first { it is SettingDialogFragment } as SettingDialogFragment
        // The page colours' swatches (all but Custom) as drawn: each its own colour, none the chosen one's ring.
        val fills = settings.colorBtns.filter { it.tag != "default" }.map { b -> Bitmap.createBitmap(b.width, b.height, Bitmap.Config.ARGB_8888).also { b.draw(Canvas(it)) }.getPixel(b.width / 2, b.height / 4) }
        assertEquals(8, (fills + settings.requireContext().getColor(R.color.back_light_blue)).toSet().size)
        settings.binding.scrollView.scrollTo(0, (settings.binding.landTwo.parent as View).top)
        Finger.tap(settings.binding.landTwo.binding.toggle)
        Finger.tap(settings.binding.themeSelector.headerButton)
        // Upright one page (the dual layout's single page), a right-edge tap turns one page.
        touch(view, view.width - 10f, view.height / 2f)
        assertEquals(listOf(6, 1), listOf(view.getStyle(), fragment.currentPage))
        // Turned sideways: two pages, the menu names both.
        RuntimeEnvironment.setQualifiers("+land")
        ViewerBooks.window.configurationChange(RuntimeEnvironment.getApplication().resources.configuration)
        touch(view, view.width / 2f, view.height / 2f)
        assertEquals(listOf(6, "2-3 / 3"), listOf(view.getStyle(), fragment.menuDialog!!.requireView().findViewById<android.widget.TextView>(R.id.viewer_text_title).text.toString()))
    }

    /** The settings' Custom page colour opens the colour picker: a finger picks on its colour wheel, then on its brightness bar. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun customPageColourOpensThePicker() {
        val fragment = openPdf()
        menu(fragment, R.id.viewer_setting_btn)
        waitFor { fragment.childFragmentManager.fragments.any { it is SettingDialogFragment && it.view != null } }
        val settings = fragment.childFragmentManager.fragments.first { it is SettingDialogFragment } as SettingDialogFragment
        Finger.scrollAndTap(settings.binding.pageColorDefault)
        val picker = { fragment.viewerActivity.supportFragmentManager.fragments.filterIsInstance<kr.co.belrolor.lib.viewer.layout.ColorPickerDialogFragment>().singleOrNull() }
        waitFor { picker()?.view != null }
        assertTrue(picker()!!.binding.colorInput.colorView.run { isShown && pickerBitmap != null })
        Finger.tap(picker()!!.binding.colorInput.colorView)
        val hsv = FloatArray(3).also { Color.colorToHSV(picker()!!.currentColor, it) }
        // The bar's middle is the wheel's colour at full brightness.
        Finger.tap(picker()!!.binding.colorInput.brightnessView)
        assertEquals(Color.HSVToColor(hsv.also { it[2] = 1f }), picker()!!.currentColor)
    }

    @Test
    fun searchFindsTheWordAndGoesToItsPage() {
        val fragment = openPdf()
        val view = fragment.binding!!.pdfLayoutViewRadaee
        menu(fragment, R.id.viewer_search_btn)
        val search = listDialog(fragment)
        search.listBinding.searchEdit.setText("SEA")
        Finger.tap(search.listBinding.rightButton)
        waitFor { search.mSearchListAdapter.itemCount == 2 }
        val list = search.listBinding.recyclerView
        val row = (list.findViewHolderForAdapterPosition(1) as BindingViewHolder).binding
        assertEquals("3p", row.titleText.text.toString())
        assertEquals("The sea again", row.pageText.text.toString())
        Finger.tap(row.contentLayout)
        waitFor { view.PDFGetCurrPage() == 2 }
    }

    /** Dark mode switched while the Custom page colour's picker is open: the viewer is made again, and the picker, its caller gone, closes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun colourPickerClosesWhenDarkModeMakesTheViewerAgain() {
        kr.co.belrolor.ebook.tts.TtsServiceController.instance = null // a new app starts with none (an earlier test's kept its service)
        val fragment = openPdf()
        menu(fragment, R.id.viewer_setting_btn)
        waitFor { fragment.childFragmentManager.fragments.any { it is SettingDialogFragment && it.view != null } }
        Finger.scrollAndTap((fragment.childFragmentManager.fragments.first { it is SettingDialogFragment } as SettingDialogFragment).binding.pageColorDefault)
        val pickers = { f: List<androidx.fragment.app.Fragment> -> f.filterIsInstance<kr.co.belrolor.lib.viewer.layout.ColorPickerDialogFragment>() }
        waitFor { pickers(fragment.viewerActivity.supportFragmentManager.fragments).any { it.isShowing() } }
        RuntimeEnvironment.setQualifiers("+night")
        val again = ViewerBooks.window.configurationChange(RuntimeEnvironment.getApplication().resources.configuration).get()
        waitFor { (again.currentFragment as? CremaPDFMainFragment)?.pdfDocument != null }
        assertTrue(pickers(again.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }).isEmpty())
    }

    /** The Custom page colour's picker lies at the window's foot: a tap on the page above it closes it. */
    @Test
    fun aTapAboveTheColourPickerClosesIt() {
        val fragment = openPdf()
        menu(fragment, R.id.viewer_setting_btn)
        waitFor { fragment.childFragmentManager.fragments.any { it is SettingDialogFragment && it.view != null } }
        Finger.scrollAndTap((fragment.childFragmentManager.fragments.first { it is SettingDialogFragment } as SettingDialogFragment).binding.pageColorDefault)
        val picker = { fragment.viewerActivity.supportFragmentManager.fragments.filterIsInstance<kr.co.belrolor.lib.viewer.layout.ColorPickerDialogFragment>().singleOrNull() }
        waitFor { picker()?.view != null }
        val window = picker()!!.dialog!!.window!!.decorView
        touch(window, window.width / 2f, 10f)
        waitFor { picker() == null }
    }

    @Test
    fun tableOfContentsListsTheOutlineAndGoesToAnEntry() {
        val fragment = openPdf()
        val view = fragment.binding!!.pdfLayoutViewRadaee
        menu(fragment, R.id.viewer_toc_btn)
        val toc = listDialog(fragment)
        val list = toc.listBinding.recyclerView
        waitFor { list.childCount == 3 }
        val last = list.findViewHolderForAdapterPosition(2) as QueueViewHolder
        assertEquals("The sea again", last.binding.textTitle.text.toString())
        assertEquals("3p", last.binding.textPage.text.toString())
        Finger.tap(last.binding.contentLayout)
        waitFor { view.PDFGetCurrPage() == 2 }
        // The contents close by their close button.
        menu(fragment, R.id.viewer_toc_btn)
        Finger.tap(listDialog(fragment).listBinding.header)
        waitFor { fragment.childFragmentManager.findFragmentByTag("CommonListDialogFragment") == null }
    }

    @Test
    fun penStrokeIsUndoneRedoneSavedAndListed() {
        val fragment = openPdf()
        val view = fragment.binding!!.pdfLayoutViewRadaee
        val pen = fragment.binding!!.viewerViewSubPen
        val ebookId = fragment.viewerViewModel.getBookInfo().bookInfoRecord.ebookId
        menu(fragment, R.id.viewer_penmode_btn)
        waitFor { pen.root.visibility == View.VISIBLE }

        touch(view, 100f, 100f, 140f, 130f, 180f, 110f)
        assertEquals(1, view.inkManager.allData.size)
        // A fresh install's pen draws black, seen on the white page.
        assertEquals(Color.BLACK, fragment.pdfDocument!!.GetPage(0).GetAnnot(0).GetStrokeColor())
        assertEquals(1, fragment.pdfDocument!!.GetPage(0).GetAnnotCount())
        Finger.tap(pen.viewerIbtSubPenUNDO)
        assertEquals(0, fragment.pdfDocument!!.GetPage(0).GetAnnotCount())
        waitFor { pen.viewerIbtSubPenREDO.isEnabled }
        Finger.tap(pen.viewerIbtSubPenREDO)
        assertEquals(1, fragment.pdfDocument!!.GetPage(0).GetAnnotCount())
        // The pen's colour and the picker of others are pressed.
        Finger.tap(fragment.toolbarBinding!!.colorGroup.getChildAt(0))
        assertEquals(0, fragment.toolbarBinding!!.colorGroup.getCheckedIndex())
        Finger.tap(fragment.toolbarBinding!!.colorPickerButton)
        // Its worded header takes the colour and closes it.
        Finger.tap((fragment.childFragmentManager.findFragmentByTag(ColorPickerDialog::class.java.name) as ColorPickerDialog).binding.header)
        assertEquals(null, fragment.childFragmentManager.findFragmentByTag(ColorPickerDialog::class.java.name))

        // Leaving the pen mode saves the stroke; the page's drawings list it, and a reopen draws it again.
        Finger.tap(pen.viewerIbtSubPenClose)
        val saved = fragment.viewerActivity.dbHelper.selectBookDrawingListByPage(ebookId, "0")
        assertEquals(1, saved.size)
        assertEquals(listOf(saved[0].annotationId), fragment.touchListener.getAnnotationInkId(0).map { it!!.annotationId })
        val again = show(findBookInfo(fragment.viewerViewModel.getBookInfo().bookInfoRecord.uid)!!)
        again.binding!!.pdfLayoutViewRadaee.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        waitFor { again.pdfDocument!!.GetPage(0).GetAnnotCount() == 1 }
    }

    @Test
    fun tapeIsSavedReadByThePenModeAndKeptOnReopen() {
        val fragment = openPdf()
        val view = fragment.binding!!.pdfLayoutViewRadaee
        menu(fragment, R.id.viewer_penmode_btn)
        Finger.tap(fragment.toolbarBinding!!.tapeButton)
        touch(view, 100f, 100f, 150f, 100f, 200f, 100f)
        // Erased and put back by the undo, the tape is saved again.
        Finger.tap(fragment.toolbarBinding!!.eraserButton)
        touch(view, 150f, 100f, 150f, 100f)
        assertEquals(0, fragment.pdfDocument!!.GetPage(0).GetAnnotCount())
        waitFor { fragment.binding!!.viewerViewSubPen.viewerIbtSubPenUNDO.isEnabled }
        Finger.tap(fragment.binding!!.viewerViewSubPen.viewerIbtSubPenUNDO)
        Finger.tap(fragment.binding!!.viewerViewSubPen.viewerIbtSubPenClose)
        assertEquals(1, fragment.pdfDocument!!.GetPage(0).GetAnnotCount())

        // The pen mode reads the page's saved drawings, the tape among them; a reopen puts it back on the page.
        menu(fragment, R.id.viewer_penmode_btn)
        assertEquals(1, view.inkManager.allData.size)
        val again = show(findBookInfo(fragment.viewerViewModel.getBookInfo().bookInfoRecord.uid)!!)
        assertEquals(1, again.pdfDocument!!.GetPage(0).GetAnnotCount())
    }

    /** A finger held on the pen toolbar's tape button opens the tape settings popup. */
    private fun tapeSettings(fragment: CremaPDFMainFragment): PopupTapeSettingBinding {
        val button = fragment.toolbarBinding!!.tapeButton
        val xy = IntArray(2).also { button.getLocationInWindow(it) }
        val (x, y, t) = Triple(xy[0] + button.width / 2f, xy[1] + button.height / 2f, SystemClock.uptimeMillis())
        button.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        button.rootView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
        return PopupTapeSettingBinding.bind(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)
    }

    @Test
    fun tapeSettingsShowTheHorizontalLockAsLastSet() {
        val fragment = openPdf()
        menu(fragment, R.id.viewer_penmode_btn)
        // The tape settings' horizontal-lock switch.
        fun lock() = tapeSettings(fragment).setItemHorizontalLock.binding.toggle
        val first = lock()
        val locked = first.isChecked
        Finger.tap(first)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.dismiss()
        // Opened again, the settings show the switch as the finger left it.
        assertEquals(!locked, lock().isChecked)
    }

    @Test
    fun theTapeWidthChosenInItsSettingsIsTheNextTapesWidth() {
        val fragment = openPdf()
        val view = fragment.binding!!.pdfLayoutViewRadaee
        menu(fragment, R.id.viewer_penmode_btn)
        // The tape settings: Medium is chosen until another is pressed.
        val widths = tapeSettings(fragment).radioStrokeWidth
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertEquals(1, widths.getCheckedIndex())
        Finger.tap(widths.getChildAt(2)) // Thick
        popup.dismiss()
        // The tape drawn next (the held button chose the tape too) is the thickest, 30 dp.
        touch(view, 100f, 100f, 150f, 100f, 200f, 100f)
        assertEquals(30f * view.resources.displayMetrics.density, view.inkManager.allData.values.single().tapeLineData.canvasSize)
    }

    @Test
    fun soundOfThePagePlaysAndATapOnItsNotificationReturnsToTheBook() {
        val fragment = openPdf()
        val app = RuntimeEnvironment.getApplication()
        val sound = File(app.filesDir, "ebook/bell.wav").apply { writeWav(this, 3000) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.path), ShadowMediaPlayer.MediaInfo(3000, 0))
        val service = Robolectric.buildService(AudioService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioService::class.java), service.binder)
        AudioHelper.release()
        // The engine reports a sound annotation of the page tapped.
        fragment.touchListener.OnPDFOpenSound(null, sound.path)
        waitFor { service.mediaPlayer!!.isPlaying }

        shadowOf(app).clearNextStartedActivities()
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(20170424).contentIntent.send()
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(fragment.viewerViewModel.getBookInfo().bookInfoRecord.uid, tap.getStringExtra("content_uuid"))
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, tap.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    }

    @Test
    fun brightnessDialogAndReadAloudBarAreLaidOutAndAct() {
        val fragment = openPdf()
        // A fresh install's page keeps its colours: the levels' defaults leave the filter at 0.
        fun levels(f: CremaPDFMainFragment) = f.brightnessContrastFilter!!.let { listOf(it.brightness, it.contrast) }
        assertEquals(listOf(0f, 0f), levels(fragment))
        val page = fragment.binding!!.pdfLayoutViewRadaee
        touch(page, page.width / 2f, page.height / 2f)
        val menuView = fragment.menuDialog!!.requireView()
        assertEquals("Contrast", menuView.findViewById<ButtonHeader>(R.id.viewer_correction_btn).binding.titleText.text.toString())
        Finger.tap(menuView.findViewById(R.id.viewer_correction_btn))
        // The presets set the titled bars: Corrected, then Original; Close closes the dialog.
        waitFor { fragment.correctionDialog?.view != null }
        val correction = fragment.correctionDialog!!.binding as PlayerBinding
        // The greyscale row says what it does.
        assertEquals("Show the page in greyscale", correction.settingItem.binding.tertiaryText.text.toString())
        Finger.tap(correction.settingItem.binding.toggle)
        assertTrue(fragment.brightnessContrastFilter!!.grayscale)
        Finger.tap(correction.controlsLayout)
        assertEquals(listOf(7, 2), listOf(correction.seekBar.progress, correction.volumeBar.progress))
        Finger.tap(correction.timeText)
        assertEquals(listOf(4, 8), listOf(correction.seekBar.progress, correction.volumeBar.progress))
        // Brightness 13 and Contrast 3 by finger: Brightness moves the filter's offset (its "contrast"), Contrast its scale.
        for ((bar, level) in listOf(correction.seekBar to 13, correction.volumeBar to 3)) IntArray(2).also { bar.getLocationInWindow(it) }.let { touch(bar.rootView, it[0] + bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * level / 14f, it[1] + bar.height / 2f) }
        assertEquals(listOf(0.1f, 0.6f), levels(fragment))
        Finger.tap(correction.buttonHeader)
        waitFor { !fragment.correctionDialog!!.isShowing() }
        // The next tap on the page comes after the double-tap time, as a finger's does.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getDoubleTapTimeout().toLong(), java.util.concurrent.TimeUnit.MILLISECONDS)

        // Read-aloud: its bar at the page's foot pauses and plays by finger.
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(TTSService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TTSService::class.java), service.onBind(null))
        menu(fragment, R.id.viewer_tts_btn)
        val bar = fragment.binding!!.pdfviewerTtsContainer
        waitFor { bar.pauseButton.isShown }
        Finger.tap(bar.pauseButton)
        assertTrue(fragment.isTtsPaused)
        Finger.tap(bar.playButton)
        assertEquals(false, fragment.isTtsPaused)
        // The bar's timer button opens the timer; the back key closes it without a crash.
        Finger.tap(bar.speedDownButton)
        waitFor { ShadowDialog.getShownDialogs().any { it is TtsTimerDialog } }
        ShadowDialog.getShownDialogs().filterIsInstance<TtsTimerDialog>().last().let { it.onBackPressed(); waitFor { !it.isShowing } }

        // A reopen keeps the levels set: the page's filter and the dialog's bars.
        val again = show(findBookInfo(fragment.viewerViewModel.getBookInfo().bookInfoRecord.uid)!!)
        assertEquals(listOf(0.1f, 0.6f), levels(again))
        menu(again, R.id.viewer_correction_btn)
        waitFor { again.correctionDialog?.view != null }
        assertEquals(listOf(13, 3), (again.correctionDialog!!.binding as PlayerBinding).let { listOf(it.seekBar.progress, it.volumeBar.progress) })
    }

    /** Dark mode switched while the contrast dialog is open: the viewer is made again, and the dialog, its caller gone, closes. */
    @Test
    fun contrastDialogClosesWhenDarkModeMakesTheViewerAgain() {
        kr.co.belrolor.ebook.tts.TtsServiceController.instance = null // a new app starts with none (an earlier test's kept its service)
        val fragment = openPdf()
        menu(fragment, R.id.viewer_correction_btn)
        waitFor { fragment.correctionDialog?.isShowing() == true }
        RuntimeEnvironment.setQualifiers("+night")
        val again = ViewerBooks.window.configurationChange(RuntimeEnvironment.getApplication().resources.configuration).get()
        waitFor { (again.currentFragment as? CremaPDFMainFragment)?.pdfDocument != null }
        assertTrue(again.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }
            .none { it is kr.co.belrolor.ebook.cpviewer.dialog.CorrectionDialogFragment })
    }

    @Test
    fun highlightIsSavedListedAndDeleted() {
        val fragment = openPdf()
        val view = fragment.binding!!.pdfLayoutViewRadaee
        val db = fragment.viewerActivity.dbHelper
        val ebookId = fragment.viewerViewModel.getBookInfo().bookInfoRecord.ebookId
        // With the highlight tool, a drag over "calm" on the first line (PDF points, baseline 700) opens its menu.
        fun selectCalm(): View {
            val page = view.m_layout.vGetPage(0)
            val y = page.GetVY(708f) - view.m_layout.vGetY()
            val x1 = page.GetVX(122f) - view.m_layout.vGetX()
            val x2 = page.GetVX(168f) - view.m_layout.vGetX()
            touch(view, x1, y, x2, y, x2, y)
            return fragment.touchListener.contextMenuPopup!!.contentView
        }
        menu(fragment, R.id.viewer_penmode_btn)
        Finger.tap(fragment.toolbarBinding!!.highlightButton)
        Finger.tap(selectCalm().findViewById<View>(R.id.pdf_contextmenu_button_set_highlight_bt))
        val saved = db.selectBookAnnotationList(ebookId, false)
        assertEquals(listOf("calm"), saved.map { it.selectedText })

        Finger.tap(fragment.binding!!.viewerViewSubPen.viewerIbtSubPenClose)
        menu(fragment, R.id.viewer_pelronex_btn)
        waitFor { fragment.childFragmentManager.fragments.any { it is PelroNexFragment && it.view != null } }
        val notes = fragment.childFragmentManager.fragments.first { it is PelroNexFragment } as PelroNexFragment
        assertEquals(listOf("calm"), (notes.viewModel.state.value as List<*>).drop(1).map { (it as BookAnnotation).selectedText })
        assertEquals(listOf("Reader's notes", "Edit"), listOf(notes.binding.emptyText.text.toString(), notes.binding.button.text.toString()))
        // Go to page on the note's row closes the list on the note's page.
        val row = (notes.binding.recyclerView.findViewHolderForAdapterPosition(1) as ItemViewHolder).binding.infoPanel
        Finger.scrollAndTap(row.deleteButton)
        waitFor { fragment.childFragmentManager.fragments.none { it is PelroNexFragment } }

        menu(fragment, R.id.viewer_penmode_btn)
        Finger.tap(fragment.toolbarBinding!!.highlightButton)
        Finger.tap(selectCalm().findViewById<View>(R.id.pdf_contextmenu_button_set_del_bt))
        assertEquals(0, db.selectBookAnnotationList(ebookId, false).size)

        // A bookmark's row offers no Share (it has no passage to share).
        Finger.tap(fragment.binding!!.viewerViewSubPen.viewerIbtSubPenClose)
        menu(fragment, R.id.viewer_bookmark_btn)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the next tap is no double tap
        menu(fragment, R.id.viewer_pelronex_btn)
        waitFor { fragment.childFragmentManager.fragments.any { it is PelroNexFragment && it.view != null } }
        val bookmark = ((fragment.childFragmentManager.fragments.first { it is PelroNexFragment } as PelroNexFragment).binding.recyclerView.findViewHolderForAdapterPosition(1) as ItemViewHolder).binding.infoPanel
        assertEquals(listOf(true, false), listOf(bookmark.deleteButton.isShown, bookmark.menuButton.isShown))
    }

    /** Dark mode switched while the reader's notes are open: the viewer is made again, and the list, its caller gone, closes. */
    @Test
    fun notesListClosesWhenDarkModeMakesTheViewerAgain() {
        kr.co.belrolor.ebook.tts.TtsServiceController.instance = null // a new app starts with none (an earlier test's kept its service)
        val fragment = openPdf()
        menu(fragment, R.id.viewer_pelronex_btn)
        waitFor { fragment.childFragmentManager.fragments.any { it is PelroNexFragment && it.view != null } }
        RuntimeEnvironment.setQualifiers("+night")
        val again = ViewerBooks.window.configurationChange(RuntimeEnvironment.getApplication().resources.configuration).get()
        waitFor { (again.currentFragment as? CremaPDFMainFragment)?.pdfDocument != null }
        assertTrue(again.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }.none { it is PelroNexFragment })
    }

    @Test
    fun highlightOnTheSecondPageIsSavedWithItsPlaceInTheBook() {
        val fragment = openPdf()
        val view = fragment.binding!!.pdfLayoutViewRadaee
        touch(view, view.width - 10f, view.height / 2f)
        menu(fragment, R.id.viewer_penmode_btn)
        Finger.tap(fragment.toolbarBinding!!.highlightButton)
        // A drag over "storm" on the second page's line.
        val page = view.m_layout.vGetPage(1)
        val y = page.GetVY(708f) - view.m_layout.vGetY()
        touch(view, page.GetVX(98f) - view.m_layout.vGetX(), y, page.GetVX(150f) - view.m_layout.vGetX(), y,
            page.GetVX(150f) - view.m_layout.vGetX(), y)
        Finger.tap(fragment.touchListener.contextMenuPopup!!.contentView.findViewById<View>(R.id.pdf_contextmenu_button_set_highlight_bt))
        val saved = fragment.viewerActivity.dbHelper.selectBookAnnotationList(fragment.viewerViewModel.getBookInfo().bookInfoRecord.ebookId, false)
        // Page 2 of 3 starts a third of the way in.
        assertEquals(listOf("storm" to "33"), saved.map { it.selectedText to it.pagePercent })
    }
}
