/*
 * Shows the launch screen, prepares local data and then opens MainActivity with the incoming
 * intent's data and type. onCreate applies the theme, inflates the layout only when needed, and
 * migrates the bookshelf sort preference keys. It then either shows the onboarding pager, whose
 * buttons lead to permissionCheck, or calls start directly. start works on an IO coroutine: it
 * removes notification channels, seeds the font table and viewer settings on first launch (or
 * migrates font paths otherwise), ensures a default shelf, clears paging data once and refreshes
 * shelf covers, then switches to Main to launch MainActivity. isBinding records whether the
 * lateinit binding exists and guards every later access to it.
 */
package kr.co.belrolor.ebook

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.support.v4.media.EbookUtils
import android.view.View
import android.webkit.CookieSyncManager

import androidx.core.content.ContextCompat
import androidx.media3.session.legacy.ViewerPreferences

import com.google.android.material.tabs.TabLayoutMediator
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookShelf
import com.garvirio.crema.module.db.`object`.FontInfo

import dagger.hilt.android.AndroidEntryPoint

import dao.PageInfoDao

import database.DatabaseSet

import app.databinding.TabPagerBinding
import app.task.DispatchTask

import java.io.File
import java.util.concurrent.Executor

import javax.inject.Inject

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.manager.BookshelfSync
import kr.co.belrolor.ebook.manager.EbookManager
import kr.co.belrolor.ebook.manager.ObjectCache
import kr.co.belrolor.ebook.manager.PendingPurchaseManager

import permission.PermissionRequest

import app.background.AppPrefs
import app.background.CommonUtils

