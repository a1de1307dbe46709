/*
 * Rebuilds one PDF page's stored drawings from the database as page annotations, then strips the
 * annotations queued for removal on that page. Each record becomes a bitmap stamp, a tape
 * annotation or ink strokes, chosen by its type. Each one is named with its annotation id, so a
 * later pass finds it and does not add it twice. A synchronized claim on currentPage keeps two
 * calls from rebuilding the same page at once, and the claim is released after the loop. The page
 * handle opened here is closed at the end, and tapeHiddenState is posted when anything changed.
 */
package kr.co.belrolor.ebook.cpviewer.viewmodel

import android.graphics.BitmapFactory
import app.book.query.BookInfoBundle
import com.google.gson.Gson
import com.garvirio.crema.module.db.DBHelper
import com.radaee.pdf.Document
import kr.co.belrolor.ebook.cpviewer.viewmodel.PdfViewModel.Companion.addTapeAnnotation
import kr.co.belrolor.ebook.cpviewer.viewmodel.PdfViewModel.Companion.getPressDrawingPath
import com.radaee.pdf.Ink
import com.radaee.pdf.Page
import app.background.CommonUtils
import com.google.gson.reflect.TypeToken
import java.io.File

/**
 * skipIds lists annotation ids to leave untouched; ht maps page numbers to annotation names to
 * remove, and the entry for pageNum is used up here.
 */
