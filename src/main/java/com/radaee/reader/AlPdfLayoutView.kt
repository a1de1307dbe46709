/*
 * Adds pen ink, erasing, tape lines and text highlights on top of a PDF page layout in an abstract
 * Android View. Subclasses supply the document, layout, listener, stroke bounding rect and
 * annotation status through the abstract hooks. Touch events go either to the pressure brush or to
 * the eraser. Working ink lives in an InkManager, keyed by group ID and sub ID, and every page
 * edit is paired with a record in PdfDrawUndoRedoManager. An edit session starts with
 * startSplitAddInk, which loads saved drawings as one ink annotation per stroke, and ends with
 * endGroupInkUpdate, which merges each group back into one annotation, reports it to the listener
 * for storage and clears the undo history and the manager.
 */
package com.radaee.reader

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View


import app.background.AppConstants
import app.background.CommonUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garvirio.crema.module.db.`object`.BookAnnotation
import com.garvirio.crema.module.db.`object`.BookDrawing
import com.radaee.pdf.AlInk
import com.radaee.pdf.Document
import com.radaee.pdf.Global
import com.radaee.pdf.Ink
import com.radaee.pdf.Page
import com.radaee.util.LineAndDrawUtil
import com.radaee.view.ILayoutView.PDFLayoutListener
import com.radaee.view.PDFLayout
import com.radaee.view.PDFLayout.PDFPos
import com.radaee.view.VPage

import java.util.Objects
import java.util.UUID

import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.RadialBrush
import kr.co.belrolor.ebook.data.StrokePoint

import org.json.JSONArray

/**
 * Nothing here works until a subclass implements the abstract hooks. The lazy undo manager and
 * most pen methods call PDFGetDoc, getPDFLayout and getMainListener every time they run, so these
 * must return the live objects.
 */
