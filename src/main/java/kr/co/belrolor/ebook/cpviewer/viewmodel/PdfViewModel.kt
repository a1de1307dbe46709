/*
 * Holds PDF viewer state for a Radaee Document and runs loading and tape-annotation work on it.
 * The public loaders launch their bodies on Dispatchers.IO in viewModelScope, so that work is
 * cancelled when the ViewModel is cleared. Tape drawings are read from DBHelper grouped by page
 * number. addTapeAnnotations opens each page and passes every drawing to the companion's
 * addTapeAnnotation, which parses two endpoints and adds a named line annotation; it then closes
 * the page.
 */
package kr.co.belrolor.ebook.cpviewer.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.book.query.BookInfoBundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookDrawing
import com.radaee.pdf.Document
import com.radaee.pdf.Page
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.background.CommonUtils

class PdfViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The application context is kept rather than an Activity context, so the ViewModel holds
     * nothing tied to one screen's lifecycle.
     */
    private val appContext: Context = getApplication<Application>().applicationContext
    val context: Context get() = appContext

    val pageChanges = MutableLiveData<Any?>()
    val annotationChanges = MutableLiveData<Any?>()
    val drawingsLoaded = MutableLiveData<Any?>()

    val tapeHiddenState = MutableLiveData<Any?>()
    /**
     * This is the same LiveData object as tapeHiddenState, not a copy, so observers of either name
     * see the same values.
     */
    val tapeHidden = tapeHiddenState

    val loadState = MutableLiveData<Any?>()
    /**
     * Alias of loadState: both names refer to one object.
     */
    val loadStatus = loadState

    /**
     * Starts at -1, and no shown code assigns it.
     */
    var currentPage: Int = -1

    fun loadInit(browsingType: String?, document: Document, bookInfoBundle: BookInfoBundle?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null browsingType becomes an empty string, but a null bookInfoBundle ends the
            // coroutine before loadInitBody runs.
            loadInitBody(browsingType ?: "", document, bookInfoBundle ?: return@launch)
        }
    }

    fun loadAladinAnnotation(
        bookInfoBundle: BookInfoBundle?,
        document: Document,
        pageNum: Int,
        offsetMap: HashMap<Int, ArrayList<String>>?,
        xmlMap: Set<String>
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Without a bookInfoBundle nothing is loaded; the other arguments pass through
            // unchanged, and offsetMap may still be null.
            loadAladinAnnotationBody(bookInfoBundle ?: return@launch, document, pageNum, offsetMap, xmlMap)
        }
    }

    /**
     * Runs synchronously on the caller's thread, including the database read and all page edits.
     */
    fun addTapeAnnotations(ebookId: String, pdfDocument: Document) {
        val context = appContext
        // The hidden flag is read once and applied to every drawing on every page.
        val tapeDrawingHidden = CommonUtils.loadFlag("KEY_PDF_TAPE_HIDDEN")
        val tapeMap: HashMap<Int, ArrayList<BookDrawing>> =
            DBHelper.getInstance(context).selectBookDrawingTapeAll(ebookId)
        for (entry in tapeMap.entries) {
            val pageNo = entry.key
            val highlights = entry.value
            val page = pdfDocument.GetPage(pageNo!!)
            // ObjsStart is called before any annotation is added to the page, and Close releases
            // the page once all of that page's drawings are done.
            page.ObjsStart()
            for (bookDrawing in highlights) {
                addTapeAnnotation(page, tapeDrawingHidden, bookDrawing)
            }
            page.Close()
        }
    }

    companion object {

        /**
         * Returns the savePath's parent directory plus /pressDrawing/, so a savePath of
         * a/b/book.pdf gives a/b/pressDrawing/; mkdir creates only that last folder if it is
         * missing.
         */
        fun getPressDrawingPath(bookInfoBundle: BookInfoBundle): String {
            val line =
                File(bookInfoBundle.bookInfoRecord.savePath).parentFile.absolutePath + "/pressDrawing/"
            if (!File(line).exists()) File(line).mkdir()
            return line
        }

        /**
         * Endpoints come from the JSON in data, or from decoded strokes when data is empty. Either
         * source must parse to exactly two points of two floats. For example, [[10,20],[110,20]]
         * gives a line from (10,20) to (110,20), drawn with bookDrawing.width. Any parse or
         * library exception is swallowed, which leaves the page unchanged for that drawing.
         */
        internal fun addTapeAnnotation(page: Page, tapeHidden: Boolean, bookDrawing: BookDrawing) {
            if (tapeHidden) {
                bookDrawing.annotationId
            } else {
                try {
                    val color = if (tapeHidden) CommonUtils.applyAlpha(bookDrawing.color, 21) else bookDrawing.color
                    val withinBounds: Array<FloatArray> = if (!TextUtils.isEmpty(bookDrawing.data)) {
                        Gson().fromJson(bookDrawing.data, TypeToken.get(Array<FloatArray>::class.java))
                    } else {
                        val strokesXML = CommonUtils.decodeStrokes(bookDrawing.strokes)
                        Gson().fromJson(strokesXML, TypeToken.get(Array<FloatArray>::class.java))!!
                    }
                    if (withinBounds.size == 2 && withinBounds[0].size == 2 && withinBounds[1].size == 2) {
                        val beforeTapeMarkerCount = page.GetAnnotCount()
                        val isAdded = page.AddAnnotLine(
                            withinBounds[0],
                            withinBounds[1],
                            0,
                            0,
                            bookDrawing.width.toFloat(),
                            color,
                            color
                        )
                        // The annotation count must grow, so that the last annotation is the new
                        // one. Only then is it named alTapeHead_ plus the annotation id, for
                        // example alTapeHead_42.
                        if (isAdded && beforeTapeMarkerCount < page.GetAnnotCount()) {
                            page.GetAnnot(page.GetAnnotCount() - 1)?.SetName("alTapeHead_" + bookDrawing.annotationId)
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }

        /**
         * Launches on the given model's scope. The body receives deleteAll before tapeHidden, and
         * it gets the inverse of refresh, so the default refresh=false passes true.
         */
        fun updateTapeHiddenDelete(
            model: PdfViewModel,
            ebookId: String,
            document: Document,
            tapeHidden: Boolean,
            deleteAll: Boolean = false,
            refresh: Boolean = false
        ) {
            model.viewModelScope.launch(Dispatchers.IO) {
                model.updateTapeHiddenDeleteBody(ebookId, document, deleteAll, tapeHidden, !refresh)
            }
        }
    }
}