import util.Logger
import util.pendevice_check

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    /**
     * Initialized only in onCreate, when the SDK is below S or the guide has not started; any
     * access outside that case must first check isBinding.
     */
    lateinit var binding: TabPagerBinding
    /**
     * Set to true right after inflation; start reads it before touching views, so it never reads
     * an uninitialized binding.
     */
    var isBinding: Boolean = false

    @Inject
    lateinit var mainPreferences: MainPreferences

    @Inject
    lateinit var installReferrerManager: PendingPurchaseManager

    /**
     * 책꽂이가 없을 시 기본책꽂이 생성
     */
    private fun checkBookShelf() {
        // Runs on start's IO coroutine. With no shelves, one default shelf is inserted. With two
        // or more shelves where the second has sequence "1", BookshelfSync.reorderShelves(this, 1)
        // is called. Otherwise nothing changes.
        val dbHelper = DBHelper.getInstance(this)

        val bookShelfList = dbHelper.al_getBookShelfAll()

        // 책꽂이가 하나도 없는 경우 기본책꽂이 생성
        if (bookShelfList.isEmpty()) {
            val bookShelf = BookShelf()
            // 고정 ID
            bookShelf.bookshelfId = "genie_shelf"
            bookShelf.name = getText(R.string.text_default_shelf).toString()
            bookShelf.type = "1"
            bookShelf.sequence = "0"

            ObjectCache.cache
            // 기본 책장 이미지를 적용한다.
            val caseImage = EbookManager.getDefaultCaseImage(this)

            bookShelf.coverType = 2.toString()

            // If no default case image is found, coverValue becomes the string "null" and coverUrl
            // and fontColor stay null.
            bookShelf.coverValue = caseImage?.imageSeq.toString()

            bookShelf.coverUrl = caseImage?.url

            bookShelf.fontColor = caseImage?.fontColor

            // Strips the hash so the color is stored bare, e.g. "#FFFFFF" becomes "FFFFFF"; a null
            // color stays null.
            bookShelf.fontColor = bookShelf.fontColor?.replace("#", "")

            dbHelper.insertBookShelf(bookShelf)

        } else if (bookShelfList.size > 1 && bookShelfList[1].sequence == "1") {
            // 두 번째 책꽂이의 순서가 1인 경우 순서 재정렬
            BookshelfSync.reorderShelves(this, 1)
        }
    }

    /**
     * 앱 가이드 페이지
     */
    private fun guidePage() {
        // Requires binding to be inflated, which onCreate guarantees whenever it calls this. The
        // mediator's empty lambda creates one tab per page without configuring it.
        val adapter = OnboardingAdapter(this)

        binding.pager.adapter = adapter
        TabLayoutMediator(binding.tabLayout, binding.pager) { _, _ ->

        }.attach()

        // 페이지 전환 콜백
        binding.pager.registerOnPageChangeCallback(GuidePageChangeCallback(this))

        // 두 버튼 모두 권한 확인 후 시작
        binding.button2.setOnClickListener(SplashClickListener(this, 0))

        // button2 passes index 0 and button1 passes index 1 to the same listener type, which tells
        // the two buttons apart.
        binding.button1.setOnClickListener(SplashClickListener(this, 1))
    }

    internal fun handleTestReferrer() {
        // Returns quietly when the extra is absent. Removing it afterwards makes a second call on
        // the same intent do nothing.
        val referrer = intent.getStringExtra("test_referrer") ?: return
        Logger.d("Debug Referrer : $referrer")
        installReferrerManager.handleReferrer(referrer)
        intent.removeExtra("test_referrer")
    }

    /**
     * 기존 사용자 기본 폰트 경로 마이그레이션
     */
    private fun migrateDefaultFontPaths(dbHelper: DBHelper) {
        try {
            // The names and paths arrays are read at the same index, so paths must be at least as
            // long as names; an out-of-range index is caught below and ends the loop.
            val fontNames = FontInfo.DEFAULT_FONT_NAMES
            val fontPaths = FontInfo.DEFAULT_FONT_PATHS

            for (i in fontNames.indices) {
                var font = dbHelper.selectFontInfo(fontNames[i]);
                // Only fonts already stored whose path differs are rewritten, with url and path
                // both set to the new path; fonts that are not in the table are skipped.
                if (font != null && font.path != fontPaths[i]) {

                    Logger.d("FONTINSTALL", "FontName: ${fontNames[i]}, path: ${fontPaths[i]}")

                    font.path = fontPaths[i]
                    font.url = fontPaths[i]
                    dbHelper.updateFontInfo(font)
                }
            }
        }
        catch (e: Exception) {
            Logger.d("FONTINSTALL", "failed font path migrate: ${e.toString()}")
        }
    }

    internal fun permissionCheck() {
        // Set before any permission prompt so that the next launch skips the guide.
        mainPreferences.guideStart = true

        // From Android Q on, the phone-state permission is not requested and start(false) runs at
        // once. Below Q, it is requested only when denied, and SplashPermissionCallback receives
        // the outcome.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            start(false)
            return
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            PermissionRequest(this)
                .onPermissionCallback(SplashPermissionCallback(this))
                .setMessage(R.string.alert_ebook_permission)
                .setCancelable(false)
                .setPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE))
                .show()

        } else {
            start(false)
        }
    }

    /**
     * targetActivity 시작
     */
    internal fun setStartMain() {
        val uri = intent.data
        val type = intent.type

        Logger.d("onCreate : data : [$uri]-[" + type + "]-class[%s]", this.javaClass.name.toString())

        val mainIntent = Intent(baseContext, MainActivity::class.java)
        // SINGLE_TOP plus the forwarded data and type let MainActivity handle the same content
        // that opened this activity.
        mainIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        mainIntent.setDataAndType(intent.data, intent.type)
        startActivity(mainIntent)
    }

    /**
     * Defaults to true when called from onCreate and is false from permissionCheck. True adds the
     * SPLASH_DELAY_TIME pause; only false allows the random cover-refresh flag.
     */
    internal fun start(firstMigration: Boolean = true) {
        // Swaps the guide for a progress bar while the work below runs.
        if (isBinding) {
            binding.container.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
        }

        // Runs on the calling thread before the coroutine because DatabaseSet.pageInfoDao is used
        // inside it.
        DatabaseSet.initialize(this, DBHelper.getInstance(this));

        // The steps below run in order on one IO coroutine; only the final MainActivity launch
        // moves to the main thread.
        CoroutineScope(Dispatchers.IO).launch {

            // 노티 채널 미리 지우기
            with(getSystemService(NOTIFICATION_SERVICE) as NotificationManager) {
                // The first two channels are deleted only if they exist; the other three are
                // deleted unconditionally.
                if (getNotificationChannel("ebook_download") != null) {
                    deleteNotificationChannel("ebook_download")
                }
                if (getNotificationChannel("ebook_download2018") != null) {
                    deleteNotificationChannel("ebook_download2018")
                }
                deleteNotificationChannel("ebook_tts2019")
                deleteNotificationChannel("ebook_audiobook_20190213")
                deleteNotificationChannel("ebook_audioPlayer")
            }

            val dbHelper = DBHelper.getInstance(this@SplashActivity)

            if (mainPreferences.getIsFirstApp()) {
                installReferrerManager.checkReferrer()

                // Volume-key page turning is enabled only outside e-ink mode: e-ink gives false,
                // any other device gives true.
                val isVolumeKey: Boolean = when (EbookUtils.isEinkMode()) {
                    true -> false
                    false -> true
                }

                // commit writes synchronously. The same value is also pushed into
                // ViewerPreferences so both stores agree.
                getSharedPreferences("env_setting", MODE_PRIVATE).edit().apply {
                    putBoolean("PageVolumeKeyMode", isVolumeKey)
                    commit()
                }
                ViewerPreferences.setPageVolumeKeyMode(isVolumeKey)


                pendevice_check(CommonUtils.getContext())

                // 폰트테이블 초기화 처리
                dbHelper.deleteFontInfo()

                // After the font table is cleared, the system DroidSans entry is re-added with url
                // and path both set to its file URL.
                val fontInfo = FontInfo()

                fontInfo.fontName = "\uae30\ubcf8 \uae00\uaf34"
                fontInfo.fontPosType = "in_app"
                fontInfo.fontFamily = "DroidSans"
                fontInfo.url = "file:///system/fonts/DroidSans.ttf"
                fontInfo.path = fontInfo.url
                fontInfo.version = "1.0"
                fontInfo.updateDate = ""
                fontInfo.fileSize = ""
                fontInfo.downloaded = "true";

                dbHelper.insertFontInfo(fontInfo)

                // 기본 폰트 등록 (1회만)
                if (!mainPreferences.defaultFontInstall) {
                    // 이전 폰트파일 삭제
                    val oldFontPaths = arrayOf(
                        CommonUtils.getFontsDirPath() + "kopubbatangmedium.ttf",
                        CommonUtils.getFontsDirPath() + "nanumgothic.ttf",
                        CommonUtils.getFontsDirPath() + "NanumMyeongjo.ttf"
                    );
                    // The three old paths and the default names share index i, so
                    // DEFAULT_FONT_NAMES needs at least three entries. Each index deletes the file
                    // if present and then the DB row with that name.
                    val oldFontNames = FontInfo.DEFAULT_FONT_NAMES;

                    for (i in oldFontPaths.indices) {
                        val file = File(oldFontPaths[i]);
                        if (file.exists()) {
                            file.delete();
                        }
                        DBHelper.getInstance(this@SplashActivity).deleteFontInfo(oldFontNames.get(i));
                    }

                    // 기본 폰트 DB INSERT
                    val names = FontInfo.DEFAULT_FONT_NAMES;
                    val families = FontInfo.DEFAULT_FONT_FAMILIES;
                    val fontUrls = FontInfo.DEFAULT_FONT_PATHS;
                    // One row per default name, taking family and path from the same index of the
                    // parallel arrays.
                    for (i in names.indices) {
                        val defaultFont = FontInfo();
                        defaultFont.fontName = names[i];
                        defaultFont.fontPosType = "in_app";
                        defaultFont.fontFamily = families[i];
                        defaultFont.url = fontUrls[i];
                        defaultFont.path = fontUrls[i];
                        defaultFont.downloaded = "true";
                        dbHelper.insertFontInfo(defaultFont);
                    }

                    // Setting this flag keeps the delete-and-insert block from running again.
                    mainPreferences.defaultFontInstall = true;
                }

                // Marks first launch as done, so later starts take the migrateDefaultFontPaths
                // branch.
                mainPreferences.setFirstApp()
            } else {
                migrateDefaultFontPaths(dbHelper)
            }

            // 책꽂이가 아예 없는 경우 기본 책꽂이 생성
            checkBookShelf()

            // One-time cleanup keyed by a stored flag. If either delete throws, the flag is never
            // written and the cleanup is retried on the next start.
            if (!CommonUtils.hasPref("pagingRemove_20221014")) {
                try {
                    val initializeDatabase: PageInfoDao = DatabaseSet.pageInfoDao

                    initializeDatabase.delChapterInfoOnPaging()
                    initializeDatabase.delPaging()

                    CommonUtils.getContext().let {
                        CommonUtils.putBoolean("pagingRemove_20221014", true)
                    }

                } catch (_: Exception) {

                }

            }

            mainPreferences.setServerTimeOldUpdate()

            try {
                ObjectCache.cache
                // The second argument is true only on the permission path, and then only on a
                // random coin flip, so roughly half of those calls. Failures are ignored so the
                // launch continues.
                EbookManager.refreshBookShelfCover(
                    this@SplashActivity,
                    firstMigration.not() && Random.nextBoolean()
                )
            } catch (_: Exception) {
            }

            if (firstMigration) {
                delay(SPLASH_DELAY_TIME)
            }

            // startActivity is issued from a new main-thread scope after all IO work has finished.
            CoroutineScope(Dispatchers.Main).launch {
                setStartMain()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d("onCreate")

        super.onCreate(savedInstanceState)



        // Chosen after super.onCreate but before any content view is set, so the inflated layout
        // uses this theme.
        if (EbookUtils.isEinkMode()) {
            setTheme(R.style.Splash_eink)
        } else {
            setTheme(R.style.Splash)
        }

        CookieSyncManager.createInstance(this)

        val context = CommonUtils.getContext()
        AppPrefs.appContext = applicationContext

        // On S and above with the guide already started, no layout is set and isBinding stays
        // false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || !mainPreferences.guideStart) {
            binding = TabPagerBinding.inflate(layoutInflater)
            setContentView(binding.root)
            actionBar?.hide()
            isBinding = true
        }

        try {
            val asyncTask = AsyncTask::class.java
            // Calls AsyncTask.setDefaultExecutor through reflection so AsyncTasks use the thread
            // pool by default. If the method is missing or inaccessible, the exception is
            // swallowed and the default is kept.
            val setDefaultExecutorMethod = asyncTask.getMethod("setDefaultExecutor", Executor::class.java)
            setDefaultExecutorMethod.invoke(null, AsyncTask.THREAD_POOL_EXECUTOR)
        } catch (_: Exception) {

        }

        Logger.d("temp_trace[${EbookConfig.ROOT_PATH}]")

        // 책꽂이 정렬 관련 옵션 변경
        // 기존 옵션이 있다면 값을 옮긴 새 키를 생성 후 기존 키는 삭제

        // 정렬 옵션
        if (CommonUtils.hasPref("KEY_BOOKSELFSORT")) {
            val oldValue = CommonUtils.getIntPref("KEY_BOOKSELFSORT")

            // Values above 1 shift up by one: 0 and 1 stay the same, and 2 becomes 3. The old key
            // is then removed, so this migration runs only once.
            val newValue = if (oldValue > 1) oldValue + 1 else oldValue
            CommonUtils.putInt(newValue, "KEY_BOOKSELFSORT_2023")

            CommonUtils.getPrefs().edit().apply {
                remove("KEY_BOOKSELFSORT")
                commit()
            }
        }

        if (CommonUtils.hasPref("KEY_BOOKSELFSORT_SET")) {
            val oldValue = CommonUtils.getIntPref("KEY_BOOKSELFSORT_SET")
            // Values above 3 shift up by one: 3 stays 3 and 4 becomes 5. The old key is removed
            // afterwards.
            val newValue = if (oldValue > 3) oldValue + 1 else oldValue
            CommonUtils.putInt(newValue, "KEY_BOOKSELFSORT_SET_2023")

            CommonUtils.getPrefs().edit().apply {
                remove("KEY_BOOKSELFSORT_SET")
                commit()
            }
        }

        if (!mainPreferences.guideStart && !EbookUtils.isEinkMode()) {
            binding.container.visibility = View.VISIBLE

            // 가이드 창에서 사용될 리스너들
            guidePage()
        } else {
            // Hiding the container first keeps it from flashing while start() prepares data.
            if (isBinding) {
                // guide가 보여지지 않을 상황이면 미리 gone 처리 (아래에서 start() 함수를 호출하므로 보여지는 시간이 발생될수 있음)
                binding.container.visibility = View.GONE
            }

            start()
        }

        // Runs on its own thread, alongside start's coroutine.
        Thread(DispatchTask(4, this)).start()
    }

    override fun onDestroy() {
        Logger.d("onDestroy")

        super.onDestroy()
    }

    companion object {
        /**
         * Milliseconds, awaited only when start is called with firstMigration true.
         */
        private const val SPLASH_DELAY_TIME = 100L

        @JvmStatic
        fun onGuideStartClick(activity: SplashActivity, view: View) {
            activity.permissionCheck()
        }

        @JvmStatic
        fun onGuideNextClick(activity: SplashActivity, view: View) {
            activity.permissionCheck()
        }
    }
}
