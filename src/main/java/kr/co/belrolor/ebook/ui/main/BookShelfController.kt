/*
 * Binds one bookshelf page as a RecyclerView row and gives the click, refresh and scroll listeners
 * in this package a shared set of helpers. On creation it resolves the KEY_BOOKSELFBUNDLE
 * preference through the process-wide SettingsCache.pendingIndex, so the stored preference is read
 * only until one instance has cached it. It also builds the password dialog binding and navigates
 * to book info with a result observer attached.
 */
package kr.co.belrolor.ebook.ui.main

import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import app.book.query.BookInfoBundle
import app.book.query.BundleRecord
import app.book.query.SwitchingCallback
import com.garvirio.crema.module.db.DBHelper
import app.databinding.CheckEditBinding
import app.databinding.GridRefreshBinding
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.PurchaseUtils as NavigationHelper
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.NotificationChannels as SettingsCache
import app.background.CommonUtils

class BookShelfController(
    @JvmField
    val state: BookShelfAdapter,
    @JvmField
    val binding: GridRefreshBinding,
    val context: FragmentActivity,
    val navController: NavController
) : RecyclerView.ViewHolder(binding.root) {
    var bookCache: LinkedHashMap<String, BundleRecord>? = null
    val dbHelper: DBHelper = DBHelper.getInstance(context)
    val flag: Boolean

    init {
        // -1 means the preference has not been read yet
        val cachedIndex = SettingsCache.pendingIndex
        // A cached 1 gives true and a cached 0 gives false. On a miss the preference is read and
        // stored as 1 or 0. For example, a true preference caches 1, so the next controller gets
        // flag == true without reading it again.
        flag = if (cachedIndex > -1) {
            cachedIndex == 1
        } else {
            CommonUtils.getBooleanPref("KEY_BOOKSELFBUNDLE").also {
                SettingsCache.pendingIndex = if (it) 1 else 0
            }
        }
    }

    fun createDialogBinding(): CheckEditBinding {
        val dialogBinding = Ref.ObjectRef<CheckEditBinding>()
        dialogBinding.element = CheckEditBinding.inflate(
            LayoutInflater.from(context)
        )
        // The listener receives the same ObjectRef, so it can reach this binding once element has
        // been assigned.
        dialogBinding.element!!.checkBox.setOnCheckedChangeListener(PasswordVisibilityListener(dialogBinding))
        return dialogBinding.element!!
    }

    fun navigateToBookInfo(item: BookInfoBundle, position: Int) {
        val uid = item.purchaseRecord.uid
        val bundle = bundleOf(
            "uniqueId" to uid, "type" to 1, "destination"
            to "MainFragment", "position" to position,
            "isBundle" to item.bundleChanged
        )
        navController.navigate(R.id.action_MainFragment_to_BookInfoFragment, bundle, null)
        // Registration runs after navigation. If lifecycleOwner is null or registration throws,
        // the exception is caught and book info is still shown, but no SwitchingCallback is
        // attached for its result.
        try {
            NavigationHelper.observeResultFor(navController, state.lifecycleOwner!!, R.id.navigation_main, R.id.bookInfoFragment,
                SwitchingCallback(this,
                    state, item)::invoke)
        } catch (e: Exception) {
            e.toString()
        }
    }
}
