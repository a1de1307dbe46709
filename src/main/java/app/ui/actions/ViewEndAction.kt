package app.ui.actions

import android.view.View

/**
 * End action of the like effect (org.joda.convert.a_2.j, kind 0): the heart, grown to 1.3x, rises
 * by distance pixels back to its own size while it fades out, then is hidden.
 */
class ViewEndAction(private val view: View, private val distance: Int, private val kind: Int) : Runnable {

    override fun run() {
        view.animate()
            .translationY(-distance.toFloat())
            .scaleX(1f)
            .scaleY(1f)
            .alpha(0f)
            .setDuration(300)
            .withEndAction { view.visibility = View.GONE }
            .start()
    }
}
