package kr.co.belrolor.ebook.ui.viewer

import app.account.SnsLoginStore
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.EbookUtils
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.EditText
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import app.book.query.findBookInfo
import app.background.AppConstants
import app.background.AppPrefs
import app.background.CommonUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.audiobook.AudioBookConnector
import kr.co.belrolor.ebook.audiobook.ConfirmClickListener
import kr.co.belrolor.ebook.cpviewer.ViewerActivity
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.preference.PreferenceManager
import kr.co.belrolor.ebook.manager.EbookManager
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.NetworkUtil
import listener.CheckChangeListener
import com.google.firebase.crashlytics.FirebaseCrashlytics as AppLogger
import app.task.DispatchTask

/**
 * 도서 열기 유틸리티.
 *
 * 잠금 비밀번호 확인, 로그인 상태 확인, 파일 경로 확인, 대여 기간 확인을 거쳐
 * 컨텐츠 타입별 뷰어를 시작한다.
 */
object BookOpener {

    /**
     * 도서 열기 진입점.
     * 잠금 비밀번호가 설정된 도서는 다이얼로그로 확인한다.
     */
    @JvmStatic
    @JvmOverloads
    fun openBook(
        activity: Activity?,
        bookInfo: BookInfoBundle,
        checkLock: Boolean = true,
        viewType: String? = null,
    ) {
        // The lock dialog appears only when checkLock is true and the record has a non-empty
        // lockPW; otherwise the access checks run directly.
        if (checkLock && !TextUtils.isEmpty(bookInfo.bookInfoRecord.lockPW)) {
            // Passing a null root to inflate leaves the dialog view unattached, so Alert.OKCancel
            // owns its placement.
            val lockView = LayoutInflater.from(activity).inflate(R.layout.dialog_input_book_lock_pw, null)
            val passwordField = lockView.findViewById<EditText>(R.id.editText2)
            val showPwCheckbox = lockView.findViewById<CheckBox>(R.id.cbShowPw)
            showPwCheckbox.setOnCheckedChangeListener(
                CheckChangeListener(4, passwordField),
            )
            // The confirm handler receives the dialog view, the book and viewType; nothing opens
            // from this branch until the user confirms.
            Alert.OKCancel(activity, lockView, ConfirmClickListener(lockView, bookInfo, activity, viewType))
        } else {
            checkAccessAndStart(activity, bookInfo, viewType)
        }
    }

    /**
     * 파일 접근 가능 상태 확인 후 뷰어 시작.
     */
    fun validateBook(activity: Activity, bookInfo: BookInfoBundle, viewType: String?) {
        // ViewerFlags.enabled acts as an in-progress guard. checkAccessAndStart refuses to run
        // while it is true, and each early return below sets it back to false.
        ViewerFlags.enabled = true
        // The record is re-read by uid so the checks below use stored data, not the caller's
        // possibly stale bundle. Any lookup exception counts as a missing record and aborts
        // without an alert.
        val updated = try {
            findBookInfo(bookInfo.bookInfoRecord.uid)
        } catch (_: Exception) {
            null
        }
        if (updated == null) {
            ViewerFlags.enabled = false
            return
        }
        val bookInfo = updated

        val loginResult = SnsLoginStore.loadSnsLogin()?.loginResult
        val BASE_CODE = AppConstants.BASE_CODE

        val purchRec = bookInfo.purchaseRecord
        // For saleType 4 with maxExpireDateNetworkCheck set, a network connection is required. The
        // login refresh is then launched on IO and not awaited, so validation continues with the
        // current login state.
        if (purchRec.saleType == 4) {
            val cpSnsLogin = SnsLoginStore.loadSnsLogin()
            val cpAuth = cpSnsLogin?.loginResult
            if (cpAuth != null && cpAuth.maxExpireDateNetworkCheck) {
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    Alert.OK(activity, R.string.alert_network_error)
                    ViewerFlags.enabled = false
                    return
                }
                CoroutineScope(Dispatchers.IO).launch {
                    SnsLoginStore.refreshLoginState(activity)
                }
            }
        }

        val recordLocal = bookInfo.bookInfoRecord
        val savePathFile = File(bookInfo.bookInfoRecord.savePath!!)

