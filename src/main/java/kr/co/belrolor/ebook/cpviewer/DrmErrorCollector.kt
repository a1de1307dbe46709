/*
 * Whenever the collected flow emits true, shows the DRM v3 file-update error text through
 * IndexSelector on the activity's root view; false does nothing.
 */
package kr.co.belrolor.ebook.cpviewer

import kotlinx.coroutines.flow.FlowCollector
import com.google.android.material.snackbar.Snackbar as IndexSelector

class DrmErrorCollector(
    val activity: ViewerActivity,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value as Boolean) {
            val root = activity.binding.root
            IndexSelector
                .make(root, root.resources.getText(R.string.drm_error_v3_file_update), 0)
                .show()
        }
    }
}
