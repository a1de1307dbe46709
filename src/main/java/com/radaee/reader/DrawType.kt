package com.radaee.reader

/**
 * Pen tools and the kinds of drawing change the undo history records.
 */
enum class DrawType {
    DRAW,
    HIGHLIGHT,
    TAPE,
    STROKE_DEL,
    AREA_DEL,
    SPLIT_DEL
}
