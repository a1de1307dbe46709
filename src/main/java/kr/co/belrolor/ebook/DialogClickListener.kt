/*
 * Handles a dialog button click in one of two modes, fixed by the constructor used. In the
 * MainActivity mode it turns on the bookshelf sync preference. It then either pops the back stack
 * and marks the sync status "C", or hands "C" to MainFragment. In the EditTextBinding mode it
 * takes the typed text as the book's lock password and runs the record update behind a wait
 * dialog. It then ticks the lock switch and returns an OK result through navigation.
 */
package kr.co.belrolor.ebook

import androidx.navigation.fragment.findNavController
import android.content.DialogInterface
import androidx.fragment.app.Fragment
import app.book.query.BookInfoBundle
import app.databinding.EditTextBinding
import app.databinding.SettingsDialogBinding
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.ui.BookinfoFragment
import kr.co.belrolor.ebook.ui.BookinfoRecordUpdateRunnable
import kr.co.belrolor.ebook.ui.main.MainFragment
import kr.co.belrolor.lib.ui.WaitDialog

class DialogClickListener : DialogInterface.OnClickListener {

    val target: Any
    val payload: Any?
    val flag: Boolean
    val fragment: Fragment?
    val kind: Int
    /**
     * Kind 0: when flag is set, a non-null element in the payload Ref makes the click pop the back
     * stack.
     */
    constructor(target: MainActivity, flag: Boolean, payload: Ref.ObjectRef<*>?, fragment: Fragment?) {
        this.target = target
        this.flag = flag
        this.payload = payload
        this.fragment = fragment
        this.kind = 0
    }

    constructor(target: EditTextBinding, payload: BookInfoBundle?, fragment: BookinfoFragment?, flag: Boolean) {
        this.target = target
        this.flag = flag
        this.payload = payload
        this.fragment = fragment
        this.kind = 1
    }

    /**
     * The casts below depend on kind: kind 0 was built with a MainActivity target, and kind 1 with
     * an EditTextBinding target and a BookInfoBundle payload.
     */
    override fun onClick(di: DialogInterface?, i1: Int) {
        when(kind) {
            0-> {
                var ma = target as MainActivity
                ma.mainPreferences.bookshelfSync = true
                if (flag) {
                    if ((payload as Ref.ObjectRef<*>).element != null)     ma.navController.popBackStack()
                    if (fragment != null) {
                        val mainV = ma.mainActivityModel
                        mainV.syncStatus="C"
                    }
                } else if(fragment != null) {
                    (fragment as MainFragment).setBookshelfSyncFC("C")
                }
            }
            else-> {
                val editV = (target as EditTextBinding).editText
                val text = editV.text
                // With null or empty input nothing changes: no password, no wait dialog, no switch
                // change and no result.
                if (text != null && text.isNotEmpty()) {
                    val testPW: String = editV.text.toString()
                    val bInfo = payload as BookInfoBundle
                    val record = bInfo.bookInfoRecord
                    // The password is stored on the record first, and the same text is also handed
                    // to the update runnable together with bInfo.
                    record.lockPW= testPW

                    val dd = fragment as BookinfoFragment
                    val wait = WaitDialog(dd.mActivity)
                    wait.wait(
                        R.string.book_info_book_locking_status2,
                        BookinfoRecordUpdateRunnable(flag, bInfo, dd, testPW)
                    )
                    (dd.binding as SettingsDialogBinding).setitemLock.setChecked(true, true)
                    // Passes ApplyResult.OK and false to PurchaseUtils.returnResult using this
                    // fragment's nav controller.
                    val navi = dd.findNavController()
                    PurchaseUtils.returnResult(navi, ApplyResult.OK, false)
                }
            }
        }

    }
}