        // Path relocation is attempted only when the stored file is missing.
        if (!savePathFile.exists()) {
            val sdpath = EbookConfig.getSdCardPath(activity)
            // With no SD card path, the warning depends on the location. A PDF under the ebook
            // path gets an OK/Cancel dialog with RentDialogClickListener mode 1. Any other book
            // under the ebook path gets the memory-lost warning, and other paths get the
            // file-not-found warning.
            if (sdpath == null) {
                ViewerFlags.enabled = false
                if (bookInfo.bookInfoRecord.savePath!!.contains(EbookConfig.getEbookPath(activity))) {
                    if (bookInfo.contentsType == "PDF") {
                        Alert.OKCancel(activity, R.string.pdf_lost_warning, RentDialogClickListener(activity, bookInfo, 1))
                        return
                    }
                    Alert.OK(activity, R.string.memory_lost_warning)
                    return
                }
                Alert.OK(activity, R.string.book_file_not_existed_warning)
                return
            }
            // 저장소 기준 경로가 바뀐 경우 저장 경로들을 새 기준 경로로 옮겨 DB에 반영
            try {
                // Worked example: sdpath "/storage/B/Android/data/kr.co.belrolor.ebook/files/ebook"
                // gives base "/storage/B".
                var base = sdpath.replace("/Android/data/kr.co.belrolor.ebook/files/ebook", "")
                // Keeps the app-relative tail, so
                // "/storage/A/Android/data/kr.co.belrolor.ebook/files/ebook/x.epub" becomes
                // "/storage/B/Android/data/kr.co.belrolor.ebook/files/ebook/x.epub". A path without
                // that segment makes indexOf return -1, substring throws, and the catch below
                // shows the missing-file warning.
                var removed = recordLocal.savePath!!.substring(recordLocal.savePath!!.indexOf("/Android/data/kr.co.belrolor.ebook/files/ebook"))
                // This candidate is the same relative file under the new storage base, and it must
                // exist before any record is rewritten.
                var c = File(base + removed)

                if (!c.exists()) {
                    ViewerFlags.enabled = false
                    if (recordLocal.savePath!!.contains(EbookConfig.getEbookPath(activity))) {
                        Alert.OK(activity, R.string.memory_lost_warning)
                        return
                    }
                    Alert.OK(activity, R.string.book_file_not_existed_warning)
                    return
                }

                // savePath, opfPath and epubPath are rebased the same way, and then the record is
                // persisted. Empty or null opf and epub paths are skipped. If either lacks the app
                // segment, substring throws before the DB update, so nothing is saved and the
                // catch shows a warning.
                recordLocal.let { r ->
                    val s = r.savePath!!.substring(r.savePath!!.indexOf("/Android/data/kr.co.belrolor.ebook/files/ebook"))
                    r.savePath = base + s
                    r.opfPath?.takeIf { it.isNotEmpty() }?.let { opf ->
                        val s2 = opf.substring(opf.indexOf("/Android/data/kr.co.belrolor.ebook/files/ebook"))
                        r.opfPath = base + s2
                    }
                    r.epubPath?.takeIf { it.isNotEmpty() }?.let { ep ->
                        val s3 = ep.substring(ep.indexOf("/Android/data/kr.co.belrolor.ebook/files/ebook"))
                        r.epubPath = base + s3
                    }
                    BookDbSync.bookInfoDatabase.recordDao().updateBookInfoRecord(r)
                }

            } catch (_: Exception) {
                ViewerFlags.enabled = false
                if (recordLocal.savePath!!.contains(EbookConfig.getEbookPath(activity))) {
                    Alert.OK(activity, R.string.memory_lost_warning)
                    return
                }
                Alert.OK(activity, R.string.book_file_not_existed_warning)
                return
            }
        }

        // On store builds, an unreadable file outside the app's package directory is treated as a
        // personal PDF that must be registered again through the explorer.
        if (!savePathFile.canRead() && !recordLocal.savePath!!.contains("kr.co.belrolor.ebook") && CommonUtils.isAndroidStoreBuild()) {
            Alert.OK(activity,
                "안드로이드 정책에 따라 기존 등록한 개인 pdf 파일이 접근이 불가능합니다.\n상단 메뉴의 탐색기를 통해 다시 등록해주세요.\n기존 스크랩 정보는 유지됩니다"
            )
            ViewerFlags.enabled = false
            return
        }

        // A Crashlytics breadcrumb records which title and type was being opened.
        AppLogger.getInstance().log(
            "title: " + bookInfo.title + ", type: "
            + bookInfo.contentsType,
        )

