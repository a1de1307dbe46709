/*
 * Handles a dialog button by the `which` value fixed when the listener is built. 1 opens the
 * system TTS settings, 0 removes the annotation with false, and 2 dismisses the dialog and
 * finishes the activity. 3 opens this app's details settings and falls back to the
 * battery-optimization settings list. Any other value clears the page controller's page state.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class DialogClickListener(
    val activity: ReadONBookRenderActivity,
    val which: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Branches on this.which, not on the button index passed to onClick, so the same action
        // runs whichever button fires.
        when (this.which) {
            1 -> {
                val i = ReadONBookRenderActivity.NO_VALUE
                try {
                    val intent = Intent()
                    intent.setAction("com.android.settings.TTS_SETTINGS")
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.context.startActivity(intent)
                } catch (e: Exception) {
                    // Activity not found exception... do Nothing
                }
            }

            0 -> {
                val i = ReadONBookRenderActivity.NO_VALUE
                activity.removeAnnotation(false)
            }

            2 -> {
                val i = ReadONBookRenderActivity.NO_VALUE
                // dialog must be non-null here. It is dismissed before the activity finishes.
                dialog!!.dismiss()
                activity.finish()
            }

            3 -> {
                val app = activity.context
                try {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The "package:" URI points the details screen at this app's own package. If
                    // starting it throws, the battery-optimization screen is tried instead, and a
                    // second failure is ignored.
                    intent.setData(Uri.parse("package:" + app.getPackageName()))
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    app.startActivity(intent)
                } catch (e: Exception) {
                    try {
                        val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        app.startActivity(intent)
                    } catch (e2: Exception) {
                        // Optimization settings Activity not found... do Nothing
                    }
                }
            }

            else -> {
                val pageController = activity.bookCtrl
                // Any which value other than 0–3 reaches this branch.
                pageController.clearPageState()
            }
        }
    }
}
