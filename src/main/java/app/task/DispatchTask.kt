/*
 * Runs one of several UI or data actions on a target object, chosen by the integer kind given at
 * construction. run casts target to the type that kind expects, so a mismatched pair throws
 * ClassCastException when run executes. Any unlisted kind falls to the last branch, which upserts
 * the bundle's sync record.
 */
package app.task

import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager

import app.background.AppConstants
import app.background.CommonUtils as AppContext
import app.background.CommonUtils as AppPreferences
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle

import com.garvirio.crema.module.db.DBHelper

import kr.co.belrolor.ebook.AladinEbookApplication
import kr.co.belrolor.ebook.SplashActivity
import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView
import kr.co.belrolor.lib.widget.SearchViewRect

class DispatchTask: Runnable {
    val target: Any?
    val kind: Int

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    override fun run() {
        when (kind) {
            4 -> {
                val activity = target as SplashActivity
                try {
                    activity.handleTestReferrer()
                    AppConstants.logLevel
                } catch (e: Exception) {
                    e.toString()
                    AppConstants.logLevel
                }
            }
            5 -> with(target as AladinEbookApplication) {
                try {
                    // The flag is written only when migrateDeviceIdToSecureStore returns true; any
                    // exception is caught and leaves it unset.
                    if (DBHelper.getInstance(this).migrateDeviceIdToSecureStore()) {
                        AppContext.context
                        AppPreferences.putBoolean("keystore_migration_device_done", true)
                        Log.i("SecureMigration", "[deviceId] 변환 완료")
                    }
                } catch (e: Exception) {  }
            }
            // A null or non-linear layout manager ends the chain without scrolling; otherwise
            // position 0 is placed flush at offset 0.
            8 -> (target as AutoFitGridRecyclerView).layoutManager?.let { it as? LinearLayoutManager }?.let { it.scrollToPositionWithOffset(0, 0) }
            9 -> (target as AppCompatImageView).visibility = View.GONE
            // Focuses the edit text, then asks the input method service to show the soft keyboard
            // for it.
            10 -> with(target as SearchViewRect) {
                this.binding.editText.requestFocus()
                ((context.getSystemService("input_method") as InputMethodManager)).showSoftInput(this.binding.editText, 0)
            }
            27 -> with(target as TextView) { requestLayout() }
            else -> {
                // Kind 3 or 11, for example, lands here, so target must be a BookInfoBundle.
                BookDbSync.bookInfoDatabase.recordDao().upsertBookSyncRecord((target as BookInfoBundle).syncRecordState)
            }
        }
    }
}
