/*
 * Pairs a graphics Path with the Paint used to draw it.
 */
package app.ui.postit

import android.graphics.Paint
import android.graphics.Path

data class PathData(
    val path: Path,
    val paint: Paint
)