@SuppressLint("NewApi")
abstract class AlPdfLayoutView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Unregisters expertBroadcastReceiver through mContext when both are set.
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered; the catch swallows that and any other exception, so a repeated call does not
     * crash.
     */
    open fun PDFonDestroy() {
        try {
            val receiver = expertBroadcastReceiver
            if(receiver != null){
                mContext?.unregisterReceiver(receiver)
            }

        } catch (ee: java.lang.Exception) {
        }

    }

    /**
     * Annotation style values are compared with Annotation.GetType() and BookDrawing.type. On the
     * page, the eraser only acts on INK (15) and LINE (4). Tape lines are stored as LINE
     * annotations on the page but saved with ANNOT_STYLE_TAPE (1004) in BookDrawing.
     */
    companion object {

        // Annotation styles
        const val ANNOT_STYLE_POST_IT = 1
        const val ANNOT_STYLE_LINK = 2
        const val ANNOT_STYLE_LINE = 4
        const val ANNOT_STYLE_BMP = 13
        const val ANNOT_STYLE_INK = 15
        const val ANNOT_STYLE_RICHMEDIA = 26
        const val ANNOT_STYLE_DB = 10000
        const val ANNOT_STYLE_TAPE = 1004

        // Annotation pen input status
        const val ANNOT_START = 0
        const val ANNOT_STOP = 1

        /**
         * View mode values are compared against Global.g_view_mode. Only VIEWTYPE_DUAL and
         * VIEWTYPE_EINK_LAND_TWO are treated as two-page spreads when page text is collected.
         */
        const val VIEWTYPE_SCROLL = 0

        const val VIEWTYPE_HORIZON = 1

        const val VIEWTYPE_Curl = 2

        const val VIEWTYPE_DUAL = 6

        const val VIEWTYPE_EINK = 9

        const val VIEWTYPE_LANDONE = 100

        const val VIEWTYPE_EINK_LAND_TWO = 10

        const val VIEWTYPE_EINK_PORT_TWO = 11

        const val RECT_MAKER_AREA = 5
    }

    /**
     * Callers treat a null document as "do nothing": every pen and text method here checks the
     * result before touching pages.
     */
    abstract fun PDFGetDoc(): Document?
    abstract fun setDrawInk(ink: Ink?)
    abstract fun getDrawInk(): Ink?
    abstract fun setDrawAnnotationPageCheck(
        checked: Boolean, x: Int, y: Int
    )

    abstract fun getPDFLayout(): PDFLayout?

    abstract fun getMainListener(): PDFLayoutListener

    abstract fun setDrawStatusTwoFingerMove(event: MotionEvent)

    abstract fun getAnnotStatus(): Int

    /**
     * Gives the subclass the page position a pen stroke starts on; the shown code does not call
     * it.
     */
    abstract fun setInitAnnoPage(layout: PDFLayout, pos: PDFPos)

    /**
     * Holds the running bounding box of the pressure stroke as [left, top, right, bottom] in raw
     * event coordinates. setPressRectsChange grows it, and a null result from getRect means no box
     * exists yet.
     */
    abstract fun setRect(points: FloatArray)

    abstract fun getRect(): FloatArray?

    abstract fun refreshUnReDoUI()

    /**
     * layerCanvas is the bitmap canvas that pressureBrush draws into. transform maps touch points
     * before they are drawn; when it is null, points are left as reported.
     */
    var layerCanvas: Canvas? = null
    var transform: Matrix? = null

    //ink process
    val STA_PRESSURE_INK = 1000

    var isSingleTaped = false
    /**
     * Index of the page under the current pen touch. currentDrawUp reads the PDF scale from this
     * page rather than from the page it is given.
     */
    var touchPageIndex = 0

    /**
     * Text selection state for highlighting: page number and start/end character indices.
     */
    var mIsHighlightSingleTapup = false
    var mTextStartIndex = 0
    var mTextEndIndex = 0
    var mTextPage = 0

    var isDrawTwoFingerStart = false
    /**
     * Draws pressure-sensitive segments onto layerCanvas. Its lastPoint is cleared at the end of
     * each stroke so the next stroke does not join the previous one.
     */
    var pressureBrush: RadialBrush = RadialBrush()
    var pressureLayer: Bitmap? = null
    var mContext: Context? = null
    val STA_LINE_TAPE = 150
    var isCremaEink = false

    /**
     * When true, only TOOL_TYPE_STYLUS input draws pressure ink; finger input is ignored but still
     * consumed.
     */
    var isPenOnlyDraw = false

    var mIsPressure = false
    var mBIsTTSDraw = false

    var mIsInnerTouch = false
    var mIsUserBook = false
    var mIsSearchDraw = false

    /**
     * Handler() binds to the Looper of the thread that builds the view. Redraws, popup clearing
     * and the 10 ms delayed refreshUnReDoUI calls are posted through it so they run after the
     * current touch handling returns.
     */
    var mHandler: Handler = Handler()

    @JvmField
    var drawTwoFingerMoveAction: Runnable? = null

    /**
     * Optional receiver that PDFonDestroy unregisters.
     */
    var expertBroadcastReceiver: BroadcastReceiver? = null

    /**
     * Both checks defer to undoRedoManager, so they reflect only actions recorded there since the
     * last clear.
     */
    open fun canDrawUndo(): Boolean {
        return undoRedoManager.canUndo()
    }

    open fun canDrawRedo(): Boolean {
        return undoRedoManager.canRedo()
    }

    /**
     * pen mode - off
     */
    open fun setViewPenModeOff() {
        isDrawTwoFingerStart = false
    }

    /**
     * Rewrites each StrokePoint's x and y in place. Every point goes through a two-element array
     * because Matrix.mapPoints works on float arrays. A null array returns at once; a null matrix
     * leaves the coordinates unchanged.
     */
    open fun transformState(
        ts: Array<StrokePoint>?,
        tranS: Matrix?,
    ) {
        if (ts == null) return

        for (it in ts) {
            val tempValues = floatArrayOf(it.x, it.y)
            tranS?.mapPoints(tempValues)
            it.x = tempValues[0]
            it.y = tempValues[1]
        }
    }

    open fun drawUndo() {
        undoRedoManager.undo()
    }

    open fun drawRedo() {
        undoRedoManager.redo()
    }


    /**
     * Pages the layout currently has open, or null when there is no layout.
     */
    open val openedPages: IntArray?
        get() {
            return getPDFLayout()?.openedPages
        }

    /**
     * pen mode - erase ink or tape annotations under the eraser path
     */
    open fun eraseInkAnnotation(cur_x: Double, cur_y: Double, touch_x: Double, touch_y: Double, pdfLayout: PDFLayout, doc: Document, listener: PDFLayoutListener) {
        // Check for NONE mode directly
        if (currentEraserMode == EraserMode.NONE) {
            // With the eraser off, nothing is looked up and no page is opened, so no Close is
            // needed.
            return
        }

        // Eraser reach in pixels is 2 dp times (width index + 1). For example, index 2 on a
        // density 3.0 screen gives 2 × 3 × 3 = 18. The same value is the probe offset in
        // pdfPosPointCheck, the expansion of the eraser rect and the Eraser width in the segment
        // test.
        val widthSize = 2 * oneDpValue * (listener.eraserWidthIndex + 1)
        EbookConfig.TAG

        // Layout scroll offsets. They are subtracted from the page origin later to place redrawn
        // ink in canvas coordinates.
        val vx = pdfLayout.vGetX()
        val vy = pdfLayout.vGetY()

        // cur is the newest eraser point and touch is the previous one. Both are resolved by the
        // layout, but only the page under the newest point is opened and searched.
        val curPos = pdfLayout.vGetPos(cur_x.toInt(), cur_y.toInt())
        val touchPos = pdfLayout.vGetPos(touch_x.toInt(), touch_y.toInt())

        // This page is opened for every non-NONE call and closed once at the end of the method,
        // after either branch.
        val curPage = doc.GetPage(curPos.pageno)
        val vPage = pdfLayout.vGetPage(curPos.pageno)

        // The newest point is probed first. The previous point is tried only when nothing was
        // found around the newest one.
        var checkedAnnot = pdfPosPointCheck(curPage, curPos.x, curPos.y, widthSize)

        if (checkedAnnot == null) {
            checkedAnnot = pdfPosPointCheck(curPage, touchPos.x, touchPos.y, widthSize)
        }

        if (checkedAnnot != null && checkedAnnot.GetType() == ANNOT_STYLE_INK) {
            checkedAnnot.GetName()
            AppConstants.BASE_CODE

            // collMultiDel collects the surviving pieces of the stroke. Each entry is a list of
            // [type, x, y] points, type 0 starting a stroke and 1 continuing it. baseRECTCalcDraw
            // holds the paths to test.
            val collMultiDel = ArrayList<MutableList<FloatArray>>()
            val baseRECTCalcDraw = ArrayList<MutableList<FloatArray>>()

            // The annotation's name is its sub ID in the ink manager. If the manager has no entry
            // for it, baseRECTCalcDraw stays empty, deletedInk stays false and the annotation is
            // left alone.
            val myInfo = inkManager.getSubItem(checkedAnnot.GetName())

            myInfo?.pathList?.size
            if (myInfo != null) {
                checkedAnnot.GetName()
                myInfo.pathList.size

                if (myInfo.pathList.isNotEmpty()) {
                    baseRECTCalcDraw.add(myInfo.pathList)
                } else {
                    // Rebuild the path from the PDF annotation when memory has none
                    val newPathList = ArrayList<FloatArray>()
                    // Only node types 0 and 1 are copied, as [type, x, y] entries rounded to two
                    // decimals. For example, 12.3456 becomes round(1234.56) = 1235, then 12.35.
                    // Storing the result in myInfo saves the next eraser move from reading the
                    // annotation again.
                    val pathInkCount = checkedAnnot.GetInkPath().GetNodeCount()

                    for (j in 0 until pathInkCount) {
                        val point = FloatArray(2)
                        val type = checkedAnnot.GetInkPath().GetNode(j, point)

                        if (type == 0 || type == 1) {
                            point[0] = (Math.round(point[0] * 100f) / 100.0).toFloat()
                            point[1] = (Math.round(point[1] * 100f) / 100.0).toFloat()
                            val pathRect = floatArrayOf(type.toFloat(), point[0], point[1])
                            EbookConfig.TAG

                            newPathList.add(pathRect)
                        }
                    }
                    // Update memory for next time
                    myInfo.pathList = newPathList
                    baseRECTCalcDraw.add(newPathList)
                }
            }
            // Bounding rect of the eraser segment, widened by widthSize. It is tested against the
            // stroke's own bounding rect as a quick reject before any per-segment test.
            val calculateTouchRect = LineAndDrawUtil.makeRectTwoPoint(curPos.x, curPos.y, touchPos.x, touchPos.y)

            val curTouchRect = LineAndDrawUtil.calcRectPointFour(calculateTouchRect,widthSize.toInt())

            var deletedInk = false // Flag to track if we modified the ink

            for (drawsByAnnotationId in baseRECTCalcDraw) {
                checkedAnnot.GetName()
                drawsByAnnotationId.size
                AppConstants.BASE_CODE

                val annotPointRect = LineAndDrawUtil.makeRectDBDraw(drawsByAnnotationId)
                val annotPoints = LineAndDrawUtil.calcRectPointFour(annotPointRect)

                // Without overlap, the whole path is kept as one piece. Because deletedInk stays
                // false, this piece is discarded at the end.
                if (annotPoints == null || curTouchRect == null || !LineAndDrawUtil.compareRectOverlap(annotPoints, curTouchRect)) {
                    // No overlap, skip (annotation to keep)
                    collMultiDel.add(drawsByAnnotationId.toMutableList())
                    continue
                }

                // Overlap: split the path where the eraser crosses it
                collMultiDel.add(ArrayList())
                drawsByAnnotationId.size
                // isCuttingIndex is -1 before any hit, 0 right after a hit, and 1 once a point has
                // been kept after a hit. Segments are only tested while it is below 1, so each
                // call cuts the stroke at most in one run of consecutive hit segments.
                var isCuttingIndex = -1
                for (k in drawsByAnnotationId.indices) {
                    // A clone is edited so that rewriting the type slot below does not change the
                    // stored path.
                    val rectPt = drawsByAnnotationId[k].clone()
                    // The last point is paired with itself, so its test segment has zero length.
                    val nextPoint = if (k == drawsByAnnotationId.size - 1) rectPt else drawsByAnnotationId[k + 1]
                    EbookConfig.TAG

                    var rectPoint = false
                    if (isCuttingIndex < 1) {
                        val lineRect = LineAndDrawUtil.Line(
                            rectPt[1], rectPt[2],
                            nextPoint[1], nextPoint[2]
                        )
                        val eraserRect = LineAndDrawUtil.Eraser(
                            curPos.x, curPos.y, touchPos.x, touchPos.y, widthSize
                        )
                        if (LineAndDrawUtil.isErasing(lineRect, eraserRect)) {
                            rectPoint = true
                        }
                    }

                    if (rectPoint) {
                        // MATCH: Erasing here
                        if (currentEraserMode == EraserMode.PRECISION) {
                            // Split
                            collMultiDel.add(ArrayList())
                            AppConstants.BASE_CODE
                            deletedInk = true
                        } else if (currentEraserMode == EraserMode.STROKE || currentEraserMode == EraserMode.AREA) {
                            // Delete whole
                            collMultiDel.removeAt(collMultiDel.size - 1)
                            deletedInk = true
                            break
                        }
                        isCuttingIndex = 0
                    } else {
                        // NO MATCH: Keep this point
                        rectPt[0] = if (collMultiDel.last().size == 0) 0f else 1f
                        @Suppress("UNCHECKED_CAST")
                        collMultiDel.last().add(rectPt)
                        if (isCuttingIndex == 0)
                            isCuttingIndex = 1
                    }
                }
            }

            AppConstants.BASE_CODE

            // Now, check if anything was actually deleted
            if (deletedInk) {
                // Page origin relative to the scroll position. It is added to page-to-DIB results
                // so the redraw copy of the ink sits in canvas coordinates.
                val offsetX = vPage.GetX() - vx
                val offsetY = vPage.GetY() - vy
                val ref = checkedAnnot.GetName()

                Objects.toString(currentEraserMode)

                // Area mode removes the whole group that the hit sub stroke belongs to. The copy
                // goes into undo before any page annotation or manager entry is removed, so undo
                // can restore every sub stroke. ref!! expects the annotation to have a name.
                if(currentEraserMode == EraserMode.AREA){
                    val baseID = inkManager.getSubBaseID(ref!!)
                    if (baseID != null) {
                        // 1. Save a copy of the whole group for undo before deleting anything
                        undoRedoManager.addUndoInfo(
                            DrawUndoRedoInfo(
                                DrawType.AREA_DEL,
                                vPage.GetPageNo(),
                                baseID,
                                null,
                                inkManager.getSubAllDataCopy(baseID)
                            )
                        )

                        // 2. Remove every part of the group from the page
                        for (id in inkManager.getSubAllIDLIst(baseID)) {
                            AppConstants.BASE_CODE
                            curPage.GetAnnotByName(id)?.RemoveFromPage()
                        }
                        // 3. Clear memory (Wipe the whole group)
                        inkManager.setSubAllClear(baseID)
                        invalidate()
                    }
                }else{
                    if (collMultiDel.isNotEmpty()) {
                        // ToPDFSize(1) gives PDF units per view pixel, so dividing the stroke
                        // width by it gives the width in view pixels. For example, width 2.0 at
                        // scale 0.5 gives 4.0, which is used for the canvas copy reInkPdf.
                        val pdfScale = vPage.ToPDFSize(1.0f)
                        val retop = checkedAnnot.GetStrokeWidth() / pdfScale
                        val reTopCalc =
                            checkedAnnot.GetStrokeWidth() / pdfScale
                        // To retrieve ink's thickness

                        val splitList = HashMap<String, InkCollection>()

                        // 2. Ink has parts left, create new ID(s)
                        for (newPoints in collMultiDel) {
                            // Pieces with fewer than two points are skipped, so a lone surviving
                            // point never becomes an annotation.
                            if (newPoints.size > 1) {
                                // reInk takes the stored PDF coordinates and is added to the page.
                                // reInkPdf takes the same points converted to canvas coordinates
                                // and is kept in the InkCollection for onDrawInkManager.
                                val reInk =
                                    Ink(checkedAnnot.GetStrokeWidth(), checkedAnnot.GetStrokeColor())
                                val reInkPdf = Ink(retop, checkedAnnot.GetStrokeColor())

                                val drawListSize = newPoints.size

                                for (drawIdx in 0 until drawListSize) {
                                    val ptDraw = newPoints[drawIdx]

                                    if (drawIdx == 0) {
                                        vPage.ToDIBX(ptDraw[1])
                                        AppConstants.BASE_CODE

                                        reInkPdf.OnDown(
                                            vPage.ToDIBX(ptDraw[1]) + offsetX,
                                            vPage.ToDIBY(ptDraw[2]) + offsetY
                                        )
                                        reInk.OnDown(ptDraw[1], ptDraw[2])
                                    } else {
                                        vPage.ToDIBX(ptDraw[1])
                                        vPage.ToDIBY(ptDraw[2])
                                        AppConstants.BASE_CODE

                                        reInkPdf.OnMove(
                                            vPage.ToDIBX(ptDraw[1]) + offsetX,
                                            vPage.ToDIBY(ptDraw[2]) + offsetY
                                        )
                                        reInk.OnMove(ptDraw[1], ptDraw[2])
                                    }
                                }

                                curPage.AddAnnotInk(reInk)
                                // The new ink is taken as the last annotation on the page and
                                // renamed to the sub ID from subSplitItem. This lets later eraser
                                // passes and the merge look it up by name. If no ID comes back,
                                // the annotation keeps its default name and is not listed in
                                // splitList.
                                val pdfInk = curPage.GetAnnot(curPage.GetAnnotCount() - 1)

                                val newPathData = InkCollection(newPoints, reInkPdf)
                                val addedID = inkManager.subSplitItem(
                                    ref!!,
                                    InkCollection(newPoints, reInkPdf)
                                )

                                if(addedID != null) {
                                    splitList[addedID] = newPathData

                                    newPathData.pathList.size
                                    AppConstants.BASE_CODE

                                    pdfInk?.SetName(addedID)
                                }

                                // Only the page copy's Ink is released. reInkPdf stays alive
                                // inside the stored InkCollection.
                                reInk.Destroy()

                            }
                        }
                        // 3. Record the DELETION of the ORIGINAL item
                        if (myInfo != null) {
                            // The record keeps the original stroke (myInfo) and the IDs and data
                            // of the new pieces, so undo can swap them back.
                            undoRedoManager.addUndoInfo(
                                DrawUndoRedoInfo(
                                    DrawType.SPLIT_DEL,
                                    vPage.GetPageNo(),
                                    checkedAnnot.GetName(), myInfo, splitList
                                )
                            )
                        }
                        AppConstants.BASE_CODE
                    } else if(myInfo != null){
                        // Reached in stroke mode, where no piece survives. The whole annotation is
                        // recorded as one STROKE_DEL.
                        undoRedoManager.addUndoInfo(
                            DrawUndoRedoInfo(
                                DrawType.STROKE_DEL,
                                vPage.GetPageNo(),
                                checkedAnnot.GetName(), myInfo
                            )
                        )
                    }

                    // In both precision and stroke mode the original sub stroke leaves the manager
                    // and the page, whether or not pieces replaced it.
                    inkManager.removeSubItem(ref!!)
                    checkedAnnot.RemoveFromPage()
                    invalidate()
                }


            } else {
                // Nothing was erased (e.g., precision mode touched empty space)
                collMultiDel.size
                // Nothing is written to the page or the undo stack in this case.
                collMultiDel.clear()
            }
        } else if (checkedAnnot != null && checkedAnnot.GetType() == ANNOT_STYLE_LINE) {
            AppConstants.BASE_CODE
            // Tape lines are LINE annotations named "alTapeHead_" plus their manager ID. Any other
            // LINE annotation is ignored by the eraser.
            val tapeName = checkedAnnot.GetName()

            // 1. 지우개에 걸린 주석이 테이프(테이프 헤드)인 경우
            if (tapeName.contains("alTapeHead_", false)) {
                checkedAnnot.GetName()
                val annotationId = tapeName.replace("alTapeHead_", "")

                // 3. Get the ink data from memory.
                val activeLineData = inkManager.getGroupInkData(annotationId)

                // Without manager data for the ID, the tape stays on the page, though the view is
                // still invalidated.
                if (activeLineData != null) {

                    // 4. Get the page number from the ink data
                    val pageNo = activeLineData.page

                    // 5. 실행 취소를 위한 트리거 호출

                    undoRedoManager.removeTapeWithUndo(
                        curPage = curPage,
                        pageNo = pageNo,
                        annotationId = annotationId,
                        currentData = activeLineData
                    )
                }
                invalidate()
            }
        }
        curPage.Close()

        AppConstants.BASE_CODE
    }

    /**
     * Every mode except NONE counts as erasing.
     */
    open fun isDrawEraseMode(): Boolean {
        return currentEraserMode != EraserMode.NONE
    }

    /**
     * pen mode - pressure ink touch events
     */
    open fun setPressureOnTouch(event: MotionEvent, listener: PDFLayoutListener): Boolean {
        EbookConfig.TAG

        // Null means the event is not drawn: a non-stylus tool while pen-only drawing is on.
        val listStates: Array<StrokePoint>?

        if (isPenOnlyDraw && event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
            listStates = null
        } else {
            val historySize = event.historySize
            // A MotionEvent batches earlier samples as history, oldest first, plus the current
            // sample. For example, historySize 3 gives four points: indices 0–2 historical, 3
            // current. Drawing them all keeps fast strokes smooth.
            listStates = Array(historySize + 1) { index ->
                if (index < historySize) {
                    StrokePoint(
                        event.getHistoricalEventTime(index), event.getHistoricalX(index),
                        event.getHistoricalY(index), event.getHistoricalPressure(index), event.getHistoricalSize(index)
                    )
                } else {
                    StrokePoint(event.eventTime, event.x, event.y, event.pressure, event.size)
                }
            }
            // Points are transformed before drawing, but the bounding rect is grown from the
            // untransformed current event position only.
            transformState(listStates, transform)
            setPressRectsChange(event)
        }
        EbookConfig.TAG

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Finger input in pen-only mode is consumed here so it neither draws nor scrolls.
                if (isPenOnlyDraw && event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
                    return true
                }
                setDrawAnnotationPageCheck(true, event.x.toInt(), event.y.toInt())
                if (listStates != null) {
                    pressureBrush.drawPath(layerCanvas, listStates)
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second pointer hands the gesture to the subclass's two-finger handling;
                // nothing is drawn for it.
                setDrawStatusTwoFingerMove(event)
            }
            MotionEvent.ACTION_UP -> {
                // The final segment is drawn before lastPoint is cleared. Reversing the order
                // would leave the last segment undrawn.
                if (listStates != null) {
                    pressureBrush.drawPath(layerCanvas, listStates)
                }
                if (listStates != null) {
                    pressureBrush.lastPoint = null
                }
                mHandler.postDelayed({ listener.refreshUnReDoUI() }, 10)
            }
            MotionEvent.ACTION_MOVE -> {
                if (listStates != null) {
                    pressureBrush.drawPath(layerCanvas, listStates)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled stroke draws nothing more, but its continuity point is still
                // cleared.
                if (listStates != null) {
                    pressureBrush.lastPoint = null
                }
                mHandler.postDelayed({ listener.refreshUnReDoUI() }, 10)
            }
        }

        // Every action is consumed and redrawn, including ones that drew nothing.
        invalidate()
        return true
    }

    /**
     * pen mode - rect size calc
     */
    open fun setPressRectsChange(event: MotionEvent) {
        // The first call stores a zero-size rect at the touch point. Later calls only expand it.
        // For example, rect [10, 10, 50, 40] and touch (60, 5) become [10, 5, 60, 40]. The stored
        // array is edited in place and passed back to setRect.
        val recctangle = floatArrayOf(event.x,event.y,event.x,event.y)
        val rect = getRect()
        if (rect == null) {
            setRect(recctangle)
            return
        }
        if (recctangle[0] < rect[0]) rect[0] = recctangle[0]
        if (recctangle[1] < rect[1]) rect[1] = recctangle[1]
        if (recctangle[2] > rect[2]) rect[2] = recctangle[2]
        if (recctangle[3] > rect[3]) rect[3] = recctangle[3]
        setRect(rect)
    }

    /**
     * pen mode - eraser touch events
     */
    open fun setTouchRemove(event: MotionEvent, pdfLayout: PDFLayout, doc: Document, listener: PDFLayoutListener) {
        // 211-214: S Pen down / up / move / cancel actions
        when (event.actionMasked) {
            // The eraser trace is created on first contact. The first erase test uses the same
            // point as both ends, which makes a zero-length segment.
            MotionEvent.ACTION_DOWN,
            211 -> {
                EbookConfig.TAG

                if (inkDrawRemove == null) {
                    inkDrawRemove = AlInk()
                }
                inkDrawRemove?.OnDown(event.x, event.y)
                // 지우기 진행
                eraseInkAnnotation(event.x.toDouble(),
                    event.y.toDouble(), event.x.toDouble(), event.y.toDouble(),
                    pdfLayout,doc,listener)
            }

            MotionEvent.ACTION_MOVE,
            213 -> {
                // The previous point is read before OnMove, so the tested segment runs from the
                // last position to the new one. Without a preceding down event there is no trace
                // and the move is ignored.
                inkDrawRemove?.let { ink ->
                    val prevPath = ink.lastPath
                    ink.OnMove(event.x, event.y)
                    eraseInkAnnotation(event.x.toDouble(),
                        event.y.toDouble(),prevPath[0].toDouble(), prevPath[1].toDouble(), pdfLayout,doc,listener)
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            212,
            214 -> {
                EbookConfig.TAG

                // The up or cancel point is erased like a move before the trace is reset and
                // released.
                inkDrawRemove?.let { ink ->
                    val prevPath = ink.lastPath
                    ink.OnUp(event.x, event.y)
                    // 지우기 진행
                    eraseInkAnnotation(event.x.toDouble(),
                        event.y.toDouble(),prevPath[0].toDouble(), prevPath[1].toDouble(), pdfLayout,doc,listener)
                }
                inkDrawRemove?.reset()
                inkDrawRemove?.Destroy()
                inkDrawRemove = null
                // Reset stylus button eraser active flag
                if (isStylusButtonEraserActive) {
                    currentEraserMode = EraserMode.NONE
                    isStylusButtonEraserActive = false
                }
                mHandler.postDelayed({ refreshUnReDoUI() }, 10)
            }
        }
    }

    /**
     * Pixels per dp for this display, read once when the view is built. For example, a density of
     * 2.75 gives 2.75.
     */
    private var oneDpValue: Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics)
    /**
     * Eraser trace drawn by onDrawEraser. It is non-null only between the eraser's down and up
     * events.
     */
    var inkDrawRemove: AlInk? = null

    /**
     * Canvas-coordinate ink that currentDrawUp converts and commits. It must be set before that
     * call.
     */
    var inkInPdfProgress: AlInk? = null

    /**
     * Group and sub-stroke store shared by drawing, erasing, rendering and undo. It is cleared at
     * the start and end of an edit session.
     */
    var inkManager: InkManager = InkManager()

    /**
     * pen mode - draw undo/redo
     */
    val undoRedoManager: PdfDrawUndoRedoManager by lazy {
        // The document and listener are passed as lambdas, so each undo or redo reads the current
        // objects instead of ones captured at creation.
        PdfDrawUndoRedoManager(
            docProvider = { PDFGetDoc() },
            inkManager = inkManager,
            listenerProvider = { getMainListener() },
            refreshUnReDoUI = {

                mHandler.postDelayed({ refreshUnReDoUI() }, 10)
            },
            invalidate = { invalidate() }
        )
    }

    /**
     * When this is null, all highlight methods return without doing anything.
     */
    var highlightManager: PdfHighlightManager? = null
    /**
     * -1 means no context popup and 0 means the highlight menu is open.
     */
    var popupType = -1

    var mUpperSelectorDrawable: Drawable? = null
    var mDownSelectorDrawable: Drawable? = null

    fun createHighLightCur(strProcess: Int) {
        AppConstants.BASE_CODE

        // Saving uses curPageAllString, so getCurPageText must have filled it for the current page
        // first. Only the newest saved highlight is handed to the listener for drawing.
        val currentHighlight = highlightManager?.currentHighlight
        if (currentHighlight != null) {
            // A duplicate returns before the popup is cleared and popupType is reset.
            if (getIsHighlightDuplicated(currentHighlight)) {
                return
            }

            highlightManager?.saveCurrentHighlight(
                curPageAllString,
                getMainListener().getCurrentPageNo(), strProcess)

            if (!highlightManager!!.savedHighlights.isEmpty()) {
                val lastHighlightAll = highlightManager!!.savedHighlights[highlightManager!!.savedHighlights.size - 1]
                getMainListener().drawHighlight(lastHighlightAll)
            }
        }

        popupType = -1
        // Posted so the redraw and popup clearing run after the current call returns.
        mHandler.post({
            AppConstants.BASE_CODE
            invalidate()
            clearCurPopup()
        })
    }

    // An overlapping saved highlight that contains the same text counts as a duplicate
    private fun getIsHighlightDuplicated(info: PdfHighlightManager.HighlightInfo): Boolean {
        val savedHighlights = highlightManager?.savedHighlights
        if (savedHighlights != null) {
            for (i in 0 until savedHighlights.size) {
                val saved = savedHighlights[i]
                // Indices are sorted on both sides because a selection can run backwards. Ranges
                // overlap when they share at least one index, ends included. For example, saved
                // 20..10 and new 18..25 overlap. It is a duplicate only if the saved text also
                // contains the new text.
                val savedStart = Math.min(saved.startIndex.toDouble(), saved.endIndex.toDouble()).toInt()
                val savedEnd = Math.max(saved.startIndex.toDouble(), saved.endIndex.toDouble()).toInt()
                val infoStart = Math.min(info.startIndex.toDouble(), info.endIndex.toDouble()).toInt()
                val isOverlapped = savedStart <= Math.max(info.startIndex.toDouble(), info.endIndex.toDouble()).toInt() && savedEnd >= infoStart
                val highlightString = info.highlightString
                var isContained: Boolean? = null
                // A null string on either side leaves isContained null, so that entry never counts
                // as a duplicate.
                if (highlightString != null) {
                    val savedString = saved.highlightString
                    if (savedString != null) {
                        isContained = savedString.contains(highlightString, false)
                    }
                }
                if (isOverlapped && isContained == true) {
                    AppConstants.BASE_CODE
                    return true
                }
            }
        }
        return false
    }

    fun changeColorHighlight(color: Int) {
        if (highlightManager == null || highlightManager!!.currentHighlight == null) {
            return
        }

        // The popup is cleared and the listener updated only when changeColor reports success.
        if (highlightManager!!.changeColor(color)) {
            // Update current highlight data
            val changedHighlight = highlightManager!!.currentHighlight
            if (changedHighlight != null) {
                AppConstants.BASE_CODE
                getMainListener().updateHighlight(changedHighlight)
            }
            clearCurPopup()
        }
    }

    fun deleteHighlight() {
        if (highlightManager == null || highlightManager!!.currentHighlight == null) {
            return
        }

        // The popup is cleared at once; the redraw that drops the deleted highlight is posted.
        highlightManager!!.deleteCurrentHighlight()

        clearCurPopup()

        mHandler.post {

            invalidate()
        }
    }

    /**
     * Slot 0 holds the single or left page text and slot 1 the right page text in two-page modes.
     * The same array is returned each time, so a later call overwrites what earlier callers hold.
     */
    val curPageAllString = kotlin.arrayOfNulls<String>(2)

    open fun getCurPageText(): Array<String?>? {
        val listener = getMainListener()
        val pdfLayout = getPDFLayout()
        if (pdfLayout != null) {
            val pageNo = listener.getCurrentPageNo()
            AppConstants.BASE_CODE
            val viewMode = Global.g_view_mode

            val vPage = pdfLayout.vGetPage(pageNo) ?: return null
            // Slot 1 is reset on every call so that single-page mode never returns stale
            // right-page text.
            curPageAllString[1] = null

            // Handle dual page view modes
            if (viewMode == VIEWTYPE_DUAL || viewMode == VIEWTYPE_EINK_LAND_TWO) {
                // Get text for both left and right pages
                curPageAllString[0] = getPageText(pdfLayout, vPage)

                // Check if there's a second page in dual view
                val totalPages = pdfLayout.pageLength
                // The right page exists only when pageNo + 1 is below the page count. For example,
                // with 10 pages and pageNo 9 there is no right page and slot 1 stays null.
                if (totalPages > pageNo + 1) {
                    val rightVPage = pdfLayout.vGetPage(pageNo + 1)
                    curPageAllString[1] = getPageText(pdfLayout, rightVPage)
                }

                // Null is returned when neither page yields text, even though the array itself was
                // updated.
                if (curPageAllString[0] != null || curPageAllString[1] != null) {
                    return curPageAllString
                }
            } else {
                // Single page view
                curPageAllString[0] = getPageText(pdfLayout, vPage)
                if (curPageAllString[0] != null) {
                    return curPageAllString
                }
            }
        }
        return null
    }
    
    private fun getPageText(pdfLayout: PDFLayout, vPage: VPage): String? {
        // The whole page text is read from character 0 to the count. ObjsStart has to run first so
        // the object list is loaded before counting.
        var pageText: String? = null
        var mPage = PDFGetDoc()?.GetPage(vPage.GetPageNo())
        
        if (mPage != null) {
            // Try to extract text from the page
            mPage.ObjsStart()
            val charCount = mPage.ObjsGetCharCount()
            pageText = mPage.ObjsGetString(0, charCount)
        } else {
            // Fallback: render page and try again
            pdfLayout.vRenderSyncDrawInk(vPage, true)
            mPage = PDFGetDoc()?.GetPage(vPage.GetPageNo())
            if (mPage != null) {
                mPage.ObjsStart()
                val charCount = mPage.ObjsGetCharCount()
                pageText = mPage.ObjsGetString(0, charCount)
            }
        }
        
        // Closes whichever page object was opened, on both paths.
        mPage?.Close()
        return pageText
    }

    fun clearCurPopup() {
        if (highlightManager != null) {
            highlightManager!!.clearSelection()
        }
        // Selection is cleared at once, while the listener's popup removal and the redraw are
        // posted.
        popupType = -1 //create

        mHandler.post {
            getMainListener().popupClear()
            invalidate()
        }
    }

    val currentHighlightInfo: PdfHighlightManager.HighlightInfo?
        get() { return if (highlightManager != null) highlightManager!!.currentHighlight else null }

    var isStylusButtonEraserActive = false

    fun refreshHighLight(
        listGetModelPostItList: ArrayList<BookAnnotation>?,
    ) {
        Objects.toString(listGetModelPostItList)
        AppConstants.BASE_CODE
        if (highlightManager != null) {
            highlightManager!!.refreshFromDatabase(listGetModelPostItList)
        }
    }

    /**
     * The menu anchor sits above the selection start rect when there is one, otherwise above the
     * touch. The offset is the value from CommonUtils.getDpScale, cut to an Int, times 60 or 50.
     * For example, 2.75 becomes 2, which gives 100 pixels above the touch.
     */
    fun popupHighLightMenu(event: MotionEvent) {
        popupType = 0

        val statusBarHeightPX = CommonUtils.getDpScale(mContext).toInt()

        if (highlightManager != null) {
            val anchorPoint =
                if (highlightManager!!.startSelectionRect == null) {
                    event.y
                    AppConstants.BASE_CODE
                    Point(event.x.toInt(), event.y.toInt()-statusBarHeightPX*50 )
                } else {
                    AppConstants.BASE_CODE

                    Point(
                        highlightManager!!.startSelectionRect!!.left.toInt(), highlightManager!!.startSelectionRect!!.top.toInt()-(statusBarHeightPX*60)
                    )
                }

            getMainListener().popupContextMenu(
                anchorPoint.x,
                anchorPoint.y,
                this, popupType
            )
        }
    }

    /**
     * NONE disables erasing. setTouchRemove puts it back to NONE after a stylus-button erase.
     */
    var currentEraserMode: EraserMode = EraserMode.NONE

    open fun onDrawEraser(canvas: Canvas) {
        if (isDrawEraseMode()) {
            inkDrawRemove ?: return
                // Adjust the eraser width/color based on mode
                val strokeWidth = (getMainListener().eraserWidthIndex + 1) * 8

                when (currentEraserMode) {
                    // Area mode shows the whole eraser path in red; the other modes below show
                    // only its latest segment in gray.
                    EraserMode.AREA, EraserMode.NONE -> {
                        // Red circle
                        inkDrawRemove!!.changeWidth(strokeWidth)
                        inkDrawRemove!!.changeColor(0x66FF0000) // slightly transparent red
                        inkDrawRemove!!.OnDraw(canvas, 0f, 0f)
                    }

                    EraserMode.PRECISION, EraserMode.STROKE -> {
                        // Gray line
                        inkDrawRemove!!.changeWidth(strokeWidth)
                        inkDrawRemove!!.changeColor(0x66ABABAB) // slightly transparent gray
                        inkDrawRemove!!.onDrawLast(canvas)
                    }

                }
            }
    }

    open fun onDrawInkManager(canvas: Canvas) {
        if (inkManager.isNotEmpty()){
            inkManager.getAllData().size
            AppConstants.BASE_CODE

            // Tapes are drawn as one straight line from the canvas coordinates and width stored
            // when they were loaded or drawn. Ink groups draw each sub stroke's canvas copy with
            // no offset, because those points already include the page offset.
            for ((key, inkItemData) in inkManager.getAllData()) {

                if (inkItemData.isTape) {
                    val lineData = inkItemData.tapeLineData
                    if (lineData != null) {
                        val canvasFloat = lineData.canvasFloat
                        if (canvasFloat != null) {
                            val x1 = canvasFloat[0]
                            val y1 = canvasFloat[1]
                            val x2 = canvasFloat[2]
                            val y2 = canvasFloat[3]

                            // Draw the tape line on the canvas
                            val paint = Paint().apply {
                                color = inkItemData.color
                                style = Paint.Style.STROKE
                                strokeCap = Paint.Cap.BUTT
                                strokeWidth = lineData.canvasSize
                                isAntiAlias = true
                            }
                            canvas.drawLine(x1, y1, x2, y2, paint)

                        }
                    }

                } else {
                    for ((key, item) in inkItemData.hashInkCollections){
                        val reloadInk = item.reloadInk
                        reloadInk.OnDraw(canvas, 0f, 0f)
                    }
                }
            }
        }
    }

    // Dashed red boxes around the ink groups of the visible pages in area eraser mode
    open fun onDrawSplitInkGroup(canvas: Canvas, pdfLayout: PDFLayout, listener: PDFLayoutListener?) {
        // The outline is shown only in area mode and only when groups are loaded and a listener is
        // given.
        if (currentEraserMode == EraserMode.AREA && !inkManager.getAllData().isEmpty() && listener != null) {
            val vPage = pdfLayout.vGetPage(listener.getCurrentPageNo())
            val paint = Paint()
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 4.0f
            paint.pathEffect = DashPathEffect(floatArrayOf(5.0f, 5.0f), 2.0f)
            paint.setARGB(128, 255, 0, 0)
            // Each group is drawn against its own page.
            for ((key, groupData) in inkManager.getAllData()) {
                val vPage = pdfLayout.vGetPage(groupData.page)
                // The stored rect is cloned so converting it does not change the manager's data.
                // It is in PDF space: [1] is the lower y and [3] the upper y. That is why [3] maps
                // to the top and [1] to the bottom edge on screen.
                val groupRect = groupData.groupRect.clone()
                val left = groupRect[0]
                AppConstants.BASE_CODE
                val bottom = groupRect[1]
                groupRect[0] = vPage.GetVX(left) - pdfLayout.vGetX()
                groupRect[1] = vPage.GetVY(groupRect[3]) - pdfLayout.vGetY()
                groupRect[2] = vPage.GetVX(groupRect[2]) - pdfLayout.vGetX()
                groupRect[3] = vPage.GetVY(bottom) - pdfLayout.vGetY()
                canvas.drawRect(groupRect[0], groupRect[1], groupRect[2], groupRect[3], paint)
            }
        }
    }

    /**
     * add the final ink data as part of the group.
     */
    open fun endGroupInkUpdate(pdfLayout: PDFLayout, listener: PDFLayoutListener) {
        // The undo history is dropped first, since after merging its records no longer match the
        // page annotations.
        undoRedoManager.clear()

        Global.hideAnnots(false)

        // Page Rendering
        val pdfDoc = PDFGetDoc()

        if(pdfDoc != null) {
            // Merging must finish before inkManager.clear, because it reads every group from the
            // manager. Only pages currently in the layout are re-rendered.
            endGroupInkUpdateOnePage(pdfDoc, listener)
            pdfLayout.currentPages().forEach {
                pdfLayout.renderOnlyInk(pdfLayout.vGetPage(it!!))
                EbookConfig.TAG
            }
        }
        inkManager.clear()
    }

    open fun endGroupInkUpdateOnePage(pdfDoc:Document, listener: PDFLayoutListener) {
        inkManager.getAllData().size
        AppConstants.BASE_CODE
        // A page is opened and closed for every group, tapes included. Tape groups are skipped
        // because their annotations stay on the page throughout the session.
        for ((key, itemData) in inkManager.getAllData()){

            val pageNo = itemData.page
            val page = pdfDoc.GetPage(pageNo)
            itemData.hashInkCollections.size
            itemData.isOrgChange
            AppConstants.BASE_CODE
            if(!itemData.isTape){
                // A group that was changed and has no strokes left is deleted: the listener is
                // told, and any annotation still carrying the group ID is removed. Progress
                // drawings never take this path.
                if(itemData.hashInkCollections.isEmpty() && itemData.isOrgChange && !itemData.isProgressDrawing){
                    listener.OnPDFPageModifiedDelAnnot(key)
                    page.GetAnnotByName(key)?.RemoveFromPage()
                }else {
                    val mInk = Ink(itemData.size, itemData.color)

                    // Ink InkCollection data for JSON
                    val annotationInkData = ArrayList<FloatArray>()
                    // All sub strokes are joined into one Ink. The stored type slot is ignored:
                    // each sub stroke's first point starts a new stroke and the rest continue it.
                    // Each sub annotation named "group@sub" is then removed from the page.
                    itemData.hashInkCollections.forEach {(subKey,subItem)->
                        annotationInkData.addAll(subItem.pathList)
                        subItem.pathList.size
                        AppConstants.BASE_CODE
                        subItem.pathList.forEachIndexed { subIndex, floats ->
                            // [1] = x, [2] = y
                            if (subIndex == 0) {
                                mInk.OnDown(floats[1], floats[2])
                            } else {
                                mInk.OnMove(floats[1], floats[2])
                            }
                        }
                        val pdfInk = page.GetAnnotByName("$key@$subKey")
                        pdfInk?.RemoveFromPage()
                        Objects.toString(subKey)
                        AppConstants.BASE_CODE
                    }
                    annotationInkData.size
                    AppConstants.BASE_CODE
                    // Without the data, do not add Ink annotation
                    if(annotationInkData.isNotEmpty()){
                        page.AddAnnotInk(mInk)
                        val pdfInk = page.GetAnnot(page.GetAnnotCount()-1)

                        // Modified inking data for saving
                        if(itemData.isProgressDrawing){
                            // A new drawing gets a fresh random ID and is reported as added. Its
                            // points are stored as text, for example "[[0.0, 10.5, 20.0], [1.0,
                            // 11.0, 21.0]]".
                            val progressID = UUID.randomUUID().toString()
                            pdfInk?.SetName(progressID)
                            val annotJsonData = annotationInkData.map { it.contentToString() }.toTypedArray().contentToString()

                            listener.OnPDFPageModifiedAddAnnot(
                                pageNo,
                                BookDrawing(pageNo, progressID, ANNOT_STYLE_INK, itemData.color, itemData.size, annotJsonData)
                            )
                        }else{
                            // An existing group keeps its ID and is written back to storage only
                            // when it was changed during the session.
                            pdfInk?.SetName(key)
                            if(itemData.isOrgChange) {
                                val annotJsonData = annotationInkData.map { it.contentToString() }.toTypedArray().contentToString()
                                listener.OnPDFPageModifiedUpdateAnnot(
                                    pageNo,
                                    key, annotJsonData, null
                                )
                            }
                        }
                    }
                    mInk.Destroy()
                }
        }
            page.Close()
        }
    }

    fun isSpenClickAndRemoveAction(event: MotionEvent): Boolean {
        val isEraserTool = event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER
        // Kotlin's infix and binds tighter than !=, so this checks that the primary stylus button
        // bit is set.
        val isPrimaryStylusButton =
            event.buttonState and MotionEvent.BUTTON_STYLUS_PRIMARY != 0
        return isEraserTool || isPrimaryStylusButton
    }

    open fun setPenPressure(isTrue: Boolean) {
        mIsPressure = isTrue
    }

    open fun setDBAndFileSave(isDBAndFileSave: Boolean) {
        // The flag stores the inverse of the argument: passing true sets mIsUserBook to false.
        mIsUserBook = !isDBAndFileSave
    }

    open fun removeAll() {
        getAnnotStatus()
        inkManager.getAllData().size
        AppConstants.BASE_CODE
        val document = PDFGetDoc()
        if (document != null) {
            // With status 3, every non-tape group in the manager is removed. An area-delete undo
            // record holding a copy of its data is added first, then each sub annotation is
            // removed by name. Tape groups are left in place.
            if (getAnnotStatus() == 3) {
                for ((key, itemData) in inkManager.getAllData()) {
                    val pageNo = itemData.page
                    val page = document.GetPage(pageNo)
                    page.GetAnnotCount()
                    Objects.toString(itemData)
                    AppConstants.BASE_CODE
                    itemData.isTape
                    Objects.toString(key)
                    if (!itemData.isTape) {
                        undoRedoManager.addUndoInfo(
                            DrawUndoRedoInfo(
                                DrawType.AREA_DEL,
                                pageNo,
                                key,
                                null,
                                inkManager.getSubAllDataCopy(key)
                            )
                        )
                        for (id in inkManager.getSubAllIDLIst(key)) {
                            AppConstants.BASE_CODE
                            page.GetAnnotByName(id)?.RemoveFromPage()
                        }
                    }
                    if (!itemData.isTape) {
                        inkManager.setSubAllClear(key)
                    }
                    page.Close()
                }
            } else if (getAnnotStatus() == STA_LINE_TAPE) {
                val pdfLayout = getPDFLayout()
                if (pdfLayout != null) {
                    val pages = pdfLayout.currentPages()
                    if (pages != null) {
                        for (pageNo in pages) {
                            val vPage = getPDFLayout()?.vGetPage(pageNo!!)
                            val page = document.GetPage(pageNo!!)
                            val annotCount = page.GetAnnotCount()
                            inkManager.getAllData().size
                            AppConstants.BASE_CODE
                            // Annotations are walked from the last index down, so removing one
                            // does not shift the indices still to be visited.
                            for (index in annotCount - 1 downTo 0) {
                                val annotation = page.GetAnnot(index)
                                // The storage lookup uses the annotation name without any
                                // "alTapeHead_" prefix. Only annotations whose stored drawing
                                // exists and whose type is not 1004 are handled in this branch.
                                val annotationId = annotation.GetName().replace("alTapeHead_", "")
                                var strokesData = ""
                                annotation.toString()
                                AppConstants.BASE_CODE
                                val drawing = getMainListener().getAnnotation(annotationId)
                                if (drawing != null && drawing.type != 1004) {
                                    if (!TextUtils.isEmpty(drawing.data)) {
                                        strokesData = drawing.data
                                    } else if (!TextUtils.isEmpty(drawing.strokes)) {
                                        strokesData = CommonUtils.decodeStrokes(drawing.strokes)
                                    }
                                    try {
                                        // Stored points are [type, x, y]: type 0 starts a stroke,
                                        // 1 continues it, and any other value ends it. Entries
                                        // with fewer than three values are skipped. If parsing
                                        // fails, no undo record is made, but the annotation is
                                        // still offered for deletion.
                                        val points = Gson().fromJson<Array<FloatArray>>(strokesData, TypeToken.get(Array<FloatArray>::class.java))
                                        if (points != null && points.isNotEmpty()) {
                                            val ink = Ink(drawing.getWidth(), drawing.getColor())
                                            for (point in points) {
                                                if (point.size > 2) {
                                                    val pointType = point[0]
                                                    if (pointType == 0.0f) {
                                                        ink.OnDown(point[1], point[2])
                                                    } else if (pointType == 1.0f) {
                                                        ink.OnMove(point[1], point[2])
                                                    } else {
                                                        ink.OnUp(point[1], point[2])
                                                    }
                                                }
                                            }
                                            val collection = InkCollection(points.toMutableList(), ink)
                                            undoRedoManager.addUndoInfo(
                                                DrawUndoRedoInfo(DrawType.AREA_DEL, pageNo, annotationId, collection)
                                            )
                                        }
                                    } catch (e: Exception) {
                                        e.message
                                        AppConstants.BASE_CODE
                                    }
                                    // The annotation is removed from the page only when the
                                    // listener confirms it deleted the stored record.
                                    if (getMainListener().OnPDFPageModifiedDelAnnot(annotationId)) {
                                        annotation.RemoveFromPage()
                                    }
                                }
                            }
                            page.Close()
                            getPDFLayout()?.vRenderSync(vPage)
                        }
                    }
                }
            } else {
                // In every other status, each annotation on the visible pages is offered to the
                // listener and removed when it accepts. No undo record is made in this branch.
                val pdfLayout = getPDFLayout()
                if (pdfLayout != null) {
                    val pages = pdfLayout.currentPages()
                    if (pages != null) {
                        for (pageNo in pages) {
                            val vPage = getPDFLayout()?.vGetPage(pageNo!!)
                            val page = document.GetPage(pageNo!!)
                            val annotCount = page.GetAnnotCount()
                            AppConstants.BASE_CODE
                            for (index in annotCount - 1 downTo 0) {
                                val annotation = page.GetAnnot(index)
                                val name = annotation.GetName()
                                if (getMainListener().OnPDFPageModifiedDelAnnot(name)) {
                                    annotation.RemoveFromPage()
                                }
                            }
                            page.Close()
                            getPDFLayout()?.vRenderSync(vPage)
                        }
                    }
                }
            }
        }
        // The redraw runs at once; the undo/redo buttons are refreshed 10 ms later.
        invalidate()
        mHandler.postDelayed({ refreshUnReDoUI() }, 10)
    }

    open fun startSplitAddInk(pdfLayout: PDFLayout, mainListener: PDFLayoutListener) {
        isDrawTwoFingerStart = false
        inkManager.getAllData().size
        AppConstants.BASE_CODE
        // Earlier session data is cleared before the visible pages are loaded again.
        inkManager.clear()
        val document = PDFGetDoc()
        if (document != null) {
            for (pageNo in pdfLayout.currentPages()) {
                val page = document.GetPage(pageNo!!)
                val vPage = pdfLayout.vGetPage(pageNo)
                val annotationInkId = mainListener.getAnnotationInkId(pageNo)
                // The !! operators expect every visible page to open, to have a layout page and to
                // have a drawing list from the listener.
                startSplitAddInkOnePage(pdfLayout, page!!, vPage!!, annotationInkId!!)
                page.Close()
            }
            // Annotations are hidden only after all pages are loaded. After that, only ink is
            // rendered for the visible pages.
            Global.hideAnnots(true)
            for (pageNo in pdfLayout.currentPages()) {
                pdfLayout.renderOnlyInk(pdfLayout.vGetPage(pageNo!!))
            }
            EbookConfig.TAG
        }
    }

    // Loads the saved drawings of a page into the ink manager, one ink annotation per stroke
    open fun startSplitAddInkOnePage(pdfLayout: PDFLayout, page: Page, vPage: VPage, bookDrawingList: List<BookDrawing>) {
        // ToPDFSize(1) gives PDF units per view pixel. Stored PDF widths are divided by it to get
        // canvas widths. The page offset places converted points in canvas coordinates.
        val pdfScale = vPage.ToPDFSize(1.0f)
        val offsetX = vPage.GetX() - pdfLayout.vGetX()
        val offsetY = vPage.GetY() - pdfLayout.vGetY()
        EbookConfig.TAG
        for (i in 0 until bookDrawingList.size) {
            val drawing = bookDrawingList[i]
            val type = drawing.type
            AppConstants.BASE_CODE
            var strokesData = ""
            // Tape drawings, stored with ANNOT_STYLE_TAPE, hold [[x1, y1], [x2, y2]] in PDF space;
            // this branch reads the first two points. A tape is registered only if the page still
            // has its "alTapeHead_" annotation.
            if (type == 1004) {
                if (!TextUtils.isEmpty(drawing.data)) {
                    strokesData = drawing.data
                } else if (!TextUtils.isEmpty(drawing.strokes)) {
                    strokesData = CommonUtils.decodeStrokes(drawing.strokes)
                }
                val points = Gson().fromJson<Array<FloatArray>>(strokesData, TypeToken.get(Array<FloatArray>::class.java))
                val annotation = page.GetAnnotByName("alTapeHead_" + drawing.annotationId)
                if (annotation != null) {
                    annotation.toString()
                    val canvasFloat = floatArrayOf(
                        vPage.ToDIBX(points[0][0]) + offsetX, vPage.ToDIBY(points[0][1]) + offsetY,
                        vPage.ToDIBX(points[1][0]) + offsetX, vPage.ToDIBY(points[1][1]) + offsetY
                    )
                    val tapeLineData = TapeLineData(points[0], points[1], drawing.getWidth() / pdfScale, canvasFloat)
                    inkManager.addTapeLineWidthId(vPage.GetPageNo(), drawing.annotationId, drawing.getWidth(), drawing.getColor(), tapeLineData)
                }
            } else if (drawing.type == 15 || drawing.type == 4) {
                try {
                    if (!TextUtils.isEmpty(drawing.data)) {
                        strokesData = drawing.data
                    } else if (!TextUtils.isEmpty(drawing.strokes)) {
                        strokesData = CommonUtils.decodeStrokes(drawing.strokes)
                    }
                    val pathList = ArrayList<FloatArray>()
                    val array = JSONArray(strokesData)
                    array.length()
                    val arrayLength = array.length()
                    for (arrayIndex in 0 until arrayLength) {
                        // Entries that are not arrays are skipped. A point keeps however many
                        // values its array has.
                        if (array.get(arrayIndex) is JSONArray) {
                            val jsonArray = array.getJSONArray(arrayIndex)
                            val pointLength = jsonArray.length()
                            val point = FloatArray(pointLength)
                            for (pointIndex in 0 until pointLength) {
                                point[pointIndex] = jsonArray.getDouble(pointIndex).toFloat()
                            }
                            pathList.add(point)
                        }
                    }
                    val annotation = page.GetAnnotByName(drawing.annotationId)
                    if (annotation != null) {
                        var ink = Ink(drawing.getWidth(), drawing.getColor())
                        var inkPdf = Ink(drawing.getWidth() / pdfScale, drawing.getColor())
                        var strokePoints = ArrayList<FloatArray>()
                        // Each stroke becomes its own page annotation. For example, types [0, 1,
                        // 1, 0, 1] give strokes of three and two points. inkPdf collects the same
                        // stroke in canvas coordinates for redrawing.
                        if (pathList.isNotEmpty()) {
                            val pathSize = pathList.size
                            for (k in 0 until pathSize) {
                                val point = pathList[k]
                                strokePoints.add(point)
                                if (point[0].toInt() == 0) {
                                    ink.OnDown(point[1], point[2])
                                    inkPdf.OnDown(vPage.ToDIBX(point[1]) + offsetX, vPage.ToDIBY(point[2]) + offsetY)
                                } else {
                                    ink.OnMove(point[1], point[2])
                                    inkPdf.OnMove(vPage.ToDIBX(point[1]) + offsetX, vPage.ToDIBY(point[2]) + offsetY)
                                }
                                // End of a stroke: the last point or the next point starts a new stroke
                                if (pathList.size - 1 == k || pathList[k + 1][0].toInt() == 0) {
                                    // A one-point stroke gets a repeated move so the ink has two
                                    // nodes.
                                    if (ink.getNodeCount() == 1) {
                                        ink.OnMove(point[1], point[2])
                                        inkPdf.OnMove(vPage.ToDIBX(point[1]) + offsetX, vPage.ToDIBY(point[2]) + offsetY)
                                    }
                                    val isAdded = page.AddAnnotInk(ink)
                                    AppConstants.BASE_CODE
                                    if (isAdded) {
                                        val addedAnnotation = page.GetAnnot(page.GetAnnotCount() - 1)
                                        // The page copy is renamed to the sub ID the manager
                                        // returns, so erasing and merging can find it by name.
                                        val subId = inkManager.addItemWidthId(
                                            vPage.GetPageNo(), drawing.annotationId, drawing.getWidth(),
                                            annotation.GetStrokeColor(), InkCollection(strokePoints, inkPdf)
                                        )
                                        addedAnnotation?.SetName(subId)
                                        addedAnnotation.GetName()
                                    }
                                    ink.Destroy()
                                    ink = Ink(drawing.getWidth(), drawing.getColor())
                                    inkPdf = Ink(drawing.getWidth() / pdfScale, drawing.getColor())
                                    strokePoints = ArrayList()
                                }
                            }
                            // The group rect is taken from the original annotation before that
                            // annotation is removed. Its strokes now exist only as separate sub
                            // annotations.
                            inkManager.getGroupInkData(drawing.annotationId)?.groupRect = annotation.GetRect()
                            inkManager.getGroupInkData(drawing.annotationId)?.groupRect
                            AppConstants.BASE_CODE
                            annotation.RemoveFromPage()
                            page.GetAnnotCount()
                        }
                        // Only the unused Ink objects from the last reset are released here;
                        // committed inkPdf objects stay in the manager.
                        ink.Destroy()
                        inkPdf.Destroy()
                    } else {
                        AppConstants.BASE_CODE
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    open fun currentDrawUp(vPage: VPage, layout: PDFLayout, orgInk: Ink) {
        val progressInk = inkInPdfProgress
        if (progressInk != null) {
            val pdfScale = layout.vGetPage(touchPageIndex).ToPDFSize(1.0f)
            // The inverse page matrix changes the progress ink in place from canvas to PDF
            // coordinates. Its width is then multiplied by pdfScale, which gives the PDF stroke
            // width.
            vPage.CreateInvertMatrix(layout.vGetX(), layout.vGetY()).TransformInk(progressInk)
            val pageNo = vPage.GetPageNo()
            val inkId = inkManager.addItemCurrentDraw(pageNo, progressInk.width * pdfScale, progressInk.color, progressInk, orgInk)
            AppConstants.BASE_CODE
            val page = PDFGetDoc()?.GetPage(pageNo)
            if (page != null) {
                // The ink is taken as the last annotation on the page and named with the manager's
                // sub ID. The DRAW undo record refers to that same ID.
                page.AddAnnotInk(progressInk)
                val annotation = page.GetAnnot(page.GetAnnotCount() - 1)
                annotation?.SetName(inkId)
                Objects.toString(annotation)
                undoRedoManager.addUndoInfo(
                    DrawUndoRedoInfo(DrawType.DRAW, pageNo, inkId, inkManager.getSubItem(inkId))
                )
                page.Close()
            }
        }
    }

    open fun currentDrawUpOnPostIt(
        tempPage: VPage,
        curPage: Page,
        pdfLayout: PDFLayout,
        currentInk: Ink,
    ) {
        AlInk(currentInk.width, currentInk.color)
        pdfLayout.vGetPage(touchPageIndex).ToPDFSize(1.0f)
        tempPage.GetPageNo()
        curPage.GetAnnotCount()
        UUID.randomUUID().toString()
    }

    // 테이프 라인(밑줄) 그리기(안드로이드 화면에서만 렌더링)
    open fun drawTapeLine(canvas: Canvas, currentTapeLine: FloatArray) {
        // The line needs at least four values, [x1, y1, x2, y2], in canvas coordinates.
        if (currentTapeLine.size > 3) {

            val currentColor = getMainListener().getTapeColor()
            // A hidden tape is drawn in the listener's color with its alpha replaced through
            // CommonUtils.withAlpha.
            val finalColor = if (getMainListener().getTapeHidden()) {
                CommonUtils.withAlpha(currentColor, 0x15)
            } else {
                currentColor
            }

            val firstIdx = currentTapeLine[0]
            val secondIdx = currentTapeLine[1]
            val thirdIdx = currentTapeLine[2]
            val fourthIdx = currentTapeLine[3]

            // Draw the tape line on the canvas
            val paint = Paint().apply {
                color = finalColor
                style = Paint.Style.STROKE
                strokeCap = Paint.Cap.BUTT
                strokeWidth = getMainListener().getTapeWidth()
                isAntiAlias = true
            }
            canvas.drawLine(firstIdx, secondIdx, thirdIdx, fourthIdx, paint)

        }
    }

    open fun currentUpTapeLine(
        tempPage: VPage,
        pdfLayout: PDFLayout,
        currentTapeLine: FloatArray,
    ) {
        if (currentTapeLine.size > 3) {
            val logMessage = StringBuilder()
            logMessage.append("[")
            var index = 0
            currentTapeLine.forEach {
                index++
                if (index > 1) {
                    logMessage.append(", ")
                }
                logMessage.append(it.toString())
            }
            logMessage.append("]")
            AppConstants.BASE_CODE

            // Skip a line whose start and end points are the same
            val line1 = floatArrayOf(currentTapeLine[0], currentTapeLine[1])
            val line2 = floatArrayOf(currentTapeLine[2], currentTapeLine[3])

            if (line1.contentEquals(line2)) { return }

            // The inverse matrix of the touched page maps points back from canvas to PDF space.
            // Both points are changed in place.
            val matrix = tempPage.CreateInvertMatrix(pdfLayout.vGetX(), pdfLayout.vGetY())

            // The inverse matrix converts canvas coordinates to PDF coordinates.
            matrix.TransformPoint(line1)
            matrix.TransformPoint(line2)

            val listener = getMainListener()

            val tempLineThickness = listener.getTapeWidth()

            val tempPenColor = listener.getTapeColor()


            val finalColor = if (getMainListener().getTapeHidden()) {
                CommonUtils.withAlpha(tempPenColor, 0x15)
            } else {
                tempPenColor
            }

            // The listener's tape width is in canvas pixels; ToPDFSize converts it to the PDF
            // width stored on the annotation and in the record.
            val retrace = tempPage.ToPDFSize(tempLineThickness)

            // Generate the ink ID before adding to the page
            val inkId = inkManager.addTapeLine(
                tempPage.GetPageNo(),
                retrace, // size
                finalColor, // color
                line1, // startPoint
                line2, // endPoint
                tempLineThickness, // canvasSize,
                currentTapeLine
            )

            // Add to the PDF page with the same ID
            val curPage = PDFGetDoc()?.GetPage(tempPage.GetPageNo())
            if (curPage != null) {
                // The stroke and fill colors are both finalColor. The stored record uses the
                // listener color before any hidden-state alpha is applied.
                curPage.AddAnnotLine(
                    line1,
                    line2,
                    0,
                    0,
                    retrace, // size
                    finalColor,
                    finalColor
                )

                // The last added annotation gets the tape name
                val pdfAnnotation = curPage.GetAnnot(curPage.GetAnnotCount() - 1)

                // Change Name
                pdfAnnotation?.SetName("alTapeHead_$inkId")

                // Stored as "[[x1, y1], [x2, y2]]" in PDF coordinates, for example "[[10.0, 20.0],
                // [110.0, 20.0]]".
                val lineData = arrayOf(line1.toList(), line2.toList())

                val currentDrawData = BookDrawing(
                    tempPage.GetPageNo(),
                    inkId,
                    ANNOT_STYLE_TAPE,
                    tempPenColor,
                    retrace, // size
                    lineData.contentToString()
                )

                getMainListener().OnPDFPageModifiedAddAnnot(
                    tempPage.GetPageNo(),
                    currentDrawData
                )
                curPage.Close()
            }
        }
    }

    // Prefers a tape annotation whose rect contains the point over the annotation found at the point
    fun getAnnotWithTapePriority(page: Page, x: Float, y: Float): Page.Annotation? {
        // If nothing is hit at the point, the result is null even when a tape's rect contains the
        // point.
        val annotation = page.GetAnnotFromPoint(x, y) ?: return null
        val name = annotation.GetName()
        if (name == null || !name.contains("alTapeHead_", false)) {
            // The first tape in index order whose rect holds the point wins. Sorting the corners
            // allows either corner order, and the edges count as inside.
            val annotCount = page.GetAnnotCount()
            for (index in 0 until annotCount) {
                val candidate = page.GetAnnot(index)
                if (candidate != null) {
                    val candidateName = candidate.GetName()
                    if (candidateName != null && candidateName.contains("alTapeHead_", false)) {
                        val rect = candidate.GetRect()
                        if (rect != null) {
                            val left = Math.min(rect[0], rect[2])
                            val right = Math.max(rect[0], rect[2])
                            val top = Math.min(rect[1], rect[3])
                            val bottom = Math.max(rect[1], rect[3])
                            if (left <= x && x <= right && top <= y && y <= bottom) {
                                return candidate
                            }
                        }
                    }
                }
            }
        }
        return annotation
    }

    /**
     * Finds an annotation at the touch point or at the eight points around it.
     */
    fun pdfPosPointCheck(
        curPage: Page,
        touchX: Float,
        touchY: Float,
        widthSize: Float,
    ): Page.Annotation? {
        val baseX = touchX
        val baseY = touchY
        val baseSize = widthSize

        // Nine probes: the point first, then the row above, the same row and the row below, each
        // offset by widthSize. For example, (100, 100) with size 6 probes (100, 100) and then (94,
        // 94), (100, 94), (106, 94) and so on.
        val coordinates = listOf(
            Pair(baseX, baseY),
            Pair(baseX - baseSize, baseY - baseSize),
            Pair(baseX, baseY - baseSize),
            Pair(baseX + baseSize, baseY - baseSize),
            Pair(baseX - baseSize, baseY),
            Pair(baseX + baseSize, baseY),
            Pair(baseX - baseSize, baseY + baseSize),
            Pair(baseX, baseY + baseSize),
            Pair(baseX + baseSize, baseY + baseSize)
        )

        var checkedAnnot: Page.Annotation? = null
        coordinates.forEach {
            // Once a probe finds an annotation, the remaining probes do not query the page.
            if (checkedAnnot == null) {
                checkedAnnot = curPage.GetAnnotFromPoint(it.first, it.second)
            }
        }

        return checkedAnnot
    }

    open fun setOnlyPenDraw(penOnly: Boolean) {
        isPenOnlyDraw = penOnly
    }

    /**
     * Eraser modes
     */
    enum class EraserMode {
        /**
         * NONE turns erasing off; onDrawEraser and setTouchRemove treat it as the idle state.
         */
        NONE,
        /**
         * AREA removes every sub stroke of the group the eraser touches, and onDrawSplitInkGroup
         * outlines the groups.
         */
        AREA,
        /**
         * PRECISION removes only the hit part of a stroke and keeps the pieces on either side as
         * new strokes.
         */
        PRECISION,
        /**
         * STROKE removes the whole ink annotation the eraser touches.
         */
        STROKE
    }

}
