/*
 * Handles a long press on one palette circle by removing its id, its color and its view from
 * CustomAddCircleView. It then saves the remaining colors, shows the add button again when under
 * maxCircles, and refreshes the layout.
 */
package app.viewer.gesture

import android.view.View
import android.widget.ImageView
import app.background.DrawingPalette
import kr.co.belrolor.ebook.ui.custom.CustomAddCircleView

class PaletteLongClickListener(
    private val circle: CustomAddCircleView,
    private val colorView: ImageView
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        // 뷰 ID & 색상 리스트 동시에 제거
        val viewIndex = circle.colorViewIds.indexOf(colorView.id)
        val colorList = circle.paletteColors
        // When the id is not found, both lists stay unchanged, but the view is still removed and
        // the palette saved.
        if (viewIndex != -1) {
            circle.colorViewIds.removeAt(viewIndex)
            colorList.removeAt(viewIndex)
        }
        circle.removeView(colorView)

        // 갱신된 리스트 저장
        DrawingPalette.savePalette("paletteColor", colorList)

        // 최대 허용 개수 미만이면 “추가 버튼” 다시 보이도록
        if (circle.colorViewIds.size < circle.maxCircles) {
            val ab = circle.addButton
            if (ab.visibility == View.GONE) {
                ab.visibility = View.VISIBLE
            }
        }
        circle.refreshFlow()
        circle.requestLayout()
        // Returning true marks the long press as handled.
        return true
    }

}
