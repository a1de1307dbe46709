/*
 * Routes one dialog button press to a MainFragment action picked by the type fixed at
 * construction, so one class serves several dialogs.
 */
package kr.co.belrolor.ebook.ui.main

import androidx.navigation.fragment.findNavController
import android.content.DialogInterface
import helper.ActivityHelper
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R

class MainDialogClickListener(
    val f: MainFragment,
    val type: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Types 0 and 1 pass the dialog and button index on to listeners the fragment builds.
        // Types 3 and 4 both open the pay service tab. Type 5 also finishes the activity, so
        // mActivity must be non-null there.
        when (type) {
            0 -> {
                f.onSortChoiceSelected().onClick(dialog, which)
            }
            1 -> {
                f.onBookshelfSyncResetConfirmed().onClick(dialog, which)
            }
            2 -> {
                (f.mActivity as? MainActivity)?.setLoginCheckAndMove(false, 2131363015)
            }
            3, 4 -> {
                f.findNavController().navigate(R.id.pay_servicetab_fragment, null, null)
            }
            5 -> {
                ActivityHelper.onDialogClose(f.mActivity)
                dialog.cancel()
                f.mActivity!!.finish()
            }
            else -> {
                ActivityHelper.onDialogClose(f.mActivity)
                dialog.cancel()
            }
        }
    }
}
