package com.radaee.reader

/**
 * One entry of the pen undo history: what changed ([type]) on which page, the id of the stroke,
 * group or tape, the stroke itself, and for split or group deletes the strokes by id or sub key.
 * A deleted tape keeps its group data in [tapeData].
 */
class DrawUndoRedoInfo(
    val type: DrawType,
    val page: Int,
    val id: String?,
    val collection: InkCollection?,
    val collections: Map<String, InkCollection>? = null,
    val tapeData: InkManager.GroupInkData? = null
)
