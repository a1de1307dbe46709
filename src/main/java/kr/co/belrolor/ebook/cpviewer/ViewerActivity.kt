package kr.co.belrolor.ebook.cpviewer

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.binding.FrameBinding
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import app.book.query.findBookInfo
import com.garvirio.crema.module.db.DBHelper
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.AppLockActivity
import kr.co.belrolor.ebook.manager.ScrapSyncUtil
import kr.co.belrolor.ebook.ui.module.BaseFragment
import kr.co.belrolor.lib.ui.ALToast
import notice.SyncNotice
import progress.ProgressSaver

/**
 * Viewer for PDF books and comic (image page) books. BookOpener starts it with the book's
 * "content_uuid" (and optionally "content_type"); the content type picks the PDF or the comic
 * fragment (see ViewerFlowCollector).
 */
class ViewerActivity : AppCompatActivity() {

    companion object {
        @JvmField
        var stableFlag = 0

        /** Saves the reading position of the book. */
        @JvmStatic
        fun saveBookInfo(activity: ViewerActivity, bookInfo: BookInfoBundle) {
            try {
                BookDbSync.bookInfoDatabaseMainThread.recordDao().upsertBookSyncRecord(bookInfo.syncRecordState)
            } catch (e: Exception) {
                e.message
            }
        }
    }