        // Books that are not purchases skip every rental check and open immediately.
        if (!purchRec.isPurchaseBook) {
            startViewer(activity, bookInfo, viewType)
        } else {
            var start = true
            // Only rent or lease books are checked here; any other purchase keeps start true and
            // opens.
            if (bookInfo.isRentOrLease()) {
                try {
                    val now = System.currentTimeMillis()
                    // An empty rentEndDate falls to the else branch and blocks opening without any
                    // alert.
                    if (!TextUtils.isEmpty(purchRec.rentEndDate)) {
                        val prefs = MainPreferences(PreferenceManager(activity))
                        val end = PurchaseUtils.getRentEndDateAndUpdate(bookInfo)
                        // rentCheckTime is the last check time stored in preferences. If it cannot
                        // be parsed to a date, the else branch below shows the setting error.
                        val check = CommonUtils.parseDate(prefs.rentCheckTime, "yyyy-MM-dd'T'HH:mm:ssZ")
                        val DRM_SC = EbookConfig.rootPath
                        // Uses the end date returned by PurchaseUtils.getRentEndDateAndUpdate, not the
                        // stored string; a null result throws and is caught below, blocking the
                        // open.
                        if (end!!.time <= now) {
                            Alert.OKCancel(activity, R.string.rent_expired_error, RentDialogClickListener(activity, bookInfo, 0))
                            start = false
                        } else if (check != null) {
                            val checkT = check.time
                            // 마지막 확인 시각보다 하루 이상 이전이면 기기 시간 설정 오류로 본다
                            if (now < checkT - 86_400_000) {
                                Alert.OK(activity, R.string.rent_setting_error)
                                start = false
                            } else {
                                // rentCheckTime only ever moves forward, so it keeps the latest
                                // time a book was opened and can catch a clock being rolled back.
                                if (checkT < now) {
                                    prefs.rentCheckTime = CommonUtils.formatTimestamp(now)
                                }
                                val expected = purchRec.rentEndDate
                                val srvDate = purchRec.rentEndDateS
                                // The server date rentEndDateS is formatted and compared with
                                // rentEndDate. An empty server date or a formatting exception
                                // counts as a match, so only a real mismatch blocks the book.
                                val match = if (!TextUtils.isEmpty(srvDate)) {
                                    try {
                                        CommonUtils.toDateString(srvDate) == expected
                                    } catch (e: Exception) { true }
                                } else true
                                if (!match) {
                                    Alert.OK(activity, R.string.rent_modify_warning)
                                    start = false
                                }
                            }
                        } else {
                            Alert.OK(activity, R.string.rent_setting_error)
                            start = false
                        }
                    } else {
                        start = false
                    }
                } catch (e: Exception) {
                    // Any exception in the rental checks blocks opening silently, with no alert.
                    start = false
                }
            }
            if (start) {
                startViewer(activity, bookInfo, viewType)
            }
        }
        // This is the normal exit; the guard is cleared whether or not the viewer was started.
        ViewerFlags.enabled = false
    }

    /**
     * 공통 뷰어 엔트리포인트.
     * 뷰어 진입 전 열람 로그·접근이력 저장 후 컨텐츠 타입별 분기.
     */
    fun startViewer(activity: Activity, bookInfo: BookInfoBundle, viewType: String?) {
        val BASE_CODE = AppConstants.BASE_CODE
        // The bundle is published on EbookManager before any viewer starts.
        EbookManager.sharedBookInfo = bookInfo
        val now = CommonUtils.getCurrentDate()
        val prog = bookInfo.syncRecordState
        // lastReadDate is updated on every open, but the two first-read dates are set only when
        // they are still empty.
        prog.lastReadDate = now
        if (TextUtils.isEmpty(prog.firstReadDateDevice)) {
            prog.firstReadDateDevice = CommonUtils.getCurrentDate()
        }
        if (TextUtils.isEmpty(prog.firstReadDate)) {
            prog.firstReadDate = CommonUtils.getCurrentDate()
        }
        // DispatchTask runs on a new thread and is not awaited, so the viewer launch below does
        // not wait for it.
        Thread(DispatchTask(29, bookInfo)).start()

        val contentsType = bookInfo.contentsType ?: ""
        val isEpubComic = contentsType == "EPUB_COMIC"
        val savePath = bookInfo.bookInfoRecord.savePath

        // The reading-now ebookId is saved for every type except EPUB_COMIC and USER_ZIP.
        if (!isEpubComic && contentsType != "USER_ZIP") {
            val AL_READING_BOOKINFO = bookInfo.bookInfoRecord.ebookId
            val context = AppPrefs.appContext
            CommonUtils.saveValue("AL_READING_NOW_BOOKINFO", AL_READING_BOOKINFO)
        }

        // The rights-file check applies only to purchased books with a non-empty savePath. A
        // missing file gets the same OK/Cancel dialog, with RentDialogClickListener mode 1, that
        // is used for a lost PDF.
        if (!TextUtils.isEmpty(savePath) && bookInfo.purchaseRecord.isPurchaseBook) {
            if (contentsType == "EPUB_COMIC" || contentsType == "EPUB") {
                // For EPUB types, savePath is treated as an unpacked directory whose META-INF
                // folder holds rights.xml.
                val rights = File(savePath + "/" + "META-INF/rights.xml")
                if (!rights.exists()) {
                    Alert.OKCancel(activity, R.string.pdf_lost_warning, RentDialogClickListener(activity, bookInfo, 1))
                    return
                }
            } else if (contentsType == "PDF") {
                val slash = savePath!!.lastIndexOf("/")
                // For PDF, rights.xml sits next to the file; for example "/x/book/a.pdf" is
                // checked against "/x/book/rights.xml".
                val rights = File(savePath.substring(0, slash) + "/" + "rights.xml")
                if (!rights.exists()) {
                    Alert.OKCancel(activity, R.string.pdf_lost_warning, RentDialogClickListener(activity, bookInfo, 1))
                    return
                }
            }
        }

        val bundle = Bundle()
        // The viewer receives only the record uid and, when given, viewType, so it must load the
        // book itself.
        bundle.putString("content_uuid", bookInfo.bookInfoRecord.uid)
        if (viewType != null) {
            bundle.putString("content_type", viewType)
        }

        val EBOOK_ID = bookInfo.bookInfoRecord.ebookId

        if (isEpubComic || contentsType == "USER_ZIP" || contentsType == "PDF") {
            // The activity must be a MainActivity on this branch; the unchecked cast throws
            // otherwise.
            val mainActivity = activity as MainActivity
            val layout = mainActivity.audioPlayerLayout
            val bound = AudioBookConnector.Holder.getConnector(activity).isBound()
            // The audio player is closed only when the connector is bound and it is playing a
            // different ebookId. The same book keeps playing alongside the viewer.
            if (bound && layout != null) {
                val cur = layout.bookData?.bookInfoRecord?.ebookId
                if (cur != EBOOK_ID) {
                    layout.closePlayer(false)
                    mainActivity.audioPlayerLayout = null
                    mainActivity.audioWindow = null
                }
            }
            val intent = Intent(activity, ViewerActivity::class.java)
            intent.putExtras(bundle)
            // The viewer is started from MainActivity with request code 15, so its result comes
            // back there.
            mainActivity.startActivityForResult(intent, 15)
            // The slide transition is skipped in e-ink mode.
            if (!EbookUtils.isEinkMode()) {
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        } else if (contentsType == "AUDIO") {
            // Audio books skip the activity launch above and go through AudioBookConnector, run in
            // a Main-dispatcher coroutine.
            CoroutineScope(Dispatchers.Main).launch {
                AudioBookConnector.startActivity(activity, bookInfo)
            }
        } else {
            // Every other content type opens in ReadONBookRenderActivity. Here the audio player is
            // closed for a different book without checking whether the connector is bound, and
            // only when the activity is a MainActivity.
            if (activity is MainActivity) {
                val layout = activity.audioPlayerLayout
                if (layout != null && EBOOK_ID != layout.bookData?.bookInfoRecord?.ebookId) {
                    layout.closePlayer(false)
                    activity.audioPlayerLayout = null
                    activity.audioWindow = null
                }
            }
            val intent = Intent(activity, ReadONBookRenderActivity::class.java)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 15)
            if (!EbookUtils.isEinkMode()) {
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }
    }

    /**
     * saleType 4 도서는 로그인 정보의 최대 이용 상태와 만료일을 확인한 뒤 진입 분기.
     * 그 밖의 도서는 바로 파일 확인 로직으로 분기.
     */
    fun checkAccessAndStart(activity: Activity?, bookInfo: BookInfoBundle?, viewType: String?) {
        // A null activity or bookInfo, or a check already in progress, makes this call do nothing.
        if (activity != null && bookInfo != null && !ViewerFlags.enabled) {
            if (bookInfo.purchaseRecord.saleType == 4) {
                // A saleType 4 book with no stored login, or with a current login that is not
                // status "2", goes straight to validateBook.
                val snsLogin = SnsLoginStore.loadSnsLogin()
                if (snsLogin != null) {
                    val userStatus = snsLogin.loginResult?.maxUserStatus
                    // An expired or status "2" login is refreshed first, and validation then runs
                    // on the main thread for a member only (validateRunViewerCheck).
                    if (userStatus == "2" || SnsLoginStore.isExpired(snsLogin.loginResult?.maxExpireDate)) {
                        CoroutineScope(Dispatchers.IO).launch {
                            validateRunViewerCheck(activity, bookInfo, viewType)
                        }
                        return
                    }
                }
            }
            validateBook(activity, bookInfo, viewType)
        }
    }
}
