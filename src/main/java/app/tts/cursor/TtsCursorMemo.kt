package app.tts.cursor

// The reader's memo callback (app.pelronex.MemoCallback.saveMemo) that was merged into TtsCursor:
// in this role startsXPaths holds the reader activity and blocksSpecs the edited annotation. No
// TtsCursor is built in that role; kept here, out of the build.
import app.db.BookDbHolder
import app.dispatch.BookAnnotationHelper
import app.pelronex.MemoCallback
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.epubreader.readonbook.bookrender.ThemeColors

fun TtsCursor.saveMemo(memo: String?) {
    // In this role startsXPaths holds the reader activity and blocksSpecs the edited
    // annotation, while startIndex and count act as mode flags.
    val textToSpeechBookView = (startsXPaths as ReadONBookRenderActivity?)!!
    if (textToSpeechBookView.memoController?.isShowing() == true) {
        textToSpeechBookView.dismissPopup()
    }

    textToSpeechBookView.themeColors?.apply{
        val bookAnnotation = blocksSpecs as BookAnnotation?
        if (mHighlightColor == "") {
            mHighlightColor = ThemeColors.accentColor
        } else {
            val id = bookAnnotation?.backColor
            if (id != null && id.isNotEmpty() && bookAnnotation?.backColor != textToSpeechBookView.getCurEnvSettingText()) {
                mHighlightColor = bookAnnotation!!.backColor
            } else {
                mHighlightColor = textToSpeechBookView.getCurEnvSettingText()
            }
        }
    }
    // The first memo on an annotation that had none is written by ID within its chapter, and
    // nothing else runs.
    if (startIndex != 1) {
        val bookAnnotation = blocksSpecs as BookAnnotation?
        if (bookAnnotation != null && (bookAnnotation.memo == null || bookAnnotation.memo!!.isEmpty()) && !memo!!.isEmpty()) {
            val v = startsXPaths as ReadONBookRenderActivity

            synchronized((v.bookLock)) {
                v.bookCtrl.dictionaryManager.updateMemo(
                    memo,
                    bookAnnotation.chapterNo!!.toInt(),
                    (bookAnnotation.annotationId)!!, true)
            }

            return
        }
    }

    val bookAnnotation = blocksSpecs as BookAnnotation?
    if (bookAnnotation == null || bookAnnotation.memo == memo) {
        // A new annotation is stored only when both XPaths and the selected text are
        // non-empty, but pauseBook runs either way.
        if (count == 0) { //새로운 annotation 저장
            val textToSpeechBookView = (startsXPaths as ReadONBookRenderActivity)

            val textStartXPath = textToSpeechBookView.lastPosition
            val textEndXPath = textToSpeechBookView.lastEndPosition
            val selectedText = textToSpeechBookView.lastSelection

            if (textStartXPath != null && textStartXPath.isNotEmpty() &&
                textEndXPath != null && textEndXPath.isNotEmpty() &&
                selectedText != null && selectedText.isNotEmpty()) {
                val annotationOld: String?

                synchronized((textToSpeechBookView.bookLock)) {
                    annotationOld = textToSpeechBookView.bookCtrl.dictionaryManager.addAnnotation(
                        textStartXPath,
                        textToSpeechBookView.savedStartPercent, textEndXPath, textToSpeechBookView.savedEndPercent,
                        selectedText, memo, textToSpeechBookView.themeColors!!.mHighlightColor
                    )
                }
                textToSpeechBookView.bookCtrl.applyMemo(
                    null,
                    annotationOld,
                    1,
                    textToSpeechBookView.themeColors!!.mHighlightColor, textStartXPath, textEndXPath, null
                )
            }
            textToSpeechBookView.pauseBook()
        }
        return
    }

    // An empty memo clears the note by ID with chapter -1. A non-empty one goes through
    // BookAnnotationHelper, which is skipped when there is no BookDbHolder.
    if ((startIndex != 1) && (count == 1)) {
        val v = startsXPaths as ReadONBookRenderActivity

        synchronized(v.bookLock) {
            if (memo!!.isEmpty()) {
                val item = bookAnnotation
                if (item.annotationId != null) {
                    v.bookCtrl.dictionaryManager.updateMemo("", -1, item.annotationId, false)
                }
            } else {
                bookAnnotation.memo = memo
                val dbHolder = v.bookCtrl.dictionaryManager.dbHolder as BookDbHolder?
                dbHolder?.let { holder -> kotlin.run { BookAnnotationHelper.updateAnnotation(holder, bookAnnotation) } }
            }
        }
        return
    }
    // Mode 1 writes through DBHelper, moving status S to U and keeping any other status. With
    // startIndex not 1, nothing is written past this point.
    if (startIndex == 1) {
        val textToSpeechBookView = startsXPaths as ReadONBookRenderActivity
        synchronized((textToSpeechBookView.bookLock)) {
            bookAnnotation.memo = memo
            val dbHolder = textToSpeechBookView.bookCtrl.dictionaryManager.dbHolder as BookDbHolder?
            if (dbHolder != null) {
                if (bookAnnotation.statusCd == "S") {
                    bookAnnotation.statusCd = "U"
                }
                (dbHolder.dbHelper as DBHelper).updateBookAnnotation(bookAnnotation)
            }
        }
    }
}
