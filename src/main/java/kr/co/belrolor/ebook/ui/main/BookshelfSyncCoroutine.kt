/*
 * Ends a bookshelf sync on the fragment by hiding the header progress bar while the fragment is
 * safe, then reloading all views for any positive sync code. Code 100 reloads at the given
 * position; every other positive code reloads without one.
 */
package kr.co.belrolor.ebook.ui.main

import android.view.View
import app.background.CommonUtils
import app.databinding.DetailHeaderBinding

class BookshelfSyncCoroutine(
    private val fragment: MainFragment,
    private val syncCode: Int,
    private val position: Int,
    private val firstSync: Boolean
) {

    fun invokeSuspend() {
        if (fragment.isSafe) {
            (fragment.binding as DetailHeaderBinding).progressBar.visibility = View.GONE
        }
        if (syncCode == 100) {
            fragment.reloadAllView(true, true, position)
        }
        // Code 100 also passes this check; it has already reloaded with position above.
        if (syncCode > 0) {
            if (syncCode != 100) {
                fragment.reloadAllView(true, true)
            }
            // The sync flag is stored only for a positive code on a sync that is not the first
            // one.
            if (!firstSync) {
                CommonUtils.putBoolean("KEY_BOOKSHELFSYNC_v2", true)
            }
        }
    }
}
