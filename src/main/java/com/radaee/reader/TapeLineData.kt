/*
 * Groups a start point, end point, canvas size and optional floats.
 */
package com.radaee.reader

data class TapeLineData(
    val startPt: FloatArray,
    val endPt: FloatArray,
    val canvasSize: Float,
    val canvasFloat: FloatArray? = null
)
