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

import bookinfo.BookinfoViewModel
import bookinfo.ClickListener
import bookinfo.DateRangeClickListener
import bookinfo.FragmentClickListener
import bookinfo.LockCheckListener
import bookinfo.RatingChangeListener
import bookinfo.ThumbnailClickListener

import com.garvirio.crema.module.db.`object`.BookInfo

import common.BookshelfViewModel
import common.NoOpClickListener
import common.PurchaseUtils

import app.databinding.SettingsDialogBinding as FragmentBookinfoBinding

import image.ImageUrlUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlin.jvm.internal.Ref

import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.SchemeActivity
import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment
import kr.co.belrolor.lib.ui.ALToast

import listener.CheckChangeListener

import time.DateUtils

import util.BitmapUtils
import app.background.CommonUtils as VersionUtils

class BookinfoFragment : XBaseBottomDialogFragment<FragmentBookinfoBinding>() {
    companion object {
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun createShortcut(
            rf: BookinfoFragment,
            title: String,
            uniqueId: String,
            bitmap: Bitmap?,
        ) {
            val intent = Intent(rf.activity, SchemeActivity::class.java)
            // The launch URI carries the item id and isShortcut=true, so SchemeActivity opens the
            // viewer for this book when the shortcut is tapped.
            intent.data = Uri.parse("aladinreader://?view=viewer&itemid=${uniqueId}&isShortcut=true")
            // ShortcutInfo.Builder.setIntent rejects an intent with no action, so ACTION_MAIN must
            // be set before the intent is used for either shortcut path.
            intent.action = Intent.ACTION_MAIN

            // 8.0 이상은 ShortcutManager 로 고정 요청
            if (VersionUtils.isOreoOrLater()) {
                val shortcutManager =
                    rf.activity?.getSystemService(ShortcutManager::class.java)

                // 단말에 해당 도서 단축 아이콘 있는지 검사
                shortcutManager?.pinnedShortcuts?.let {
                    for (shortcutInfo in it) {
                        if (TextUtils.equals(shortcutInfo.id, uniqueId)) {
                            ALToast.longMSG(
                                rf.context,
                                "$title 도서는 이미 홈 화면에 추가되었습니다."
                            )
                            // The shortcut below is built with uniqueId as its id, so an already
                            // pinned shortcut with that id means this book is on the home screen;
                            // stop here after the toast and make no second pin request.
                            return
                        }
                    }
                }


                // With no bitmap, the bookcase drawable becomes the icon here, while the pre-8.0
                // path below falls back to the launcher icon.
                val shortcutIcon =
                    Icon.createWithBitmap(
                        bitmap ?: BitmapUtils.toBitmap(
                            ResourcesCompat.getDrawable(rf.resources, R.drawable.vic_menu_bookcase_on, null)
                        )
                    )
                // When the launcher cannot pin shortcuts, nothing is requested and no message is
                // shown.
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported) {
                    val shortcutInfo = ShortcutInfo.Builder(rf.activity, uniqueId)
                        .setIntent(intent)
                        .setShortLabel(title)
                        .setIcon(shortcutIcon)
                        .build()

                    val pinnedShortcutCallbackIntent =
                        shortcutManager.createShortcutResultIntent(shortcutInfo)

                    // Request code 0 with FLAG_IMMUTABLE; newer Android versions require an
                    // explicit mutability flag on every PendingIntent.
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
                // Before 8.0 the legacy install broadcast is used, and no duplicate check is made
                // on this path.
                val shortcut =
                    Intent("com.android.launcher.action.INSTALL_SHORTCUT").apply {
                        putExtra(Intent.EXTRA_SHORTCUT_NAME, title)
                        putExtra(
                            Intent.EXTRA_SHORTCUT_ICON,
                            bitmap ?: BitmapUtils.toBitmap(
                                ResourcesCompat.getDrawable(
                                    rf.resources,
                                    R.mipmap.ic_launcher,
                                    null
                                )
                            )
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
        return FragmentBookinfoBinding.inflate(inflater, container, false)
    }

    val viewModel: BookinfoViewModel by viewModels()

    private val model: BookshelfViewModel by activityViewModels()

    private var destination: String = ""

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEinkFull(false)
        val uniqueId: String = arguments?.getString("uniqueId").toString()
        val position = arguments?.getInt("position", -1)
        // A missing arguments bundle throws here, and a missing "type" key reads as 0.
        val type = arguments?.getInt("type")!!

        destination = arguments?.getString("destination") ?: ""

        viewModel.setType(uniqueId, type)
        binding.apply {
            dialogHead.setOnCloseListener(FragmentClickListener(this@BookinfoFragment,0 ))
        }
        // An empty id skips the download filter in bindPurchaseInfo, so the first bind always
        // fills the view.
        bindPurchaseInfo("", false)
        // Result of the bookshelf move: forward it to "req_main" only when a shelf id came back;
        // the dialog closes in either case.
        setFragmentResultListener("req_book_info") { _, bundle ->
            val bookshelfId = bundle.getString("bookshelf_id")
            if (bookshelfId != null) {
                val uniqueId = viewModel.getBookInfo()?.uniqueId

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

    fun bindPurchaseInfo(downBookUniqueId: String, fileManagerCheck: Boolean) {
        if (fileManagerCheck) {
            viewModel.updatePurchaseInfo()
        }

        // A download event only refreshes this view when it concerns the displayed book: sets
        // compare productCode, single books compare uniqueId. With no purchase info, neither check
        // returns.
        if (downBookUniqueId.isNotEmpty()) {
            // 세트 도서는 productCode, 단권 도서는 uniqueId 가 다르면 갱신하지 않음
            val result = dbHelper.selectPurchaseInfo_field("uniqueId", downBookUniqueId)
            if (viewModel.getPurchaseInfo()?.isSet() == true &&
                viewModel.getPurchaseInfo()?.productCode != result.productCode) {
                return
            }
            if (viewModel.getPurchaseInfo()?.isSet() == false &&
                viewModel.getPurchaseInfo()?.uniqueId != downBookUniqueId) {
                return
            }
        }

        viewModel.getPurchaseInfo()?.let { purchaseInfo ->
            // 도서 제목
            purchaseInfo.title?.let {
                binding.dialogHead.setTitle(it)
            }
        }

        // 작가명
        if (viewModel.getPurchaseInfo()?.authorName.isNullOrEmpty()) {
            binding.tvTitleSub.visibility = View.GONE
        } else {
            binding.tvTitleSub.text = viewModel.getPurchaseInfo()?.authorName.toString()
        }


        // 출판사
        var genre = if (viewModel.getPurchaseInfo()?.publishingName == null) "" else viewModel.getPurchaseInfo()?.publishingName.toString()

        // 단권 도서
        if (viewModel.getPurchaseInfo()?.isSet() == false) {
            // 출간일
            var publisherString = ""
            try {
                // publishTime is expected as yyyyMMdd and shown as yyyy-MM-dd; null or unparsable
                // text throws and the date is left out.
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
                fileSizeDisplay = PurchaseUtils.formatFileSize(viewModel.getPurchaseInfo()?.fileSize)
            } catch (e: NumberFormatException) {
                // A non-numeric size is shown as the raw text.
                fileSizeDisplay = viewModel.getPurchaseInfo()?.fileSize.toString()
            }

            if (!fileSizeDisplay.isNullOrEmpty()) {
                if (genre.isNotEmpty()) {
                    genre += ", "
                }
                genre += fileSizeDisplay
            }
        } else { // 시리즈의 경우, 시리즈 도서 장수
            binding.setitemReadComplete.visibility = View.GONE

            // Type 0 takes the count from purchaseListSeq; other types count the shelf entries
            // with this productCode. A count of 12 shows as "시리즈 도서 : 12 권".
            val seriesBookCountString: String? =
                if (viewModel.getType() == 0) viewModel.getPurchaseInfo()?.purchaseListSeq
                else dbHelper.getBookShelfSetCount(viewModel.getPurchaseInfo()?.productCode).toString()

            if (!seriesBookCountString.isNullOrEmpty()) {
                if (genre.isNotEmpty()) {
                    genre += ", "
                }

                genre += "시리즈 도서 : ${seriesBookCountString} 권"
            }

            binding.btNoteOpen.visibility = View.GONE
            binding.btDelete.text = "시리즈 도서 모두 삭제하기"
            binding.btMove.text = "시리즈 도서 모두 이동하기"
        }

        binding.tvTitleSub2.text = genre

        // 대여 기간
        binding.tvRentDate.visibility = View.GONE
        if (viewModel.getPurchaseInfo()?.isRentType() == true) {
            viewModel.getPurchaseInfo()?.let { purchaseInfo ->
                binding.tvRentDate.visibility = View.VISIBLE
                // Before download only the rental length is known, so "다운로드 후 N일" is shown; after
                // download the key of getRentDateInfo holds the formatted period.
                binding.tvRentDate.text =
                    if (!purchaseInfo.isRentDownloaded()) binding.tvRentDate.context.getString(
                        kr.co.belrolor.ebook.ui.R.string.rent_endDate,
                        "다운로드 후 ${purchaseInfo.rentPeriod}일"
                    )
                    else PurchaseUtils.getRentDateInfo(
                        binding.tvRentDate.context, purchaseInfo, "yy-MM-dd", null, false, true
                    ).key.toString()
            }
        }

        // 도서 정보
        val bookInfo: BookInfo? = viewModel.getBookInfo()
        // These start hidden so that a missing BookInfo leaves them hidden; the block below turns
        // them on case by case.
        binding.btOpen.visibility = View.GONE
        binding.setitemReadComplete.visibility = View.GONE
        binding.setitemRatingbarContainer.visibility = View.GONE
        if (bookInfo != null) {
            if (viewModel.getPurchaseInfo()?.isSet() == false) {
                binding.setitemReadComplete.visibility = View.VISIBLE

                if (viewModel.getType() == 0) {
                    binding.ibtBook.visibility = View.VISIBLE
                    binding.ibtBook.setOnClickListener(androidx.navigation.ui.d_2(this, bookInfo, 3))
                }
            }

            binding.setitemReadComplete.setChecked(bookInfo.isCompleteReadingDevice,  true)

            // Rating and reading range appear only when the book is marked complete and a
            // completion date exists.
            if (bookInfo.isCompleteReadingDevice && bookInfo.completeReadingDate.isNotEmpty()) {
                // 기기 완독 체크 시, 별점 추가
                if(viewModel.getPurchaseInfo()?.isSet() == false) {
                    binding.setitemRatingbarContainer.visibility = View.VISIBLE
                    // Indicator mode blocks direct touch on the rating bar in this view.
                    binding.setitemRatingbar.setIsIndicator(true)

                    if(bookInfo.favor.isNotEmpty()) {
                        binding.setitemRatingbar.setRating(bookInfo.favor.toFloat())
                    }

                    binding.setitemRatingbar.setOnRatingBarChangeListener(RatingChangeListener(bookInfo, this))
                }

                // 기기 완독 날짜
                try {
                    // A parse failure drops out of the whole block, so the sub text keeps whatever
                    // it held before.
                    val firstReadDate = DateUtils.parseDate(bookInfo.firstReadDate)
                    val completeReadingDate = DateUtils.parseDate(bookInfo.completeReadingDate)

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

                    // The range is shown, and becomes editable, only when both dates formatted.
                    if (strFirstReadDate.isNotEmpty() && strCompleteReadingDate.isNotEmpty()) {
                        binding.setitemReadComplete.setSubText("${strFirstReadDate} ~ ${strCompleteReadingDate} ")
                        binding.setitemReadComplete.setSubTextSize(R.dimen.font_14)
                        binding.setitemReadComplete.setSubTextRightImage(R.drawable.vic_edit_13)

                        binding.setitemReadComplete.setSubTextClickListener(
                            DateRangeClickListener(
                                firstReadDate,
                                this@BookinfoFragment,
                                completeReadingDate,
                                bookInfo
                            )
                        )
                    }
                } catch (e: Exception) {
                }
            } else {
                binding.setitemReadComplete.setSubText("")
            }
        }

        // Type 0 shows the purchase date and the move-to-shelf button; other types show the
        // shortcut and lock controls instead.
        if (viewModel.getType() == 0) {
            // 구매일
            val purchaseDate = try {
                val outputFormat = SimpleDateFormat("yyyy-MM-dd")
                "${outputFormat.format(SimpleDateFormat(
                    "yyyy-MM-dd",
                ).also { it.timeZone = TimeZone.getTimeZone("ROK") }.parse(viewModel.getPurchaseInfo()?.orderDate))}구매"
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
            if (viewModel.getPurchaseInfo()?.isRentType() == true) {
                PurchaseUtils.updateRentInfo(context, viewModel.getPurchaseInfo(), false)
            }

            binding.btPurchaseHidden.setOnClickListener(ClickListener(this, 0))
        } else {
            binding.btMoveBookShelf.visibility = View.GONE
            binding.btShortcut.visibility = View.VISIBLE
            binding.btPurchaseHidden.visibility = View.GONE
            // Sets get no home screen shortcut.
            if (viewModel.getBookInfo()?.isSet() == true) {
                binding.btShortcut.visibility = View.GONE
            }

            viewModel.getBookInfo()?.let { bookInfo ->
                val loadTarget: Any? =
                    if (bookInfo.thumbnailUrl.startsWith("http")) {
                        ImageUrlUtils.getThumbnailUrl(100, bookInfo.thumbnailUrl, true)
                    } else {
                        File(bookInfo.thumbnailUrl)
                    }

                android.support.v4.media.j_2.u(loadTarget)
                binding.btShortcut.setOnClickListener(
                    ThumbnailClickListener(
                        this@BookinfoFragment,
                        0,
                        loadTarget,
                        bookInfo
                    )
                )

                // 부모(세트) 도서 정보
                val parentBookInfo = Ref.ObjectRef<BookInfo?>()
                // The parent set is looked up only when parentCode is given and is handed to the
                // lock listener through an ObjectRef.
                parentBookInfo.element =
                    if (bookInfo.parentCode.isNullOrEmpty()) {
                        null
                    } else {
                        dbHelper.selectBookInfoForProduct(bookInfo.parentCode)
                    }

                binding.setitemLock.setTitleText(
                    if (bookInfo.isSet()) R.string.bookinfo_lock_set else R.string.bookinfo_lock
                )

                // The lock switch is on when a password is stored.
                binding.setitemLock.setChecked(bookInfo.lockPW.isNullOrEmpty().not())

                // 도서 잠금 체크 시, 암호 설정
                binding.setitemLock.setCheckListener(
                    LockCheckListener(
                        bookInfo,
                        parentBookInfo,
                        this@BookinfoFragment
                    )
                )
            }
        }

        // 책장 이동 버튼
        viewModel.getBookInfo()?.let {bookInfo ->
            binding.btMoveBookShelf.text = String.format(resources.getString(R.string.bookinfo_move_shelf)
                , dbHelper.getBookshelfName(bookInfo.bookshelfId))
        } ?: run {
            // Without BookInfo there is no shelf to name, so the move button is hidden.
            binding.btMoveBookShelf.visibility = View.GONE
        }

        // Click listeners are set whatever the visibility chosen above.
        binding.btMoveBookShelf.setOnClickListener(ClickListener(this, 1))
        binding.btOpen.setOnClickListener(FragmentClickListener(this, 2))
        binding.btDelete.setOnClickListener(ClickListener(this, 2))
        binding.btMove.setOnClickListener(FragmentClickListener(this, 1))
        binding.btNoteOpen.setOnClickListener(NoOpClickListener(5))

        binding.setitemReadComplete.setCheckListener(CheckChangeListener( this,1))
    }
}
