/*
 * Applies a chosen background colour to a viewer and saves it as a preference. When kind is 1 the
 * target is the comic fragment, and any other kind means the PDF fragment. As an activity-result
 * callback it only resets the view model's pause state, and there it reads target as the activity.
 */
package kr.co.belrolor.ebook.cpviewer

import android.graphics.Color
import app.background.CommonUtils
import androidx.activity.result.ActivityResult as ColorPickResult
import androidx.activity.result.ActivityResultCallback

class BgColorCallback(
    val kind: Int,
    val target: Any,
) : ActivityResultCallback<ColorPickResult> {
    fun onColorChanged(colorString: String?) {
        when (kind) {
            1 -> {
                val mainFragment = target as CremaCPUBMainFragment
                val binding = mainFragment.comicBinding!!
                // The preference keeps the literal "default"; only the colour painted now is
                // swapped for white.
                val color = if (colorString == "default") "#ffffff" else colorString
                binding.loadingFrame.setBackgroundColor(Color.parseColor(color))
                CommonUtils.putPrefString("COMIC_BG_COLOR", colorString)
            }
            else -> {
                CommonUtils.putPrefString("PDF_BG_COLOR", colorString)
                val viewer = target as CremaPDFMainFragment
                viewer.applyViewMode(CremaPDFMainFragment.isPortraitMode(viewer.viewerActivity))
            }
        }
    }

    override fun onActivityResult(result: ColorPickResult) {
        val pickResult = result as ColorPickResult
        val viewModel = (target as ViewerActivity).viewModel
        viewModel.resetPauseState()
    }
}
