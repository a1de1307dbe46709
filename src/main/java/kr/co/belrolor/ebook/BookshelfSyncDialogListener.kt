/*
 * Dialog button handler that saves bookshelfSync as true in the main preferences, then sets the
 * sync status to "F" in one of two places: on the activity model with the bottom navigation
 * switched to the main tab, or on the given MainFragment when useMainActivity is false.
 */
package kr.co.belrolor.ebook

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import kr.co.belrolor.ebook.ui.main.MainFragment
import kr.co.belrolor.ebook.ui2.R

class BookshelfSyncDialogListener(
    val mainActivity: MainActivity,
    val useMainActivity: Boolean,
    val fragment: Fragment?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        mainActivity.mainPreferences.bookshelfSync = true
        if (useMainActivity) {
            mainActivity.mainActivityModel.syncStatus = "F"
            mainActivity.binding.bottomNavigation.selectedItemId = R.id.navigation_main
        } else {
            (fragment as MainFragment?)?.setBookshelfSyncFC("F")
        }
    }
}