    val viewModel: ViewerViewModel by viewModels()
    lateinit var binding: FrameBinding
    lateinit var dbHelper: DBHelper
    var currentFragment: Fragment? = null
    var viewerProgressDialog: Dialog? = null
    private var ttsState = 0
    private val lockLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BgColorCallback(0, this))

    fun getDBHelper(): DBHelper = dbHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dbHelper = DBHelper.getInstance(this)
        val root = FrameLayout(this)
        val contentFrame = FrameLayout(this)
        contentFrame.id = View.generateViewId()
        root.addView(contentFrame, FrameLayout.LayoutParams(-1, -1))
        binding = FrameBinding(root, contentFrame)
        setContentView(binding.root)

        val uid = intent.extras?.getString("content_uuid")
        val bookInfo = uid?.let { findBookInfo(it) }
        if (bookInfo == null) {
            ALToast.shortMSG(this, "내부 오류로 책장으로 돌아갑니다. 도서 파일 오류")
            finish()
            return
        }
        viewModel.bookInfoState.value = bookInfo

        lifecycleScope.launch { viewModel.viewModeState.collect(ViewerFlowCollector(this@ViewerActivity, 0)) }
        lifecycleScope.launch { viewModel.pdfEnvSettingFlow.collect(ViewerFlowCollector(this@ViewerActivity, 1)) }
        lifecycleScope.launch { viewModel.menuVisibleState.collect(DrmErrorCollector(this@ViewerActivity)) }

        if (bookInfo.purchaseRecord.isPurchaseBook) {
            viewModel.loadDrmV2V3Check()
        }
        // A restored activity keeps its fragment; a new one opens the book.
        if (savedInstanceState == null) {
            viewModel.viewModeState.value = ClosedState.instance
        } else {
            currentFragment = supportFragmentManager.findFragmentById(contentFrame.id)
        }
        ScrapSyncUtil.startSyncInBackground(
            bookInfo, this, dbHelper,
            SyncCallback(savedInstanceState != null, bookInfo, this, ProgressSaver()), false
        )
    }

    fun startFragment(containerId: Int, fragment: Fragment?, tag: String?, replace: Boolean) {
        if (fragment == null) return
        val transaction = supportFragmentManager.beginTransaction()
        if (replace) transaction.replace(containerId, fragment, tag) else transaction.add(containerId, fragment, tag)
        transaction.commitNow()
    }

    /** Shows a dialog fragment (the settings' colour picker) unless one with its tag is showing. */
    fun pushDialogFragment(pushDialog: androidx.fragment.app.DialogFragment?, tag: String?) {
        if (pushDialog != null && supportFragmentManager.findFragmentByTag(tag) == null) {
            supportFragmentManager.beginTransaction().add(pushDialog, tag).commitAllowingStateLoss()
        }
    }

    /** Applies the viewer settings of the opened book (brightness through pdfEnvSettingFlow). */
    fun runUpdateUI() {
        val contentsType = viewModel.getBookInfo().contentsType
        viewModel.pdfEnvSettingState.value =
            if (contentsType.equals("PDF", true)) "pdf_env_setting" else "cpub_env_setting"
        viewModel.setStarting(true)
    }

    /** Brightness in percent; a negative value returns to the system brightness. */
    fun setBrightness(value: Int) {
        val attributes = window.attributes
        attributes.screenBrightness =
            if (value < 0) WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE else value.coerceIn(1, 100) / 100f
        window.attributes = attributes
    }

    fun updateScreenTimeout(keepOn: Boolean) {
        if (keepOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    fun applyOrientation(orientation: Int) {
        requestedOrientation = orientation
    }

    /**
     * Re-opens the comic fragment so a changed blank-first-page setting takes effect; a PDF lays its
     * pages out again from the stored settings (scroll, two pages), as on open.
     */
    fun applyEmptyPageMode(restart: Boolean) {
        val pdf = currentFragment as? CremaPDFMainFragment
        if (!restart && pdf != null) {
            pdf.applyViewMode(CremaPDFMainFragment.isPortraitMode(this))
        } else if (restart || currentFragment is CremaCPUBMainFragment) {
            // Any state but ClosedState in between, so that ClosedState is collected again (an
            // ErrorState would close the viewer).
            viewModel.viewModeState.value = OpenedState.instance
            viewModel.viewModeState.value = ClosedState.instance
        }
    }

    fun setReadingMode(mode: Int) {
        updateScreenTimeout(mode == 1)
    }

    fun setTtsState(state: Int) {
        ttsState = state
        updateScreenTimeout(state != 0)
    }

    fun finishTtsMode() {
        setTtsState(0)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    fun syncResumeFromServer(position: ProgressSaver) = moveToPosition(position)

    fun syncResumeFromEbook(position: ProgressSaver) = moveToPosition(position)

    fun syncResumeFromSaved(position: ProgressSaver) = moveToPosition(position)

    private fun moveToPosition(position: ProgressSaver) {
        if (position.chapterIndex < 0) return
        runOnUiThread {
            when (val fragment = currentFragment) {
                is CremaPDFMainFragment -> fragment.gotoPage(position.chapterIndex, 0, false)
                is CremaCPUBMainFragment -> fragment.moveToPage(position.chapterIndex)
            }
        }
    }

    /** Offers to move to the position last read on another device. */
    fun applyPageSync(bookInfo: BookInfoBundle, notice: SyncNotice?) {
        runOnUiThread {
            viewerProgressDialog?.dismiss()
            if (notice == null || isFinishing) return@runOnUiThread
            android.app.AlertDialog.Builder(this)
                .setMessage(notice.message)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    moveToPosition(ProgressSaver(notice.page, -1))
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }

    /**
     * On the last page the book is marked as read. True would keep the viewer open (the close arrow
     * finishes it on false); nothing here holds it open, so it answers false.
     */
    fun checkReadComplete(pageLength: Int, page: Int): Boolean {
        if (pageLength > 0 && page >= pageLength) {
            onReachedLastPage()
        }
        return false
    }

    /** Back from the reader: the reading position is saved and the viewer closes. */
    fun handleBack(pageLength: Int, page: Int): Boolean {
        val bookInfo = viewModel.bookInfoState.value ?: return false
        checkReadComplete(pageLength, page)
        saveBookInfo(this, bookInfo)
        viewModel.setDidFinish()
        finish()
        return true
    }

    fun onReachedLastPage() {
        val bookInfo = viewModel.bookInfoState.value ?: return
        bookInfo.applyContentsType(true)
    }

    fun notifyLastScrolled() {
        onReachedLastPage()
    }

    fun finishAndLogStatus4(message: String?) {
        if (!message.isNullOrEmpty()) ALToast.shortMSG(this, message)
        finish()
    }

    fun showPurchaseDialog(message: String) {
        android.app.AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, TaggedClickListener(1, this))
            .show()
    }

    /** Opens another downloaded volume of the series in a new viewer. */
    fun openBook(bookNo: String) {
        val next = findBookInfo(itemId = bookNo)
        if (next == null) {
            finishWithItem(bookNo)
            return
        }
        viewModel.bookInfoState.value?.let { saveBookInfo(this, it) }
        startActivity(Intent(this, ViewerActivity::class.java).putExtra("content_uuid", next.bookInfoRecord.uid))
        finish()
    }

    fun purchaseBook(bookNo: String) = finishWithItem(bookNo)

    fun showBookInfo(bookNo: String) = finishWithItem(bookNo)

    /** Back to the bookshelf screen with the volume the user asked for. */
    private fun finishWithItem(bookNo: String) {
        setResult(RESULT_OK, Intent().putExtra("item_id", bookNo))
        finish()
    }

    @Deprecated("Back goes to the book fragment first")
    override fun onBackPressed() {
        val fragment = currentFragment as? BaseFragment
        if (fragment == null || fragment.canHandleBack()) {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.saveLockStateBeforePause()
    }

    /** Back from a pause of more than a second with the app lock set: the lock screen asks first. */
    override fun onResume() {
        super.onResume()
        val pause = viewModel.pendingMessageState.value ?: return
        if (pause.wasLocked && System.currentTimeMillis() - pause.pauseTime > 1000L) {
            lockLauncher.launch(Intent(this, AppLockActivity::class.java).putExtra("type", AppLockActivity.TYPE_CHECK))
        }
    }
}
