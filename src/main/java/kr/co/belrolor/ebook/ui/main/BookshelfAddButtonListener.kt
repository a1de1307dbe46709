/*
 * Handles the two buttons of the new-bookshelf dialog. One button closes the dialog and the other
 * creates a user shelf from the typed name. Creation checks the name for emptiness, then for
 * duplicates, then checks the shelf count, and any failure stops before anything is written. A
 * name that passes becomes a BookShelf row with a random id, a sequence placed after the existing
 * ones and a timestamp. The dialog then returns ApplyResult.OK through the navigation controller.
 */
package kr.co.belrolor.ebook.ui.main

import android.text.Editable
import android.view.View
import app.background.AppConstants
import app.background.CommonUtils
import app.databinding.DialogSearchBinding
import com.garvirio.crema.module.db.`object`.BookShelf
import java.util.Date
import java.util.Objects
import java.util.UUID
import kr.co.belrolor.ebook.ApplyResult
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.manager.BookshelfSync
import kr.co.belrolor.lib.ui.Alert
import androidx.navigation.fragment.findNavController

class BookshelfAddButtonListener(
    private val frag: BookshelfNewAddAndCategoryFragment,
    private val flag: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (flag) {
            // Flag 0 closes without saving, hiding the keyboard before it returns OK.
            0 -> {
                CommonUtils.hideKeyboard(frag.mActivity, ((frag.binding as DialogSearchBinding).searchInput))
                PurchaseUtils.returnResult(frag.findNavController(), ApplyResult.OK, true)
            }

            else -> {
                var newName: Editable = (frag.binding as DialogSearchBinding).searchInput.text
                Objects.toString(newName);
                AppConstants.logLevel

                // An empty name does nothing: no alert and no navigation, so the dialog stays
                // open.
                if (newName.isNotEmpty()) {
                    val newBookshelfName = newName.toString()
                    val isNameDouble = frag.dbHelper.bookshelfNameCheck(newBookshelfName)
                    if (isNameDouble) {
                        Alert.OK(frag.mActivity, R.string.save_error)
                        return
                    }

                    // 최대책장개수 초과
                    if (frag.dbHelper.bookShelfCount_userMake >= 10000) {
                        Alert.OK(frag.context, "최대 책장 개수를 초과했습니다.")
                        return
                    }

                    var newBookShelf = BookShelf()
                    newBookShelf.name = newBookshelfName
                    newBookShelf.type = "4"
                    newBookShelf.bookshelfId = UUID.randomUUID().toString()

                    // 책장 sequence 생성을 위한 기존 sequence 채번 필요
                    var sequenceNum = frag.dbHelper.bookshelfLastInfoSequence()
                    // Sequences below 10000 are raised to 10000, so an existing sequence gives at
                    // least 20000. A last sequence of 5 gives 20000 and 25000 gives 35000, while
                    // -1 (no shelf) gives 9999.
                    if (sequenceNum != -1 && sequenceNum < 10000)
                        sequenceNum = 10000

                    // The 10000L literal makes the sum a Long, so a last sequence near
                    // Integer.MAX_VALUE cannot wrap before the check below.
                    val newSequence = 10000L + sequenceNum
                    if (newSequence > Integer.MAX_VALUE || sequenceNum == -1) {
                        // sequence 가 Integer max 를 넘거나 기존 sequence 가 없는 경우
                        BookshelfSync.reorderShelves(frag.requireContext(), 1)
                    }

                    newBookShelf.sequence = newSequence.toString()
                    val newTime = System.currentTimeMillis()
                    newBookShelf.makeTime =  CommonUtils.formatDate(Date(newTime), "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")

                    frag.dbHelper.insertBookShelf(newBookShelf)

                    PurchaseUtils.returnResult(frag.findNavController(), ApplyResult.OK, true)
                }
            }
        }
    }
}
