/*
 * Collects a Boolean flow and shows a long Snackbar with the DRM file update message on the
 * activity's root view each time true is emitted. False values are ignored.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrolor.epubreader.R

class DrmErrorCollector(val activity: ReadONBookRenderActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            Snackbar.make(
                activity.binding.root,
                activity.binding.root.resources.getText(R.string.drm_error_v3_file_update),
                Snackbar.LENGTH_LONG,
            ).show()
        }
    }
}
