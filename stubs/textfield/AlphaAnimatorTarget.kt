package textfield

import android.view.View

/**
 * Stand-in for the text field's package-private end-icon fade of the material library (as
 * SwitchClickListener's case 17 uses it): [update] brings the icon fully in.
 */
class AlphaAnimatorTarget(@JvmField val view: View) {
    fun update() {
        view.visibility = View.VISIBLE
        view.alpha = 1f
    }
}
