/*
 * Keeps two stacks of DrawUndoRedoInfo. addUndoInfo pushes a new change; undo pops the newest
 * entry, applies its reverse and moves it to the redo stack; redo does the opposite. The document
 * and layout listener are fetched through their providers at each use, so whichever ones are
 * current at that moment are used. apply opens the entry's page and edits its annotations together
 * with the InkManager and the listener's store, then closes the page. The two callbacks refresh
 * the undo and redo buttons and redraw after each step.
 */
package com.radaee.reader

import com.garvirio.crema.module.db.`object`.BookDrawing
import com.radaee.pdf.Document
import com.radaee.pdf.Ink
import com.radaee.pdf.Page
import com.radaee.view.ILayoutView.PDFLayoutListener

/**
 * Undo and redo of pen changes: strokes drawn, strokes erased whole or split, ink groups and tapes
 * deleted. Each step puts the page annotations and the ink manager back in the other state.
 */
class PdfDrawUndoRedoManager(
    private val docProvider: () -> Document?,
    private val inkManager: InkManager,
    private val listenerProvider: () -> PDFLayoutListener,
    private val refreshUnReDoUI: () -> Unit,
    private val invalidate: () -> Unit
) {
    /**
     * The newest entry is at the end of each list, and entries are only added to and taken from
     * the end.
     */
    private val undoList = ArrayList<DrawUndoRedoInfo>()
    private val redoList = ArrayList<DrawUndoRedoInfo>()

    fun canUndo(): Boolean = undoList.isNotEmpty()

    fun canRedo(): Boolean = redoList.isNotEmpty()

    /** A new change clears the redo history. */
    fun addUndoInfo(info: DrawUndoRedoInfo) {
        undoList.add(info)
        // A new change after some undos starts a new branch of history, so the undone entries can
        // no longer be redone.
        redoList.clear()
        refreshUnReDoUI()
    }

    fun clear() {
        undoList.clear()
        redoList.clear()
        refreshUnReDoUI()
    }

    fun undo() {
        val info = undoList.removeLastOrNull() ?: return
        // The entry moves to the redo list whether or not apply finds the page.
        apply(info, true)
        redoList.add(info)
        refreshUnReDoUI()
        invalidate()
    }

    fun redo() {
        val info = redoList.removeLastOrNull() ?: return
        apply(info, false)
        undoList.add(info)
        refreshUnReDoUI()
        invalidate()
    }

    /** Deletes a tape from the page, the store and memory, and records it for undo. */
    fun removeTapeWithUndo(curPage: Page, pageNo: Int, annotationId: String, currentData: InkManager.GroupInkData) {
        // The tape's annotation carries the alTapeHead_ prefix, while the store and the ink
        // manager key it by the bare id. The group data goes into the entry so that undo can
        // rebuild the line from it.
        curPage.GetAnnotByName("alTapeHead_$annotationId")?.RemoveFromPage()
        listenerProvider().OnPDFPageModifiedDelAnnot(annotationId)
        inkManager.removeTape(annotationId)
        addUndoInfo(DrawUndoRedoInfo(DrawType.TAPE, pageNo, annotationId, null, null, currentData))
        invalidate()
    }

    private fun apply(info: DrawUndoRedoInfo, undo: Boolean) {
        val page = docProvider()?.GetPage(info.page) ?: return
        val id = info.id ?: return
        when (info.type) {
            // Undoing a stroke removes it; undoing a delete puts it back.
            DrawType.DRAW -> if (undo) removeStroke(page, id) else addStroke(page, info.page, id, info.collection)
            // A stroke delete mirrors DRAW: undo adds the stroke back and redo removes it again.
            DrawType.STROKE_DEL -> if (undo) addStroke(page, info.page, id, info.collection) else removeStroke(page, id)
            // Undo removes every piece under its own id and restores the whole stroke under the
            // original id. Redo repeats the split.
            DrawType.SPLIT_DEL -> {
                val pieces = info.collections ?: emptyMap()
                if (undo) {
                    pieces.keys.forEach { removeStroke(page, it) }
                    addStroke(page, info.page, id, info.collection)
                } else {
                    removeStroke(page, id)
                    pieces.forEach { (pieceId, piece) -> addStroke(page, info.page, pieceId, piece) }
                }
            }
            DrawType.AREA_DEL -> {
                val group = info.collections
                if (group != null) {
                    // A whole group in memory: its strokes by sub key.
                    group.forEach { (sub, stroke) ->
                        if (undo) addStroke(page, info.page, "$id@$sub", stroke) else removeStroke(page, "$id@$sub")
                    }
                } else {
                    // A saved drawing removed through the store.
                    val stroke = info.collection
                    if (undo && stroke != null) {
                        // Width and colour come from the stroke's own ink here, not from an ink
                        // group.
                        addInk(page, id, stroke, stroke.reloadInk.width, stroke.reloadInk.color)
                        listenerProvider().OnPDFPageModifiedAddAnnot(
                            info.page,
                            BookDrawing(info.page, id, AlPdfLayoutView.ANNOT_STYLE_INK, stroke.reloadInk.color,
                                stroke.reloadInk.width, pathData(stroke.pathList))
                        )
                    } else if (!undo && listenerProvider().OnPDFPageModifiedDelAnnot(id)) {
                        // Redo removes the annotation from the page only when the store reports
                        // that the drawing was deleted.
                        page.GetAnnotByName(id)?.RemoveFromPage()
                    }
                }
            }
            DrawType.TAPE -> {
                val data = info.tapeData
                val line = data?.tapeLineData
                if (undo && data != null && line != null) {
                    page.AddAnnotLine(line.startPt, line.endPt, 0, 0, data.size, data.color, data.color)
                    // The new line is taken to be the page's last annotation, at index
                    // GetAnnotCount() - 1. It gets the tape name so that a later removal can find
                    // it by name.
                    page.GetAnnot(page.GetAnnotCount() - 1)?.SetName("alTapeHead_$id")
                    inkManager.putGroup(id, data)
                    listenerProvider().OnPDFPageModifiedAddAnnot(
                        info.page,
                        BookDrawing(info.page, id, AlPdfLayoutView.ANNOT_STYLE_TAPE, data.color, data.size,
                            arrayOf(line.startPt.toList(), line.endPt.toList()).contentToString())
                    )
                } else if (!undo) {
                    page.GetAnnotByName("alTapeHead_$id")?.RemoveFromPage()
                    listenerProvider().OnPDFPageModifiedDelAnnot(id)
                    inkManager.removeTape(id)
                }
            }
            // Highlight entries have no reverse action here, so undoing or redoing them changes
            // nothing.
            DrawType.HIGHLIGHT -> {}
        }
        page.Close()
    }

    private fun removeStroke(page: Page, id: String) {
        page.GetAnnotByName(id)?.RemoveFromPage()
        inkManager.removeSubItem(id)
    }

    private fun addStroke(page: Page, pageNo: Int, id: String, stroke: InkCollection?) {
        if (stroke == null) return
        // For an id like "g1@3" the group key is "g1". A held group's pen size and colour win over
        // the stroke's own ink.
        val group = inkManager.getGroupInkData(id.substringBeforeLast('@'))
        val width = group?.size ?: stroke.reloadInk.width
        val color = group?.color ?: stroke.reloadInk.color
        addInk(page, id, stroke, width, color)
        // putSubItem recreates the group if it is gone and marks it as changed.
        inkManager.putSubItem(id, pageNo, width, color, stroke)
    }

    private fun addInk(page: Page, id: String, stroke: InkCollection, width: Float, color: Int) {
        val ink = Ink(width, color)
        // A point type of 0 begins a new sub-path with OnDown. The first point always does, so a
        // list that starts with type 1 still draws.
        stroke.pathList.forEachIndexed { index, point ->
            if (index == 0 || point[0] == 0f) ink.OnDown(point[1], point[2]) else ink.OnMove(point[1], point[2])
        }
        // The name is set only when the page accepted the ink, and it goes on the annotation added
        // last.
        if (page.AddAnnotInk(ink)) page.GetAnnot(page.GetAnnotCount() - 1)?.SetName(id)
        // The Ink is destroyed once the page has taken it.
        ink.Destroy()
    }

    /**
     * Points {0,10,20} and {1,12,22} become "[[0.0, 10.0, 20.0], [1.0, 12.0, 22.0]]", the form
     * that BookDrawing receives.
     */
    private fun pathData(points: List<FloatArray>): String =
        points.map { it.contentToString() }.toTypedArray().contentToString()
}
