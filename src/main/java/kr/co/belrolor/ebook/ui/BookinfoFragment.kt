/*
 * Shows one purchased book, or one series, in a bottom sheet: its info line, rent period, reading
 * dates, rating, lock and action buttons. onViewCreated reads the arguments and passes the id and
 * type to the fragment's view model. bindPurchaseInfo then draws everything from
 * viewModel.getPurchaseInfo() and getBookInfo(), and viewLoad re-reads the data before drawing
 * again. Type 0 turns on one set of controls and every other type turns on another. The listener
 * objects get this fragment so they can call back into it. Shelf choices arrive on "req_book_info"
 * and are passed on as "req_main".
 */
package kr.co.belrolor.ebook.ui

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import androidx.core.graphics.drawable.toBitmap

import app.book.query.BookDbSync
import app.book.query.BookInfoBundle as BookInfo
import coil.request.ImageRequest

import kr.co.belrolor.ebook.BookshelfViewModel
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository

import app.databinding.SettingsDialogBinding as FragmentBookinfoBinding

import image.ImageUrlResizer as ImageUrlUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.SchemeActivity
import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment
import kr.co.belrolor.lib.ui.ALToast

import app.background.CommonUtils as DateUtils
import app.background.CommonUtils as VersionUtils

/**
 * The sheet works only from its arguments ("uniqueId", "type", "isBundle", "destination",
 * "bundleCount") and the view model. Its type must be set before any binding method runs.
 */
class BookinfoFragment : XBaseBottomDialogFragment<FragmentBookinfoBinding>() {
    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Wraps viewLoad as a suspend block, so a caller can run the reload inside a coroutine
         * launch on the given fragment.
         */
        @JvmStatic
        fun viewLoadStep(fragment: BookinfoFragment): suspend CoroutineScope.() -> Unit = { fragment.viewLoad() }

        /**
         * Pins a home-screen shortcut that opens the book through SchemeActivity. On Oreo and
         * later it asks ShortcutManager, and it first stops with a toast if a pinned shortcut with
         * the same id exists. Earlier versions broadcast the launcher's install intent instead. A
         * null bitmap falls back to a bundled drawable.
         */
        @JvmStatic
        fun createShortcut(
            rf: BookinfoFragment,
            title: String,
            uniqueId: String,
            bitmap: Bitmap?,
        ) {
            val intent = Intent(rf.activity, SchemeActivity::class.java)
            // The item id and isShortcut=true ride in the intent's data URI, so SchemeActivity can
            // tell the book and the launch source from the URI alone.
            intent.data = Uri.parse("aladinreader://?view=viewer&itemid=${uniqueId}&isShortcut=true")
            // ACTION_MAIN is set because launcher shortcut intents are expected to carry an
            // action.
            intent.action = Intent.ACTION_MAIN

            // 8.0 이상은 ShortcutManager 로 고정 요청
            if (VersionUtils.isOreoOrLater()) {
                // This stays null when the fragment has no activity, and then both the duplicate
                // check and the pin request are skipped.
                val shortcutManager =
                    rf.activity?.getSystemService(ShortcutManager::class.java)

                // 단말에 해당 도서 단축 아이콘 있는지 검사
                shortcutManager?.pinnedShortcuts?.let {
                    for (shortcutInfo in it) {
                        // The shortcut id is uniqueId (see the builder below), so matching ids
                        // means this book is already pinned.
                        if (TextUtils.equals(shortcutInfo.id, uniqueId)) {
                            ALToast.longMSG(
                                rf.context,
                                "$title 도서는 이미 홈 화면에 추가되었습니다."
                            )
                            return
                        }
                    }
                }


                // Without a cover bitmap, the bookcase menu drawable is turned into a bitmap and
                // used as the icon.
                val shortcutIcon =
                    Icon.createWithBitmap(
                        bitmap ?: ResourcesCompat.getDrawable(rf.resources, R.drawable.vic_menu_bookcase_on, null)!!.toBitmap()
                    )
                // When the launcher cannot pin shortcuts, nothing further happens and no toast is
                // shown.
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported) {
                    // Using uniqueId as the shortcut id is what lets the duplicate check above
                    // find this book later.
                    val shortcutInfo = ShortcutInfo.Builder(rf.activity, uniqueId)
                        .setIntent(intent)
                        .setShortLabel(title)
                        .setIcon(shortcutIcon)
                        .build()

                    val pinnedShortcutCallbackIntent =
                        shortcutManager.createShortcutResultIntent(shortcutInfo)

                    // The system fires this immutable broadcast when the user confirms the pin;
                    // request code 0 is used for every book.
                    val pinnedShortcutCallback = PendingIntent.getBroadcast(
                        rf.activity,
                        0, pinnedShortcutCallbackIntent, PendingIntent.FLAG_IMMUTABLE
                    )


                    shortcutManager.requestPinShortcut(
                        shortcutInfo,
                        pinnedShortcutCallback.intentSender
                    )
                }
            } else {
                // The legacy broadcast falls back to the app's launcher mipmap, not the bookcase
                // drawable used on Oreo and later.
                val shortcut =
                    Intent("com.android.launcher.action.INSTALL_SHORTCUT").apply {
                        putExtra(Intent.EXTRA_SHORTCUT_NAME, title)
                        putExtra(
                            Intent.EXTRA_SHORTCUT_ICON,
                            bitmap ?: ResourcesCompat.getDrawable(
                                    rf.resources,
                                    R.mipmap.ic_launcher,
                                    null
                                )!!.toBitmap()
                        )
                        putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent)
                    }

