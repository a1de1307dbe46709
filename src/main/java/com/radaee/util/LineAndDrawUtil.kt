/*
 * Decides whether an eraser move hits a pen stroke. isErasing takes the shortest distance between
 * a stroke segment and the eraser's move segment and compares it with the eraser width. The
 * rectangle helpers build, grow and compare bounding boxes for a cheaper overlap test. The segment
 * distance is exact: an intersection test comes first, then four point-to-segment projections.
 */
package com.radaee.util

import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Geometry for the pen eraser: rectangles are {left, top, right, bottom} with left <= right and
 * top <= bottom; a stroke segment is erased when it comes within the eraser's width of the
 * eraser's move.
 */
object LineAndDrawUtil {

    class Line(val x1: Float, val y1: Float, val x2: Float, val y2: Float)

    class Eraser(val x1: Float, val y1: Float, val x2: Float, val y2: Float, val width: Float)

    fun makeRectTwoPoint(x1: Float, y1: Float, x2: Float, y2: Float): FloatArray =
        floatArrayOf(min(x1, x2), min(y1, y2), max(x1, x2), max(y1, y2))

    /** The rectangle grown by [grow] on each side. */
    fun calcRectPointFour(rect: FloatArray?, grow: Int = 0): FloatArray? {
        if (rect == null || rect.size < 4) return null
        return floatArrayOf(rect[0] - grow, rect[1] - grow, rect[2] + grow, rect[3] + grow)
    }

    /** Bounding box of stored points {type, x, y}; null for no points. */
    fun makeRectDBDraw(points: List<FloatArray>): FloatArray? {
        if (points.isEmpty()) return null
        var l = Float.MAX_VALUE
        var t = Float.MAX_VALUE
        var r = -Float.MAX_VALUE
        var b = -Float.MAX_VALUE
        // Only x (index 1) and y (index 2) count here; the point type at index 0 is ignored.
        for (p in points) {
            l = min(l, p[1]); r = max(r, p[1])
            t = min(t, p[2]); b = max(b, p[2])
        }
        return floatArrayOf(l, t, r, b)
    }

    /**
     * Rectangles whose edges only touch count as overlapping.
     */
    fun compareRectOverlap(a: FloatArray, b: FloatArray): Boolean =
        a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3]

    fun isErasing(line: Line, eraser: Eraser): Boolean =
        segmentDistance(line.x1, line.y1, line.x2, line.y2, eraser.x1, eraser.y1, eraser.x2, eraser.y2) <= eraser.width

    private fun segmentDistance(
        ax: Float, ay: Float, bx: Float, by: Float,
        cx: Float, cy: Float, dx: Float, dy: Float
    ): Float {
        // Crossing segments are at distance 0. Otherwise the closest pair of points always
        // includes an endpoint of one segment, so the four endpoint checks are enough.
        if (intersects(ax, ay, bx, by, cx, cy, dx, dy)) return 0f
        return min(
            min(pointDistance(ax, ay, cx, cy, dx, dy), pointDistance(bx, by, cx, cy, dx, dy)),
            min(pointDistance(cx, cy, ax, ay, bx, by), pointDistance(dx, dy, ax, ay, bx, by))
        )
    }

    private fun pointDistance(px: Float, py: Float, ax: Float, ay: Float, bx: Float, by: Float): Float {
        val vx = bx - ax
        val vy = by - ay
        val len = vx * vx + vy * vy
        // t is the projection onto the segment, clamped to it. For p (5,5), a (0,0) and b (10,0):
        // len is 100, t is 0.5, the nearest point is (5,0) and the distance is 5. A zero-length
        // segment measures from a.
        val t = if (len == 0f) 0f else (((px - ax) * vx + (py - ay) * vy) / len).coerceIn(0f, 1f)
        val ex = ax + t * vx - px
        val ey = ay + t * vy - py
        return sqrt(ex * ex + ey * ey)
    }

    private fun cross(ax: Float, ay: Float, bx: Float, by: Float, cx: Float, cy: Float): Float =
        (bx - ax) * (cy - ay) - (by - ay) * (cx - ax)

    private fun intersects(
        ax: Float, ay: Float, bx: Float, by: Float,
        cx: Float, cy: Float, dx: Float, dy: Float
    ): Boolean {
        val sideOfA = cross(cx, cy, dx, dy, ax, ay)
        val sideOfB = cross(cx, cy, dx, dy, bx, by)
        val sideOfC = cross(ax, ay, bx, by, cx, cy)
        val sideOfD = cross(ax, ay, bx, by, dx, dy)
        // The signs are strict, so touching or collinear segments return false here. The endpoint
        // distances then find them at distance 0 instead.
        return ((sideOfA > 0 && sideOfB < 0) || (sideOfA < 0 && sideOfB > 0)) && ((sideOfC > 0 && sideOfD < 0) || (sideOfC < 0 && sideOfD > 0))
    }
}
