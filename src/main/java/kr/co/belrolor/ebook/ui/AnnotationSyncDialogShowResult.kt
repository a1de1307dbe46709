/*
 * Turns the last chunk's response into the final callback: success passes true; anything else
 * shows a toast and passes false.
 */
package kr.co.belrolor.ebook.ui

import app.background.AppConstants
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.sync.`object`.AScrap_Response
import kr.co.belrolor.lib.ui.ALToast

internal fun AnnotationSyncDialog.showResult(resultHolder: Ref.ObjectRef<AScrap_Response?>) {
    val result = resultHolder.element

    if (result?.isSuccess() == true) {
        run { AppConstants.BASE_CODE }
        callback(true)
    } else {
        when {
            // Result code -1 gets its own long toast; a null result or other code gets the generic
            // short failure toast.
            result?.resultCode == -1 -> {
                ALToast.longMSG(context, R.string.annotation_sync_by_not_book)
            }

            else -> {
                ALToast.shortMSG(context, R.string.annotation_sync_by_failed)
            }
        }

        callback(false)
    }
}