internal fun PdfViewModel.loadAladinAnnotationBody(
    bookBundle: BookInfoBundle, page: Document, pageNum: Int, ht: HashMap<Int, ArrayList<String>>?, skipIds: Set<String>
) {
    var isModify = false
    var apage: Page? = null
    val i = DBHelper.getInstance(context).selectBookDrawingListByPage(bookBundle.bookInfoRecord.ebookId, "" + pageNum)
    // The page is claimed only when it has drawings and currentPage is not already pageNum; a
    // second call for the same page while the first is running gets false and skips the rebuild.
    val claimed = i.isNotEmpty() && synchronized(this) {
        (currentPage != pageNum).also { if (it) currentPage = pageNum }
    }
    if (claimed) {
        val pdfPage = page.GetPage(pageNum)
        apage = pdfPage
        if (pdfPage != null) {
            val isHiddenTape = CommonUtils.getPrefBoolean("KEY_PDF_TAPE_HIDDEN")
            i.forEach {
                val name = it.annotationId
                if (skipIds.contains(name)) {
                    return@forEach
                }
                val pdfPage1 =
                    pdfPage.GetAnnotByName((if (it.getType() == 1004) "alTapeHead_" else "") + it.annotationId)
                if (pdfPage1 == null) { //페이지 재사용시 예외 처리.
                    pdfPage.ObjsStart()
                    // Stored data JSON takes precedence; otherwise the strokes value is converted,
                    // and with neither the text is null, which Gson turns into a null result
                    // below.
                    val pdfAnot: String? = if (it.data.isNullOrEmpty()) {
                        if (!it.strokes.isNullOrEmpty()) {
                            CommonUtils.convertStrokes(it.strokes)
                        } else null
                    } else {
                        it.data
                    }
                    // Type 13 is a bitmap: the text must parse to exactly four floats used as the
                    // rectangle, and the image comes from a png named after the annotation id.
                    if (it.getType() == 13) {
                        val upgradeRect = try {
                            val list0 = Gson().fromJson<FloatArray>(
                                pdfAnot, TypeToken.get(FloatArray::class.java)
                            )
                            list0 ?: FloatArray(0)
                        } catch (e: Exception) {
                            FloatArray(0)
                        }
                        val file = File(
                            getPressDrawingPath(bookBundle) + it.annotationId + ".png"
                        )
                        if (file.exists() && upgradeRect.size == 4) {
                            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                            val image = page.NewImage(bitmap, true)
                            val oldBmpCnt = pdfPage.GetAnnotCount()
                            // Comparing the count before and after confirms a new annotation was
                            // appended, so the last annotation is the one to name.
                            if (pdfPage.AddAnnotBitmap(image, upgradeRect) && oldBmpCnt < pdfPage.GetAnnotCount()) {
                                val annot = pdfPage.GetAnnot(pdfPage.GetAnnotCount() - 1)
                                annot?.SetName(it.annotationId)
                            }
                        } else {
                            // A missing image file or a rectangle that is not four floats deletes
                            // the record outright and moves on.
                            DBHelper.getInstance(context).forceDeleteBookDrawing(it.annotationId)
                            return@forEach
                        }
                    } else if (it.getType() == 1004) {
                        addTapeAnnotation(pdfPage, isHiddenTape, it)
                    } else {
                        // Only types 15 and 0 are drawn as ink; any other type is ignored.
                        if (it.getType() != 15 && it.getType() != 0) {
                            return@forEach
                        }
                        val upgradePoints = try {
                            Gson().fromJson<Array<FloatArray>>(
                                pdfAnot, TypeToken.get(Array<FloatArray>::class.java)
                            )
                        } catch (e: Exception) {
                            null
                        }
                        if (!upgradePoints.isNullOrEmpty()) {
                            val ink = Ink(it.getWidth(), it.getColor())
                            var prePoint: FloatArray? = null
                            var moveCntr = 0
                            for (p in upgradePoints) {
                                // Each point is [action, x, y]: 0 starts a stroke, 1 moves, any
                                // other value lifts; arrays with three or fewer elements are
                                // skipped.
                                if (p.isNotEmpty() && p.size > 2) {
                                    // moveCntr counts points since the last down. For
                                    // [[0,5,5],[0,9,9]] the second point finds moveCntr at 1 and
                                    // adds OnMove(5,5) before OnDown(9,9); for [[0,5,5],[2,6,6]]
                                    // the counter reaches 2 and nothing is added.
                                    if (p[0] == 0.0f) {
                                        // a stroke made of a single point still needs a move
                                        if (prePoint != null && moveCntr == 1) {
                                            ink.OnMove(prePoint[1], prePoint[2])
                                        }
                                        moveCntr = 0
                                    }
                                    moveCntr++
                                    if (p[0] == 0.0f) {
                                        ink.OnDown(p[1], p[2])
                                    } else if (p[0] == 1.0f) {
                                        ink.OnMove(p[1], p[2])
                                    } else {
                                        ink.OnUp(p[1], p[2])
                                    }
                                    prePoint = p
                                }
                            }
                            // Same padding for the final stroke: in the first example above this
                            // adds OnMove(9,9).
                            if (prePoint != null && moveCntr == 1) {
                                ink.OnMove(prePoint[1], prePoint[2])
                            }
                            val oldCnt = pdfPage.GetAnnotCount()
                            val ago = pdfPage.GetAnnotByName(it.annotationId)
                            // Checks again that no annotation has this name and confirms the
                            // append before naming the new ink annotation.
                            if (ago == null && pdfPage.AddAnnotInk(ink) && oldCnt < pdfPage.GetAnnotCount()) {
                                val annot = pdfPage.GetAnnot(pdfPage.GetAnnotCount() - 1)
                                annot?.SetName(it.annotationId)
                                isModify = true
                            }
                            // The Ink object is destroyed whether or not it was added.
                            ink.Destroy()
                        }
                        return@forEach
                    }
                    // Only types 13 and 1004 reach this line; the page is marked changed whether
                    // or not the bitmap was appended.
                    isModify = true
                }
            }
        }
        // Releases the claim so later calls for this page can rebuild it.
        synchronized(this) { currentPage = -1 }
    }
    // Removal runs even without a claim and opens the page if the rebuild did not; dropping the
    // entry means each queued removal happens only once.
    if (ht != null && ht.size > 0 && ht.containsKey(pageNum)) {
        if (apage == null) {
            apage = page.GetPage(pageNum)
        }
        ht[pageNum]?.forEach {
            apage?.GetAnnotByName(it)?.RemoveFromPage()
        }
        ht.remove(pageNum)
        isModify = true
    }
    // Closes whichever page handle this call opened, if any.
    apage?.Close()
    if (isModify) {
        tapeHiddenState.postValue(Unit)
    }
}
