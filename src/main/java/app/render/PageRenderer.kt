/*
 * Adds a picked drawing color to the palette stored under cacheKey, then applies that color to the
 * fragment. goToPage casts the constructor's values back to their types, so they must keep them.
 */
package app.render

import app.background.DrawingPalette
import com.radaee.reader.DrawType
import kr.co.belrolor.ebook.cpviewer.CremaPDFMainFragment
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * 그리기 색상 선택 처리(`goToPage`)에 쓰인다.
 */
class PageRenderer {
    /**
     * Fields are untyped; goToPage casts them to the constructor's types.
     */
    val config: Any?
    val cacheKey: String
    val indexes: Serializable
    val target: Any?

    constructor(cacheKey: String, config: DrawType, indexes: Ref.IntRef, target: CremaPDFMainFragment) {
        this.cacheKey = cacheKey
        this.config = config
        this.indexes = indexes
        this.target = target
    }

    fun goToPage(color: Int) {
        val cacheUid = cacheKey
        val palette = DrawingPalette.loadPalette(cacheUid)
        // A null palette skips saving. A new color is put first and saved (e.g. [5, 9] plus 7
        // gives [7, 5, 9]), while a color already present keeps its place.
        palette?.apply {
            val mutable = toMutableList()
            if (!mutable.contains(color)) {
                mutable.add(0, color)
                DrawingPalette.savePalette(cacheUid, mutable)
            }
        }
        val drawType = DrawType.DRAW
        val type = config as DrawType
        val fragment = target as CremaPDFMainFragment
        // Ink mode is reset and the sub pen button clicked only in DRAW mode when the color
        // differs from the one held in indexes.
        if (type === drawType) {
            val selected = indexes as Ref.IntRef
            val current = selected.element
            if (current != color) {
                fragment.resetInkMode()
                val panel = fragment.toolbarBinding
                if (panel != null) {
                    panel.subPenButton.callOnClick()
                }
            }
        }
        // Runs in every mode, after any palette save and pen reset.
        fragment.applyDrawColor(type, color, true)
    }

}