                rf.activity?.sendBroadcast(shortcut)
            }

        }
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBookinfoBinding {
        // attachToRoot is false, so the container only supplies layout params and the base sheet
        // attaches the view itself.
        return FragmentBookinfoBinding.inflate(inflater, container, false)
    }

    /**
     * Scoped to this fragment, it holds the purchase record and shelf record that every binding
     * step reads.
     */
    val viewModel: BookinfoViewModel by viewModels()

    /**
     * Shared with the activity, so it outlives this sheet.
     */
    private val model: BookshelfViewModel by activityViewModels()

    /**
     * Taken from the "destination" argument and stays an empty string when that argument is
     * absent.
     */
    private var destination: String = ""

    /**
     * Reads the view model's detail and throws when no detail is loaded.
     */
    val bookInfoModel: BookDetail
        get() = viewModel.detail!!

    /**
     * Lazy, so requireContext() is only called on first use, when the fragment is attached.
     */
    val ebookApiRepository by lazy { RemoteApiRepository(requireContext(), null) }

    /** Reads the book again and binds it (after a rating or a lock is saved). */
    fun viewLoad() {
        // Returns early when isSafe() reports false, so neither the view model nor the binding is
        // touched then.
        if (!isSafe()) return
        viewModel.updatePurchaseInfo()
        updateView()
    }

    /**
     * The empty id and false flag mean no re-read and no id filter: it just redraws from what the
     * view model already holds.
     */
    fun updateView() = bindPurchaseInfo("", false)

    /**
     * Deletes the books' files and rows off the main thread, then tells the screen that opened the
     * sheet to reload and closes it.
     */
    fun setDeleteFileCoroutine(books: List<BookInfo>): suspend CoroutineScope.() -> Unit = {
        withContext(Dispatchers.IO) {
            // Books are removed one at a time in list order. The result is sent only after all
            // deletions finish, and only if isSafe() still holds.
            books.forEach { kr.co.belrolor.ebook.manager.BookRemover.deleteBookFromInfo(dbHelper, it) }
        }
        if (isSafe()) PurchaseUtils.returnResult(findNavController(), kr.co.belrolor.ebook.ApplyResult.OK, true)
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isEinkFull = false
        val uniqueId: String = arguments?.getString("uniqueId").toString()
        val position = arguments?.getInt("position", -1)
        // The type must be present; the layout choices below branch on it.
        val type = arguments?.getInt("type")!!

        destination = arguments?.getString("destination") ?: ""

        // A missing "isBundle" counts as false.
        viewModel.isBundle = arguments?.getBoolean("isBundle") == true
        // This must run before the first bindPurchaseInfo, which reads everything through the view
        // model.
        viewModel.setType(uniqueId, type)
        binding.apply {
            // Close code 1 is handled by BookinfoActionListener2.
            dialogHead.setOnCloseListener(BookinfoActionListener2(this@BookinfoFragment, 1))
        }
        bindPurchaseInfo("", false)
        // Answer from the shelf picker opened by btMove. A chosen shelf id is passed on as
        // "req_main" with the current uid, and the sheet closes either way.
        setFragmentResultListener("req_book_info") { _, bundle ->
            val bookshelfId = bundle.getString("bookshelf_id")
            if (bookshelfId != null) {
                val uniqueId = viewModel.getPurchaseInfo()?.uid

                setFragmentResult(
                    "req_main", bundleOf(
                        "isSelect" to true,
                        "bookshelf_id" to bookshelfId,
                        "uniqueId" to uniqueId
                    )
                )
            }
            findNavController().navigateUp()
        }
    }

    /**
     * fileManagerCheck forces a re-read first. A non-empty downBookUniqueId means the call comes
     * from a finished download, and the sheet redraws only when that book belongs to what it
     * shows.
     */
    fun bindPurchaseInfo(downBookUniqueId: String, fileManagerCheck: Boolean) {
        if (fileManagerCheck) {
            viewModel.updatePurchaseInfo()
        }

        if (downBookUniqueId.isNotEmpty()) {
            // 세트 도서는 productCode, 단권 도서는 uniqueId 가 다르면 갱신하지 않음
            val result = BookDbSync.bookInfoDatabaseMainThread.recordDao().getPurchaseUid(downBookUniqueId)
            // Example: a series sheet whose bundleCode differs from the downloaded book's row
            // ignores the download and keeps its current view.
            if (viewModel.getPurchaseInfo()?.isBundleView == true &&
                viewModel.getPurchaseInfo()?.bundleCode != result?.bundleCode) {
                return
            }
            // For a single book, only a download with the very same uid triggers a redraw.
            if (viewModel.getPurchaseInfo()?.isBundleView == false &&
                viewModel.getPurchaseInfo()?.uid != downBookUniqueId) {
                return
            }
        }

        viewModel.getPurchaseInfo()?.let { purchaseInfo ->
            // 도서 제목
            purchaseInfo.title.let {
                binding.dialogHead.setTitle(it)
            }
        }

        // 작가명
        if (viewModel.getPurchaseInfo()?.author.isNullOrEmpty()) {
            binding.tvTitleSub.visibility = View.GONE
        } else {
            binding.tvTitleSub.text = viewModel.getPurchaseInfo()?.author.toString()
        }


        // 출판사
        var genre = if (viewModel.getPurchaseInfo()?.publisher == null) "" else viewModel.getPurchaseInfo()?.publisher.toString()

        // 단권 도서
        if (viewModel.getPurchaseInfo()?.isBundleView == false) {
            // 출간일
            var publisherString = ""
            try {
                // publishTime in yyyyMMdd form is shown as yyyy-MM-dd. A value that fails to parse
                // is left out of the line.
                val inputFormat = SimpleDateFormat("yyyyMMdd")
                val date = inputFormat.parse(viewModel.getPurchaseInfo()?.publishTime)
                val outputFormat = SimpleDateFormat("yyyy-MM-dd")
                publisherString = outputFormat.format(date)
            } catch (e: Exception) {
                // ignored
            }
            if (publisherString.isNotEmpty()) {
                if (genre.isNotEmpty()) {
                    genre += ", "
                }
                genre += publisherString
            }

            // contentType
            val contentType = if ("EPUB_LWD" == viewModel.getPurchaseInfo()?.contentsType) {
                "EPUB"
            } else if ("EPUB_COMIC" == viewModel.getPurchaseInfo()?.contentsType) {
                "cpub".uppercase(Locale.getDefault())
            } else if ("USER_ZIP" == viewModel.getPurchaseInfo()?.contentsType) {
                "zip".uppercase(Locale.getDefault())
            } else {
                viewModel.getPurchaseInfo()?.contentsType
            }

            if (!contentType.isNullOrEmpty()) {
                if (genre.isNotEmpty()) {
                    genre += ", "
                }
                genre += contentType
            }

            // 파일용량
            var fileSizeDisplay: String?

            try {
                // 원래 문자가 나올 수 있으므로 예외처리
                fileSizeDisplay = kr.co.belrolor.ebook.AppUtils.formatFileSize(viewModel.getPurchaseInfo()?.fileSize)
            } catch (e: NumberFormatException) {
                fileSizeDisplay = viewModel.getPurchaseInfo()?.fileSize.toString()
            }

            if (!fileSizeDisplay.isNullOrEmpty()) {
                if (genre.isNotEmpty()) {
                    genre += ", "
                }
                genre += fileSizeDisplay
            }
        } else { // 시리즈의 경우, 시리즈 도서 장수
            // A series has no single read state, so the read-complete row is hidden.
            binding.setitemReadComplete.visibility = View.GONE

            // Type 0 takes the list tab's count ("bundleCount"); other types count the shelf entries
            // with this productCode. A count of 12 shows as "시리즈 도서 : 12 권".
            val seriesBookCountString: String? =
                if (viewModel.getType() == 0) arguments?.getInt("bundleCount", viewModel.getPurchaseInfo()?.bundleCount ?: 0)?.toString()
                else bookInfoModel.bundleDownCount.toString()

            if (!seriesBookCountString.isNullOrEmpty()) {
                if (genre.isNotEmpty()) {
                    genre += ", "
                }

                genre += "시리즈 도서 : ${seriesBookCountString} 권"
            }

            // Series sheets relabel delete and move as acting on every book of the series.
            binding.btNoteOpen.visibility = View.GONE
            binding.btDelete.text = "시리즈 도서 모두 삭제하기"
            binding.btMove.text = "시리즈 도서 모두 이동하기"
        }

        binding.tvTitleSub2.text = genre

        // 대여 기간
        binding.tvRentDate.visibility = View.GONE
        // A rent that is not yet downloaded shows its period as days after download. Otherwise the
        // line uses formatRentPeriod's change text in yy-MM-dd form.
        if (viewModel.getPurchaseInfo()?.isRent == true) {
            viewModel.getPurchaseInfo()?.let { purchaseInfo ->
                binding.tvRentDate.visibility = View.VISIBLE
                binding.tvRentDate.text =
                    if (!purchaseInfo.isRentDownloaded) binding.tvRentDate.context.getString(
                        kr.co.belrolor.ebook.ui.R.string.rent_endDate,
                        "다운로드 후 ${purchaseInfo.rentPeriod}일"
                    )
                    else PurchaseUtils.formatRentPeriod(
                        binding.tvRentDate.context, purchaseInfo, "yy-MM-dd", null, false
                    ).change
            }
        }

        // 도서 정보
        val bookInfo: BookInfo? = viewModel.getBookInfo()
        // These are reset to GONE first so a redraw through viewLoad cannot leave views shown from
        // an earlier state.
        binding.btOpen.visibility = View.GONE
        binding.setitemReadComplete.visibility = View.GONE
        binding.setitemRatingbarContainer.visibility = View.GONE
        if (bookInfo != null) {
            if (viewModel.getPurchaseInfo()?.isBundleView == false) {
                binding.setitemReadComplete.visibility = View.VISIBLE

                // The book action button appears only for type 0 single books.
                if (viewModel.getType() == 0) {
                    binding.ibtBook.visibility = View.VISIBLE
                    binding.ibtBook.setOnClickListener(BookinfoActionListener(this, bookInfo, 3))
                }
            }

            binding.setitemReadComplete.setChecked(bookInfo.syncRecordState.hasCompleteReadingDate(),  true)

            // Rating and reading dates are shown only once a completion date exists.
            if (bookInfo.syncRecordState.hasCompleteReadingDate()) {
                // 기기 완독 체크 시, 별점 추가
                if(viewModel.getPurchaseInfo()?.isBundleView == false) {
                    binding.setitemRatingbarContainer.visibility = View.VISIBLE
                    // A tap sets the rating, which the listener below saves and syncs.
                    binding.setitemRatingbar.setIsIndicator(false)

                    // An empty favor leaves the bar at its current rating.
                    if(bookInfo.syncRecordState.favor.isNotEmpty()) {
                        binding.setitemRatingbar.setRating(bookInfo.syncRecordState.favor.toFloat())
                    }

                    binding.setitemRatingbar.setOnRatingBarChangeListener(BookinfoRatingListener(bookInfo.syncRecordState, this))
                }

                // 기기 완독 날짜
                try {
                    // If either date fails to format, it becomes empty and the date line and its
                    // picker are skipped. Any other failure in this block leaves the sub-text as
                    // it was.
                    val firstReadDate = DateUtils.toDate(bookInfo.syncRecordState.firstReadDate)
                    val completeReadingDate = DateUtils.toDate(bookInfo.syncRecordState.completeReadingDate)

                    val strFirstReadDate = try {
                        SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA).format(firstReadDate)
                    } catch (e: Exception) {
                        ""
                    }
                    val strCompleteReadingDate = try {
                        SimpleDateFormat("yyyy년 MM월 dd일", Locale.KOREA).format(
                            completeReadingDate
                        )
                    } catch (e: Exception) {
                        ""
                    }

                    if (strFirstReadDate.isNotEmpty() && strCompleteReadingDate.isNotEmpty()) {
                        // The line reads "first ~ completed" in Korean year-month-day form.
                        // Tapping it opens the picker with both dates and the record to save.
                        binding.setitemReadComplete.setSubText("${strFirstReadDate} ~ ${strCompleteReadingDate} ")
                        binding.setitemReadComplete.setSubTextSize(R.dimen.font_14)
                        binding.setitemReadComplete.setSubTextRightImage(R.drawable.vic_edit_13)

                        binding.setitemReadComplete.setSubTextClickListener(
                            BookinfoDatePickerClickListener(
                                firstReadDate,
                                this@BookinfoFragment,
                                completeReadingDate,
                                bookInfo.syncRecordState,
                                bookInfo
                            )
                        )
                    }
                } catch (e: Exception) {
                }
            } else {
                // The date text is cleared when there is no completion date, so a redraw after
                // unchecking drops it.
                binding.setitemReadComplete.setSubText("")
            }
        }

        // Type 0 shows the purchase date and the move-to-shelf button; other types show the
        // shortcut and lock controls instead.
        // The purchase list's sheet offers the download while the book is not on the shelf.
        binding.btDownload.visibility = if (viewModel.getType() == 0 && viewModel.getBookInfo() == null) View.VISIBLE else View.GONE
        // Type 0 shows the purchase date and the move-to-shelf button and hides delete, move and
        // lock.
        if (viewModel.getType() == 0) {
            // 구매일
            val purchaseDate = try {
                // payDate is parsed and formatted in the same "ROK" zone, so the day cannot shift,
                // and "구매" is appended. On a parse failure the text is empty and the label stays
                // hidden.
                val outputFormat = SimpleDateFormat("yyyy-MM-dd").also { it.timeZone = TimeZone.getTimeZone("ROK") }
                "${outputFormat.format(SimpleDateFormat(
                    "yyyy-MM-dd",
                ).also { it.timeZone = TimeZone.getTimeZone("ROK") }.parse(viewModel.getPurchaseInfo()?.payDate))}구매"
            } catch (e: Exception) {
                ""
            }

            if(purchaseDate.isNotEmpty()) {
                binding.tvPurchaseDate.visibility = View.VISIBLE
                binding.tvPurchaseDate.text = purchaseDate
            }

            binding.btMoveBookShelf.visibility = View.VISIBLE
            binding.btDelete.visibility = View.GONE
            binding.btMove.visibility = View.GONE
            binding.setitemLock.visibility = View.GONE

            // 대여도서 상태 갱신
            if (viewModel.getPurchaseInfo()?.isRent == true) {
                // For a rented book on the shelf, the rent end date is recomputed and stored.
                viewModel.getBookInfo()?.let { PurchaseUtils.getRentEndDateAndUpdate(it) }
            }

            // The hide action needs to know whether this is a series and the isMax flag. It reads
            // them through bookInfoModel, which needs a loaded detail.
            binding.btPurchaseHidden.setOnClickListener(MaxPurchaseConfirmListener(this, bookInfoModel.purchaseInfo.isBundleView, bookInfoModel.purchaseInfo.isMax))
            // Action code 0 starts the download.
            binding.btDownload.setOnClickListener(BookinfoActionListener2(this, 0))
        } else {
            binding.btMoveBookShelf.visibility = View.GONE
            binding.btShortcut.visibility = View.VISIBLE
            binding.btPurchaseHidden.visibility = View.GONE
            // Series entries on the shelf get no shortcut.
            if (viewModel.getBookInfo()?.purchaseRecord?.isBundleView == true) {
                binding.btShortcut.visibility = View.GONE
            }

            viewModel.getBookInfo()?.let { bookInfo ->
                val loadTarget: Any? =
                    if (bookInfo.cover.startsWith("http")) {
                        ImageUrlUtils.resize(bookInfo.cover, 100, true)
                    } else {
                        File(bookInfo.cover)
                    }

                // The cover is loaded at click time and becomes the shortcut icon; without it the
                // default icon of createShortcut is used.
                binding.btShortcut.setOnClickListener {
                    // Success passes the cover bitmap and error passes null, so each tap ends in a
                    // createShortcut call.
                    VersionUtils.getImageLoader(binding.root.context).enqueue(
                        ImageRequest.Builder(binding.root.context).data(loadTarget).target(
                            onSuccess = { createShortcut(this@BookinfoFragment, bookInfo.title, bookInfo.purchaseRecord.uid, it.toBitmap()) },
                            onError = { createShortcut(this@BookinfoFragment, bookInfo.title, bookInfo.purchaseRecord.uid, null) }
                        ).build()
                    )
                }

                // 부모(세트) 도서 정보
                val parentBookInfo = Ref.ObjectRef<BookInfo?>()
                // Holds the first bundle record for the book's bundleCode, or null when the book
                // has no bundleCode.
                parentBookInfo.element =
                    if (bookInfo.bookInfoRecord.bundleCode.isNullOrEmpty()) {
                        null
                    } else {
                        BookDbSync.bookInfoDatabaseMainThread.recordDao().getBookInfoBundleAll(bookInfo.bookInfoRecord.bundleCode)?.firstOrNull()
                    }

                // A series gets the set-lock title and a single book the single-lock title.
                binding.setitemLock.setTitleText(
                    if (bookInfo.purchaseRecord.isBundleView) R.string.bookinfo_lock_set else R.string.bookinfo_lock
                )

                // The switch starts on when a lock password is stored.
                binding.setitemLock.setChecked(bookInfo.bookInfoRecord.lockPW.isNullOrEmpty().not())

                // 도서 잠금 체크 시, 암호 설정
                binding.setitemLock.setCheckListener(
                    CheckedDialogListener(
                        this@BookinfoFragment,
                        bookInfo.purchaseRecord.isBundleView,
                        bookInfo
                    )
                )
            }
        }

        // 책장 이동 버튼
        viewModel.getBookInfo()?.let {bookInfo ->
            binding.btMoveBookShelf.text = String.format(resources.getString(R.string.bookinfo_move_shelf)
                , dbHelper.getBookshelfName(bookInfo.bookInfoRecord.bookshelfId))
        } ?: run {
            binding.btMoveBookShelf.visibility = View.GONE
        }

        // Codes 1 (move to shelf) and 2 (open) share one listener class, and the book info may be
        // null here.
        binding.btMoveBookShelf.setOnClickListener(BookinfoActionListener(this, viewModel.getBookInfo(), 1))
        binding.btOpen.setOnClickListener(BookinfoActionListener(this, viewModel.getBookInfo(), 2))
        // Delete is wired only when purchase info exists, and whether the entry is a series
        // decides what the alert removes.
        viewModel.getPurchaseInfo()?.let { binding.btDelete.setOnClickListener(PurchaseAlertClickListener(this, it, it.isBundleView)) }
        // The shelf picker answers on "req_book_info" (listener above).
        binding.btMove.setOnClickListener { findNavController().navigate(R.id.bookshelfListFragment, bundleOf("type" to 1, "destination" to "BookinfoFragment", "item_id" to viewModel.getPurchaseInfo()?.uid)) }
        binding.btNoteOpen.setOnClickListener(View.OnClickListener { })

        // The completion switch is wired only when a shelf record exists to save into.
        viewModel.getBookInfo()?.let { binding.setitemReadComplete.setCheckListener(BookinfoCheckedChangeListener(this, it)) }
    }
}
