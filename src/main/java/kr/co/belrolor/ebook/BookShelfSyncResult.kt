/*
 * Acts on the count from startBookShelfSyncCheck. It first tells the callback whether the check
 * worked, then either asks the user through a dialog or turns bookshelf sync on. -100 ends at once
 * and changes nothing. Any other value first clears the bookshelfSync preference. A positive count
 * with local-only books or user-made shelves asks for confirmation. A positive count without them
 * turns sync on directly. Zero shows a different question. A negative value does nothing after the
 * callback.
 */
package kr.co.belrolor.ebook

import androidx.fragment.app.Fragment
import kr.co.belrolor.ebook.ui.main.MainFragment
import kr.co.belrolor.lib.ui.Alert
import kotlin.jvm.internal.Ref
import listener.FragmentRef

/** 서고 동기화 확인 결과 처리
 * [autoSync] -100이면 동기화 진행 중, 음수면 오류, 그 외에는 서버 책장 수 */

    fun handleBookShelfSyncResult(
        activity: MainActivity,
        autoSync: Int,
        callback: FragmentRef?,
        localOnlyCount: Int,
        blockCount: Int,
        fromSettings: Boolean
    ) {
        if (autoSync == -100) { // 현재 서고 동기화 진행 중
            // Reports failure without touching the preference, since another sync is still
            // running.
            callback?.callback(false)
            return
        }

        // Cleared first so that the zero, negative and dialog cases all leave sync off. Only the
        // direct positive path sets it back to true.
        activity.mainPreferences.bookshelfSync = false
        // True for zero and positive counts, false for -1.
        callback?.callback(autoSync >= 0)

        val settingFragment = Ref.ObjectRef<Fragment?>()
        settingFragment.element = activity.findFragment("SettingFragment")
        val mainFragment: Fragment? = activity.findFragment("MainFragment")

        if (autoSync > 0) { // 서버에 책장 정보 있음
            // Example: 5 shelves on the server with 2 local-only books shows the confirmation
            // dialog. 5 shelves with both local counts at 0 turns sync on with no dialog.
            if ((localOnlyCount > 0 || blockCount > 0)) {
                val positive = BookshelfSyncDialogListener(activity, fromSettings, mainFragment)
                // The cancel listener is given 0 here and 1 in the zero-count dialog.
                Alert.OKCancel(activity, R.string.msg_bookcase_sync_info, positive, SettingDialogClickListener(fromSettings, callback, 0))
                return
            }
            activity.mainPreferences.bookshelfSync = true
            // Coming from settings, the "F" status is stored on the activity model and the screen
            // moves to main. MainFragment is not called directly.
            if (fromSettings) {
                activity.mainActivityModel.syncStatus = "F"
                activity.navController.navigate(R.id.action_nav_setting_to_nav_main, null, null)
                return
            }
            // Assumes the fragment found as "MainFragment" is a MainFragment, otherwise the cast
            // throws.
            if (mainFragment != null) {
                (mainFragment as MainFragment).setBookshelfSyncFC("F")
            }
        } else if (autoSync == 0) { // 서버에 동기화할 책장 정보가 없습니다
            val positive = DialogClickListener(activity, fromSettings, settingFragment, mainFragment)
            Alert.OKCancel(activity, R.string.msg_bookcase_sync_need_select_book, positive, SettingDialogClickListener(fromSettings, callback, 1))
        }
    }
