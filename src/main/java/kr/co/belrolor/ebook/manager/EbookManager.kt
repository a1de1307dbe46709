package kr.co.belrolor.ebook.manager

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import net.ellazo.ApiService

import apiclient.ApiClientFactory

import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import app.book.query.BookSyncRecord

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import com.garvirio.crema.module.db.`object`.BookDrawing

import app.background.AppPrefs
import app.background.CommonUtils
import kr.co.belrolor.lib.ui.NetworkUtil
import app.background.AppConstants as LogConfig

import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.util.Objects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.`object`.BookShelfDefaultCover
import kr.co.belrolor.ebook.data.`object`.EbookCaseImage
import kr.co.belrolor.ebook.sync.`object`.PurchaseFreeAdd
import kr.co.belrolor.ebook.data.remote.model.scrap.AScrap_Request
import kr.co.belrolor.ebook.sync.`object`.AScrap_Response
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapEbook
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository

import java.util.zip.ZipOutputStream

object EbookManager {
    /**
     * Process-wide mutable flag, exposed to Java as a static field; it starts false on every
     * process start.
     */
    @JvmField
    var annotationColorUpdated: Boolean = false

    /**
     * Shared nullable holder for a BookInfoBundle; it starts null, so readers must handle the
     * empty case.
     */
    @JvmField
    var sharedBookInfo: BookInfoBundle? = null

    /**
     * Holds the text "lastSyncDate,cursor" written by setSyncCursor; it stays null until that
     * method is called with a non-null date.
     */
    @JvmField
    var syncCursor: String? = null

    /**
     * Starts the annotation back-color migration in the background only while the named flag in
     * CommonUtils is not set; the call returns immediately without waiting for the migration.
     */
    @JvmStatic
    fun updateAnnotationBackColorOnce(activity: MainActivity) {
        val context: Context = AppPrefs.appContext
        if (!CommonUtils.isFlagSet("db_annotation_color_change2023_3")) {
            // GlobalScope ties the coroutine to the process, not to the activity, so the work
            // keeps running after the activity finishes.
            GlobalScope.launch(Dispatchers.IO) {
                annotationBackColorUpdate2023(activity)
            }
        }
    }

    /**
     * Zips userFile, or a whole directory, into a temporary file named from the user number, ebook
     * id and file name, then uploads it through RemoteApiRepository.uploadLog. It returns the
     * upload result, returns null when activity is null, and returns "E0" when the key does not
     * reduce to an integer.
     */
    @JvmStatic
    fun uploadZippedFile(
        activity: Activity?,
        userno2Custkey: String,
        userFile: File,
        ebookId: String
    ): String? {
        val rootPath = userFile.absolutePath
        val BASE_CODE = LogConfig.BASE_CODE
        // Removes every capital A, not only a leading one. For example, "A1234" gives "1234", but
        // "AB12" gives "B12", which then fails to parse.
        val userNo = userno2Custkey.replace("A".toRegex(), "")
        var ecode = 0
        try {
            // If parsing fails, the method returns before any zip is written. For example, "1234"
            // gives ecode 1234, and an empty string returns "E0".
            ecode = userNo.toInt()
        } catch (e: NumberFormatException) {
            val BASE_CODE_erro = LogConfig.BASE_CODE
            val strErrorMsg = "E0"
            return strErrorMsg
        }
        // For example, user 1234, ebook "E9" and file "logs" give "1234_E9_logs.zip" in
        // CommonUtils.getBasePath().
        val zipFileName = userNo + "_" + ebookId + "_" + userFile.name + ".zip"
        val zipPath = CommonUtils.getBasePath() + "/" + zipFileName

        val targetFile = File(userFile.absolutePath)
        // Accepts either a single file or a directory; any other path, such as a missing one, goes
        // to the throw below.
        if (targetFile.isFile || targetFile.isDirectory) {
            FileOutputStream(zipPath).use { out ->
                BufferedOutputStream(out).use { buffer ->
                    ZipOutputStream(buffer).use { zip ->
                        zip.setLevel(8)
                        // Level 8 is a deflate compression level on the usual 0 to 9 scale.
                        // finish() writes the zip's central directory while the stream is still
                        // open, before the three use blocks close the streams in reverse order.
                        CommonUtils.addToZip(targetFile, zip)
                        zip.finish()
                    }
                }
            }
        } else {
            // Raised as a plain Exception with a Korean message, before any zip file exists.
            // Callers see it as an unchecked failure, not as the "E0" return.
            throw Exception("압축 대상의 파일을 찾을 수가 없습니다.")
        }
        val zipFile = File(zipPath)
        var result: String? = null
        try {
            // Without an activity there is no repository to upload with, so the zip is built and
            // then only deleted, and null is returned.
            if (activity != null) {
                val repo = RemoteApiRepository(activity, null)
                result = repo.uploadLog(zipFile, ecode)
            }
            val configPath = EbookConfig.rootPath
        } finally {
            // Runs even when uploadLog throws, so the temporary zip never stays on disk after an
            // upload attempt.
            if (zipFile.exists()) {
                zipFile.delete()
            }
        }
        return result
    }

    /**
     * try/catch 대신 이 함수를 사용한다.
     * 파싱 에러 시 '0'리턴한다.
     */
    @JvmStatic
    fun parseNonNegativeInt(str: String?): Int {
        // TextUtils.isEmpty covers both null and "", and the literal text "null" is also treated
        // as missing, so all three give 0.
        if (TextUtils.isEmpty(str) || str == "null") {
            return 0
        }
        var value: Int
        try {
            // toInt does not trim, so " 3" and "3.0" both fall to the catch and give 0, while "12"
            // gives 12.
            value = str!!.toInt()
            // Negative numbers are clamped instead of rejected. For example, "-5" gives 0.
            if (value < 0) {
                value = 0
            }
        } catch (e: NumberFormatException) {
            return 0
        }
        return value
    }

    @JvmStatic
    fun parseChapterNo(mark: BookAnnotation): Int {
        // Cleans mark.chapterNo in place on the passed annotation, so the caller's object keeps
        // the trimmed text after the call.
        var chapterNo = 0
        // A null or empty chapterNo skips all cleaning and gives 0.
        if (!TextUtils.isEmpty(mark.chapterNo)) {
            if (mark.chapterNo.contains("\\u0007")) {
                mark.chapterNo = mark.chapterNo.replace("\\u0007".toRegex(), "")
            }
            if (mark.chapterNo.contains("\\u0006")) {
                mark.chapterNo = mark.chapterNo.replace("\\u0006".toRegex(), "")
            }
            // Cuts the text at the first literal backslash-u sequence. For example, the chapter
            // text 12 followed by backslash-u0007 becomes "12", which gives 12.
            if (mark.chapterNo.contains("\\u")) {
                mark.chapterNo = mark.chapterNo.substring(0, mark.chapterNo.indexOf("\\u"))
            }
            try {
                // Unlike parseNonNegativeInt, negatives are not clamped: "-3" gives -3, and only
                // non-numeric text falls to 0.
                chapterNo = mark.chapterNo.toInt()
            } catch (e: NumberFormatException) {
                chapterNo = 0
            }
        }
        return chapterNo
    }

    @JvmStatic
    fun getDefaultCaseImage(context: Activity): EbookCaseImage? {
        // ObjectCache.cache is the shared map keyed by imageSeq, also filled by getCaseImageBySeq
        // and rebuilt by refreshBookShelfCover.
        val caseImageHashMap = ObjectCache.cache

        // Loads only when the map is empty. If the cover JSON has no categories, the map stays
        // empty and every call reads the file again.
        if (caseImageHashMap.size == 0) {
            val bookShelfCover = loadBookShelfCover(context)
            caseImageHashMap.clear()
            if (bookShelfCover != null && bookShelfCover.ebookCaseImageCategoryList != null) {
                for (category in bookShelfCover.ebookCaseImageCategoryList!!) {
                    // The image list is dereferenced with !!, so a category whose list is null
                    // throws a NullPointerException here.
                    for (image in category.ebookCaseImageList!!) {
                        caseImageHashMap[image.imageSeq] = image
                    }
                }
            }
        }

        // The nullable cast gives null when no image with that seq exists in the loaded cover
        // data.
        return caseImageHashMap[30] as EbookCaseImage? //30번이 default Image
    }

    @JvmStatic
    fun getCaseImageBySeq(context: Context, imageSeq: Int): EbookCaseImage? {
        val caseImageHashMap = ObjectCache.cache

        if (caseImageHashMap.size == 0) {
            val bookShelfCover = loadBookShelfCover(context)
            caseImageHashMap.clear()
            if (bookShelfCover != null && bookShelfCover.ebookCaseImageCategoryList != null) {
                for (category in bookShelfCover.ebookCaseImageCategoryList!!) {
                    for (image in category.ebookCaseImageList!!) {
                        caseImageHashMap[image.imageSeq] = image
                    }
                }
            }
        }
        return caseImageHashMap[imageSeq] as EbookCaseImage?
    }

    @JvmStatic
    fun parseChapterIndex(str: String?): Int {
        if (str == null) {
            return 0
        }
        // For example, "5" gives 4, while "0", empty, negative or non-numeric input give -1 here
        // before the clamp below.
        var index = parseNonNegativeInt(str) - 1
        if (index == -1 && !TextUtils.isEmpty(str)) {
            index = parseNonNegativeInt(str) - 1
        }
        // Every value below 1 becomes 0, so "1" gives 0 and "2" gives 1.
        if (index < 1) {
            index = 0
        }
        return index
    }

    @JvmStatic
    fun loadBookShelfCover(context: Context): BookShelfDefaultCover? {
        val fileName = context.filesDir.path + "/bookshelfCover.json"

        val state = File(fileName)
        var json = ""
        if (state.exists()) {
            BufferedReader(FileReader(state)).use { rd ->
                json = rd.readText()
            }
        }

        // An existing but empty local file is treated the same as a missing one, so the asset copy
        // replaces it.
        if (json.length == 0) {
            // AssetManager.open throws an IOException when the asset is absent, and that exception
            // propagates to the caller.
            val stream = context.resources.assets.open("bookshelfCover.json")

            BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8 * 1024).use { rd ->
                json = rd.readText()
            }
            val f = File(fileName)
            // The false append flag makes FileWriter truncate, so the local copy always holds
            // exactly the asset text.
            val bw = BufferedWriter(FileWriter(f, false))
            bw.append(json)
            bw.close()
        }
        val gson = Gson()

        return gson.fromJson(json, TypeToken.get(BookShelfDefaultCover::class.java))
    }

    @JvmStatic
    fun addFreeBook(context: Context, custKey: String, itemId: String) {
        val addFree = PurchaseFreeAdd()
        addFree.custKey = custKey
        addFree.itemId = itemId
        val repo = RemoteApiRepository(context, null)
        val dto = repo.fetchResultWithParam("RequestEbookFreeBookAdd", addFree.toJson())
        val LOG_TAG = LogConfig.BASE_CODE
        // A negative Result skips parsing. A response that Gson cannot parse is caught below and
        // does not reach the caller.
        if (dto.Result >= 0) {
            try {
                val gson = Gson()
                val resobj: PurchaseFreeAdd =
                    gson.fromJson(dto.content, TypeToken.get(PurchaseFreeAdd::class.java))
            } catch (e: Exception) {
                e.toString()
                val LOG_TAG1 = LogConfig.BASE_CODE
            }
        }
    }

    /**
     * update 플래그가 true 일 때만 업데이트를 시도하고, 항상 로컬 정보로 ObjectCache.cache 를 다시 채운다.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun refreshBookShelfCover(context: Context, update: Boolean) {
        // Reads the cover data once, before any download. This bs object is what both the version
        // comparison and the final cache rebuild use.
        val bs = loadBookShelfCover(context) // 로컬 저장소에서 버전정보를 읽어온다.

        if (update && bs != null) { // update 플래그가 true 일 때만 업데이트를 시도.
            // For example, local version 3 sends the body {"version":3}.
            val body = "{\"version\":" + bs.version + "}"
            val apiService = ApiClientFactory.instance
                .create(EbookApiType.EBOOK_SERVICE, 30, ApiService::class.java)
            val subApiService = ApiClientFactory.instance
                .create(EbookApiType.EBOOK_SERVICE, 120, ApiService::class.java)
            var json: String?
            try {
                // Retrofit's execute() runs the request synchronously, so this method must not run
                // on the Android main thread.
                val httpResponse = apiService.fetchEbookCaseImageInfo(body).execute()
                // A non-2xx status or any exception leaves json null, which skips the overwrite,
                // and the cache is still rebuilt below.
                if (httpResponse.isSuccessful) {
                    json = httpResponse.body()!!.string()
                } else {
                    json = null
                }
            } catch (ignored: Exception) {
                json = null
            }
            if (json != null && json.length != 0) {
                val gson = Gson()
                val result = gson.fromJson(json, TypeToken.get(BookShelfDefaultCover::class.java))
                // 최신버전을 가져왔다면 로컬 저장소에 덮어쓴다.
                if (result.version > bs.version && result.ebookCaseImageCategoryList != null && !result.ebookCaseImageCategoryList!!.isEmpty()) {
                    val cache = ObjectCache.cache
                    val fileName = context.filesDir.path + "/bookshelfCover.json"
                    val file = File(fileName)
                    val bw = BufferedWriter(FileWriter(file, false))
                    bw.append(json)
                    bw.close()
                }
            }
            val LOG_TAG = LogConfig.BASE_CODE
        }

        // 캐시는 항상 로컬에서 읽어온 정보로 다시 채운다.
        ObjectCache.cache.clear()
        // Because the cache is rebuilt from bs, a newer file written in this call appears in
        // ObjectCache.cache only after a later load. A null category list leaves the cache empty.
        if (bs != null && bs.ebookCaseImageCategoryList != null) {
            for (category in bs.ebookCaseImageCategoryList!!) {
                for (image in category.ebookCaseImageList!!) {
                    ObjectCache.cache[image.imageSeq] = image
                }
            }
        }
    }

    @JvmStatic
    fun buildScrapRequest(
        context: Context,
        userno2custkey: String,
        ebookId: String,
        totalCount: Int,
        remainCount: Int
    ): AScrap_Request {
        // Builds a request holding exactly one ScrapEbook for ebookId with status "S", chunked
        // sync enabled, and every last-sync date blank.
        val scrapRequest = AScrap_Request(context)
        scrapRequest.setUserno2Custkey(userno2custkey)
        val scrapEbook = ScrapEbook()
        scrapEbook.statusCd = "S"
        scrapEbook.ebookId = ebookId
        scrapEbook.pdfLastSyncDate = ""
        scrapEbook.bookmarkLastSyncDate = ""
        scrapEbook.highlightLastSyncDate = ""
        scrapEbook.memoLastSyncDate = ""
        scrapEbook.lastSyncDate = ""
        scrapEbook.isSyncChunk = true
        // Counts are copied only when totalCount is positive. With 0, the ScrapEbook keeps its own
        // defaults for both counts, and remainCount is ignored.
        if (totalCount > 0) {
            scrapEbook.scrapTotalCount = totalCount
            scrapEbook.scrapRemainCount = remainCount
        }
        scrapRequest.scrapEbookList.add(scrapEbook)
        return scrapRequest
    }

    @JvmStatic
    fun setSyncCursor(cursor: Int, lastSyncDate: String?) {
        // A null date keeps the previous cursor. For example, date X and cursor 40 give "X,40".
        if (lastSyncDate != null) {
            syncCursor = "$lastSyncDate,$cursor"
        }
    }

    @JvmStatic
    fun syncScrapEbook(
        context: Context, pdfPath: String, viewerType: String,
        scrapBook: AScrap_Response
    ): ScrapEbook? {
        val LOG_TAG = LogConfig.BASE_CODE
        // PDF-style viewers store chapter numbers shifted by one against the server, so the
        // chapter conversions and bookmark matching below differ in this mode.
        val pdfViewer = (viewerType == "EPUB_COMIC"
                || viewerType == "PDF")
        val queryHelper = DBHelper.getInstance(context)

        // sync 테이블 조회하기
        var record = BookDbSync.bookInfoDatabase.recordDao().getBookSyncRecord(pdfPath)
        // The record is looked up by pdfPath and created when absent. It is saved only at the end
        // of the successful path.
        if (record == null) {
            record = BookSyncRecord(pdfPath)
        }

        Objects.toString(scrapBook)
        scrapBook.isSuccess
        scrapBook.scrapEbookList.size
        if (scrapBook.isSuccess) {
            val scrapEbookList = scrapBook.scrapEbookList
            if (scrapEbookList != null && scrapEbookList.size != 0) {
                // Only the first entry is used, even when the response lists several ebooks.
                val ebookInfo = scrapBook.scrapEbookList[0]
                if (ebookInfo != null) {
                    // 북 정보 정리
                    if (!TextUtils.isEmpty(ebookInfo.firstReadDate) && !ebookInfo.firstReadDate.startsWith(
                            "0001-01-01"
                        )
                    ) {
                        // 저장된 값이 없거나 서버 값이 더 이른 경우에만 갱신한다.
                        if (TextUtils.isEmpty(record.firstReadDate)
                            || CommonUtils.parseDate(
                                record.firstReadDate,
                                "yyyy-MM-dd'T'HH:mm:ssZ"
                            ).time
                            > CommonUtils.parseDate(
                                ebookInfo.firstReadDate,
                                "yyyy-MM-dd'T'HH:mm:ssZ"
                            ).time
                        ) {
                            // Server dates starting with 0001-01-01 count as no date. For example,
                            // a stored date later than the server's is replaced by the server's,
                            // and a stored date that is earlier is kept.
                            record.firstReadDate = ebookInfo.firstReadDate
                            // firstReadDateDevice is filled only once and is never moved earlier after
                            // that.
                            if (TextUtils.isEmpty(record.firstReadDateDevice)) {
                                record.firstReadDateDevice = ebookInfo.firstReadDate
                            }
                        }
                    }
                    // favor and ebookSeq are overwritten from the server on every sync, without
                    // any date comparison.
                    val autoScrap = ebookInfo.favor
                    record.favor = autoScrap
                    record.ebookSeq = ebookInfo.ebookSeq

                    // 서버의 기록을 참조하도록 한다.
                    // 1.5 스크랩 동기화 기준일시를 업데이트 한다.
                    record.ebookSyncLastUpdateDate = ebookInfo.lastSyncDate

                    // 1.6 스크랩의 상태코드를 기록한다.
                    record.ebookSyncStatusCd = ebookInfo.statusCd

                    // 1.7 스크랩 동기화 기준일시를 기록한다.
                    record.ebookSyncRegDt = ebookInfo.lastSyncDate

                    // 1.8 lastReadChapterNo, firstReadDate, 스크랩의 북 정보를 업데이트 한다
                    try {
                        // lastReadDate is written only once. It takes the first non-empty server
                        // date that is not 0001-01-01T00:00:00.000+09:00.
                        if (TextUtils.isEmpty(record.lastReadDate)
                            && !TextUtils.isEmpty(ebookInfo.lastSyncDate)
                            && ebookInfo.lastSyncDate != "0001-01-01T00:00:00.000+09:00"
                        ) {
                            record.lastReadDate = ebookInfo.lastSyncDate
                        }

                        // 백분율 기록 서버에서 가져와서 저장함.
                        record.lastReadPercent = ebookInfo.lastReadPercent
                        // Any exception in this block is swallowed, so the fields after the
                        // failing line stay unchanged while the rest of the sync continues. For
                        // example, for a PDF viewer, server "5" becomes 4, while other viewers
                        // store 5.
                        if (!pdfViewer) {
                            record.chapterNo = parseNonNegativeInt(ebookInfo.lastReadChapterNo)
                        } else {
                            record.chapterNo = parseChapterIndex(ebookInfo.lastReadChapterNo)
                        }
                        record.lastPageSyncRegDt = ebookInfo.firstReadDate
                        record.startOffset = ebookInfo.lastReadStartOffSet
                        // A null path from the server is stored as "", so record.startPath is
                        // never null after this line.
                        record.startPath = if (ebookInfo.lastReadStartPath != null) ebookInfo.lastReadStartPath else ""
                        record.syncType = "" + ebookInfo.lastReadType
                    } catch (e: Exception) {
                    }
                    // Only the exact text "true" marks completion. Any other value, including
                    // null, resets the flag to "false" and clears the date.
                    if (ebookInfo.isCompleteReading == "true") {
                        record.isCompleteReading = "true"
                        record.completeReadingDate = ebookInfo.completeReadingDate
                        val LOG_TAG1 = LogConfig.BASE_CODE
                    } else {
                        record.isCompleteReading = "false"
                        record.completeReadingDate = ""
                        val LOG_TAG_else = LogConfig.BASE_CODE
                    }

                    // 동기화된 적이 없으면 로컬 전체 목록을, 아니면 업로드 대상 목록을 비교 대상으로 삼는다.
                    TextUtils.isEmpty(record.bookmarkLastSyncDate)
                    // Type codes "1", "2" and "3" are bookmarks, highlights and memos. The lists
                    // are read once, here, so rows inserted later in this call are not candidates
                    // for matching.
                    val isRemainPage0Before = TextUtils.isEmpty(record.bookmarkLastSyncDate)
                    val markList = if (isRemainPage0Before) {
                        queryHelper.selectBookAnnotationList(record.ebookId, "1", true)
                    } else {
                        queryHelper.selectUpSyncAnnotations(pdfPath, "1")
                    }
                    TextUtils.isEmpty(record.highlightLastSyncDate)
                    val highlightList = if (TextUtils.isEmpty(record.highlightLastSyncDate)) {
                        queryHelper.selectBookAnnotationList(record.ebookId, "2", true)
                    } else {
                        queryHelper.selectUpSyncAnnotations(pdfPath, "2")
                    }
                    TextUtils.isEmpty(record.memoLastSyncDate)
                    val memoList = if (TextUtils.isEmpty(record.memoLastSyncDate)) {
                        queryHelper.selectBookAnnotationList(record.ebookId, "3", true)
                    } else {
                        queryHelper.selectUpSyncAnnotations(pdfPath, "3")
                    }
                    markList.size
                    highlightList.size
                    memoList.size
                    ebookInfo.scrapBookmarkList?.size
                    ebookInfo.scrapHighlightList?.size
                    ebookInfo.scrapMemoList?.size
                    ebookInfo.scrapPdfList?.size

                    // 2.1.1 북마크 처리하기
                    if (ebookInfo.scrapBookmarkList != null && ebookInfo.scrapBookmarkList.size > 0) {
                        // For each server bookmark: "D" deletes the local row found by seq.
                        // Otherwise a row found by seq is updated, or an unsynced local row with
                        // the same position is claimed, or a new row is inserted.
                        for (scrap in ebookInfo.scrapBookmarkList) {
                            val strStatus = scrap.statusCd
                            val LOG_TAG_str = LogConfig.BASE_CODE
                            // Scrap 데이터의 상태가 삭제인 경우
                            if (strStatus == "D") {
                                // Rows are looked up by the server seq, the bookmark type and
                                // pdfPath. With no matching row, the deletion does nothing.
                                val deleted = queryHelper.selectBookAnnotationBySeq(scrap.bookmarkSeq, "1", pdfPath)
                                Objects.toString(deleted)
                                if (deleted != null) {
                                    queryHelper.forceDeleteBookAnnotation(record.ebookId, deleted.annotationId)
                                }
                                continue
                            }
                            // Scrap 데이터의 상태가 삭제가 아닌 경우
                            val markup = queryHelper.selectBookAnnotationBySeq(scrap.bookmarkSeq, "1", pdfPath)
                            Objects.toString(markup)
                            if (markup != null) {
                                // For PDF viewers, a chapterNo equal to startPath is moved back by
                                // one, for example "7" and "7" give chapterNo "6". Non-numeric
                                // text stays as it is.
                                if (pdfViewer && markup.chapterNo == markup.startPath) {
                                    try {
                                        val tmpInt = markup.chapterNo!!.toInt() - 1
                                        markup.chapterNo = "" + tmpInt
                                    } catch (ex: Exception) {
                                    }
                                }
                                val LOG_TAG_UP = LogConfig.BASE_CODE
                                // Marks the row as synced ("S") and takes the server's seq, date
                                // and memo, so the upload list no longer returns it.
                                markup.seq = scrap.bookmarkSeq
                                markup.statusCd = "S"
                                markup.lastUpdateDate = scrap.lastSyncDate
                                markup.memo = scrap.memo
                                queryHelper.updateBookAnnotation(markup)
                                continue
                            }
                            // 신규 북마크: 로컬 목록에서 일치하는 항목을 찾아 갱신하고, 없으면 추가한다.
                            TextUtils.isEmpty(record.bookmarkLastSyncDate)
                            markList.size
                            // firstSync holds only while no bookmark sync date exists and the
                            // local list is not empty. Any local bookmark may then match, not only
                            // unsynced ones.
                            val firstSync = TextUtils.isEmpty(record.bookmarkLastSyncDate) && markList.size > 0
                            var updated = false
                            for (updateTarget in markList) {
                                val LOG_TAG_UPk = LogConfig.BASE_CODE
                                // True on a first PDF sync when the server's startPath and
                                // chapterNo differ. That case drops the plus-one chapter offset
                                // below.
                                val chapterShifted = firstSync && pdfViewer && scrap.startPath != scrap.chapterNo
                                if (!pdfViewer) {
                                    updateTarget.chapterNo == scrap.chapterNo
                                } else {
                                    parseNonNegativeInt(updateTarget.chapterNo)
                                    parseNonNegativeInt(scrap.chapterNo)
                                }
                                if (!pdfViewer) {
                                    updateTarget.startPath == scrap.startPath
                                } else {
                                    parseNonNegativeInt(updateTarget.startPath)
                                    parseNonNegativeInt(scrap.startPath)
                                }
                                // Outside the first sync, only rows with no seq (empty or "0") and
                                // status "C" may match. The chapter must match exactly for other
                                // viewers. For PDF, local plus one must equal the server value, so
                                // local "4" matches server "5" unless chapterShifted. startPath
                                // and startOffset must be equal.
                                if ((!firstSync && !TextUtils.isEmpty(updateTarget.seq) && updateTarget.seq != "0")
                                    || (!firstSync && updateTarget.statusCd != "C")
                                    || (if (!pdfViewer) updateTarget.chapterNo != scrap.chapterNo
                                    else parseNonNegativeInt(updateTarget.chapterNo) + (if (chapterShifted) 0 else 1) != parseNonNegativeInt(scrap.chapterNo))
                                    || updateTarget.startPath != scrap.startPath
                                    || updateTarget.startOffset != scrap.startOffSet
                                ) {
                                    continue
                                }
                                // The first matching row takes the server seq, and the loop stops,
                                // so one server bookmark claims at most one local row.
                                updateTarget.seq = scrap.bookmarkSeq
                                updateTarget.statusCd = "S"
                                updateTarget.lastUpdateDate = scrap.lastSyncDate
                                updateTarget.memo = scrap.memo
                                queryHelper.updateBookAnnotation(updateTarget)
                                updated = true
                                break
                            }
                            if (!updated) {
                                // Neither seq nor position matched, so the server bookmark becomes
                                // a new local row, with the same PDF chapter adjustment as an
                                // existing row.
                                val data = ScrapSyncUtil.toBookAnnotation(record.ebookId, scrap, "1")
                                if (pdfViewer && data.chapterNo == data.startPath) {
                                    try {
                                        val tmpInt = data.chapterNo!!.toInt() - 1
                                        data.chapterNo = "" + tmpInt
                                    } catch (ex: Exception) {
                                    }
                                }
                                val LOG_TAG_UPC = LogConfig.BASE_CODE
                                data.seq = scrap.bookmarkSeq
                                data.statusCd = "S"
                                data.lastUpdateDate = scrap.lastSyncDate
                                data.memo = scrap.memo
                                queryHelper.insertBookAnnotation(data)
                            }
                        }
                    }

                    val LOG_TAG_UPDATE = LogConfig.BASE_CODE
                    // The date is stored after the whole list is processed, so every item above
                    // saw the same firstSync value. An empty server date keeps the old one.
                    if (!TextUtils.isEmpty(ebookInfo.bookmarkLastSyncDate)) {
                        record.bookmarkLastSyncDate = ebookInfo.bookmarkLastSyncDate
                    }

                    // 2.1.2 하일라이터 처리하기
                    if (ebookInfo.scrapHighlightList != null && ebookInfo.scrapHighlightList.size > 0) {
                        // Highlights follow the bookmark flow, but a non-deleted server item whose
                        // seq has no local row may be inserted as "C" instead of "S".
                        for (scrap in ebookInfo.scrapHighlightList) {
                            val strStatus = scrap.statusCd
                            val LOG_TAG_HI_str = LogConfig.BASE_CODE
                            if (strStatus != "D") {
                                // Scrap 데이터의 상태가 삭제가 아닌 경우
                                val highlight = queryHelper.selectBookAnnotationBySeq(scrap.highlightSeq, "2", pdfPath)
                                Objects.toString(highlight)
                                if (highlight != null) {
                                    highlight.seq = scrap.highlightSeq
                                    highlight.statusCd = "S"
                                    highlight.setBackColor(scrap.backColor)
                                    highlight.memo = scrap.memo
                                    // Only the AUDIO viewer takes the server's offset and percent,
                                    // and only when the server date is strictly later than the
                                    // local one. The row's date is then overwritten with the
                                    // server's either way.
                                    if (TextUtils.equals("AUDIO", viewerType)) {
                                        val scrapLsdate = CommonUtils.parseDate(
                                            scrap.lastSyncDate,
                                            "yyyy-MM-dd'T'HH:mm:ssZ"
                                        ).time
                                        val localLsdate = CommonUtils.parseDate(
                                            highlight.lastUpdateDate,
                                            "yyyy-MM-dd'T'HH:mm:ssZ"
                                        ).time
                                        if (scrapLsdate > localLsdate) {
                                            highlight.startOffset = scrap.startOffSet
                                            highlight.pagePercent = scrap.pagePercent
                                        }
                                    }
                                    highlight.lastUpdateDate = scrap.lastSyncDate
                                    queryHelper.updateBookAnnotation(highlight)
                                    continue
                                }
                                // Same firstSync rule as for bookmarks, using the highlight sync
                                // date and list.
                                val firstSync = TextUtils.isEmpty(record.highlightLastSyncDate) && highlightList.size > 0
                                var updated = false
                                for (updateTarget in highlightList) {
                                    if ((!firstSync && !TextUtils.isEmpty(updateTarget.seq) && updateTarget.seq != "0")
                                        || (!firstSync && updateTarget.statusCd != "C")
                                    ) {
                                        continue
                                    }
                                    // Highlight matching uses plain equality of chapter, both
                                    // paths, both offsets and the memo text, with no PDF shift. A
                                    // highlight whose memo differs creates a new row instead.
                                    if (updateTarget.chapterNo != scrap.chapterNo
                                        || updateTarget.startPath != scrap.startPath
                                        || updateTarget.startOffset != scrap.startOffSet
                                        || updateTarget.endPath != scrap.endPath
                                        || updateTarget.endOffset != scrap.endOffSet
                                        || updateTarget.memo != scrap.memo
                                    ) {
                                        continue
                                    }
                                    val LOG_TAG_HI_up = LogConfig.BASE_CODE
                                    updateTarget.seq = scrap.highlightSeq
                                    updateTarget.statusCd = "S"
                                    updateTarget.lastUpdateDate = scrap.lastSyncDate
                                    updateTarget.setBackColor(scrap.backColor)
                                    queryHelper.updateBookAnnotation(updateTarget)
                                    updated = true
                                    break
                                }
                                // 일치하는 항목이 없으면 새로 추가한다. SEQ가 있으면 'S', 없으면 'C' 상태로 넣는다.
                                if (!updated) {
                                    val data = ScrapSyncUtil.toBookAnnotation(record.ebookId, scrap, "2")
                                    val LOG_TAG_HI_ex = LogConfig.BASE_CODE
                                    val scrapBmSeq = scrap.highlightSeq
                                    data.seq = scrapBmSeq
                                    // A seq that is present and not "0" gives status "S". An empty
                                    // seq or "0" gives "C", which leaves the row as not yet
                                    // synced.
                                    if (scrapBmSeq.isNotEmpty() && scrap.highlightSeq != "0") {
                                        data.statusCd = "S"
                                    } else {
                                        data.statusCd = "C"
                                    }
                                    data.lastUpdateDate = scrap.lastSyncDate
                                    queryHelper.insertBookAnnotation(data)
                                }
                            } else {
                                // Scrap 데이터의 상태가 삭제인 경우
                                val deleted = queryHelper.selectBookAnnotationBySeq(scrap.highlightSeq, "2", pdfPath)
                                Objects.toString(deleted)
                                if (deleted != null) {
                                    queryHelper.forceDeleteBookAnnotation(record.ebookId, deleted.annotationId)
                                }
                            }
                        }
                    }

                    // 하일라이트 기준일시는 이쪽에서 업데이트
                    val LOG_TAG_hi = LogConfig.BASE_CODE
                    // An empty server date keeps the old one, and with it the first-sync state for
                    // highlights.
                    if (!TextUtils.isEmpty(ebookInfo.highlightLastSyncDate)) {
                        record.highlightLastSyncDate = ebookInfo.highlightLastSyncDate
                    }

                    // 2.1.3 메모 처리하기
                    if (ebookInfo.scrapMemoList != null && ebookInfo.scrapMemoList.size > 0) {
                        for (scrap in ebookInfo.scrapMemoList) {
                            // Scrap 데이터의 상태가 삭제인 경우
                            if (scrap.statusCd == "D") {
                                // A deleted memo with no local row is still inserted, with status
                                // "D". Any failure in that insert is swallowed.
                                val memo = queryHelper.selectBookAnnotationBySeq(scrap.memoSeq, "3", pdfPath)
                                Objects.toString(memo)
                                val LOG_TAG_me_del_NUL = LogConfig.BASE_CODE
                                if (memo != null) {
                                    queryHelper.forceDeleteBookAnnotation(record.ebookId, memo.annotationId)
                                } else {
                                    try {
                                        val newOne = ScrapSyncUtil.toBookAnnotation(record.ebookId, scrap, "3")
                                        newOne.statusCd = "D"
                                        newOne.memo = scrap.memo
                                        val origin = queryHelper.selectBookAnnotationDuplicate(
                                            newOne.ebookId,
                                            newOne.chapterNo,
                                            newOne.startPath,
                                            newOne.endPath,
                                            newOne.selectedText
                                        )
                                        queryHelper.insertBookAnnotation(newOne)
                                    } catch (e: Exception) {
                                    }
                                }
                            } else {
                                // Scrap 데이터의 상태가 삭제가 아닌 경우
                                val memo = queryHelper.selectBookAnnotationBySeq(scrap.memoSeq, "3", pdfPath)
                                // A memo not found by seq is matched by position (chapter, both
                                // paths, both offsets), unlike highlights, memo text is not
                                // compared. With no match, it is inserted as synced.
                                if (memo == null) {
                                    val firstSync = TextUtils.isEmpty(record.memoLastSyncDate) && memoList.size > 0
                                    var updated = false
                                    for (updateTarget in memoList) {
                                        // Same eligibility rule as the other types: outside the
                                        // first sync, only rows with no seq and status "C" can be
                                        // claimed.
                                        if ((!firstSync && !TextUtils.isEmpty(updateTarget.seq) && updateTarget.seq != "0")
                                            || (!firstSync && updateTarget.statusCd != "C")
                                            || updateTarget.chapterNo != scrap.chapterNo
                                            || updateTarget.startPath != scrap.startPath
                                            || updateTarget.startOffset != scrap.startOffSet
                                            || updateTarget.endPath != scrap.endPath
                                            || updateTarget.endOffset != scrap.endOffSet
                                        ) {
                                            continue
                                        }
                                        val tempVal = LogConfig.BASE_CODE
                                        updateTarget.seq = scrap.memoSeq
                                        updateTarget.statusCd = "S"
                                        updateTarget.lastUpdateDate = scrap.lastSyncDate
                                        updateTarget.setBackColor(updateTarget.backColor)
                                        queryHelper.updateBookAnnotation(updateTarget)
                                        updated = true
                                        break
                                    }
                                    if (!updated) {
                                        val data = ScrapSyncUtil.toBookAnnotation(record.ebookId, scrap, "3")
                                        val LOG_TAG_me_in = LogConfig.BASE_CODE
                                        data.seq = scrap.memoSeq
                                        data.statusCd = "S"
                                        data.lastUpdateDate = scrap.lastSyncDate
                                        data.setBackColor(data.backColor)
                                        queryHelper.insertBookAnnotation(data)
                                    }
                                    continue
                                }
                                val LOG_TAG3 = LogConfig.BASE_CODE
                                // A memo found by seq takes the server's seq, date, color and text
                                // and is marked synced.
                                memo.seq = scrap.memoSeq
                                memo.statusCd = "S"
                                memo.lastUpdateDate = scrap.lastSyncDate
                                memo.setBackColor(scrap.backColor)
                                memo.memo = scrap.memo
                                queryHelper.updateBookAnnotation(memo)
                            }
                        }
                    }
                    val LOG_TAG_me = LogConfig.BASE_CODE
                    // An empty server date keeps the old one, as for bookmarks and highlights.
                    if (!TextUtils.isEmpty(ebookInfo.memoLastSyncDate)) {
                        record.memoLastSyncDate = ebookInfo.memoLastSyncDate
                    }

                    // 2.1.4 pdf 처리하기
                    if (ebookInfo.scrapPdfList != null && ebookInfo.scrapPdfList.size > 0) {
                        ebookInfo.scrapPdfList.size
                        // PDF drawings are keyed by annotationID instead of seq, and there is no
                        // position matching: each drawing is deleted, inserted or updated
                        // directly.
                        for (scrapPdf in ebookInfo.scrapPdfList) {
                            // Scrap 데이터의 상태가 삭제인 경우
                            if (scrapPdf.statusCd == "D") {
                                val annotationID = scrapPdf.annotationID
                                val LOG_TAG_PdfDEL = LogConfig.BASE_CODE
                                // The delete is issued by id without checking that a local drawing
                                // exists.
                                queryHelper.forceDeleteBookDrawing(annotationID)
                                continue
                            }
                            // Scrap 데이터의 상태가 삭제가 아닌 경우
                            val drawingArray = BookDrawing(record.ebookId, scrapPdf)
                            val drawingImport = queryHelper.selectBookDrawing(scrapPdf.annotationID)
                            // DB에 없으면 새로 추가하고, 있으면 기존 객체를 업데이트 한다.
                            if (drawingImport == null) {
                                val LOG_TAG_PdfINS = LogConfig.BASE_CODE
                                queryHelper.insertBookDrawing(drawingArray)
                                continue
                            }
                            val LOG_TAG_PdfUP = LogConfig.BASE_CODE
                            // The fields are copied onto the existing row so its local identity is
                            // kept. Null or empty data and strokes are stored as "".
                            drawingImport.seq = drawingArray.seq
                            drawingImport.data = if (TextUtils.isEmpty(drawingArray.data)) "" else drawingArray.data
                            drawingImport.strokes = if (TextUtils.isEmpty(drawingArray.strokes)) "" else drawingArray.strokes
                            drawingImport.color = drawingArray.color
                            drawingImport.width = drawingArray.width
                            drawingImport.type = drawingArray.type
                            drawingImport.lastSyncDate = drawingArray.lastSyncDate
                            drawingImport.statusCd = "S"
                            queryHelper.updateBookDrawing(drawingImport)
                        }
                    }
                    // 2.2 lastSyncDate를 업데이트 한다.
                    if (!TextUtils.isEmpty(ebookInfo.pdfLastSyncDate)) {
                        // Set only after all PDF items are applied, and kept when the server sends
                        // an empty date.
                        record.pdfLastSyncDate = ebookInfo.pdfLastSyncDate
                        val LOG_TAG_PdfPdfLastSyncDate = LogConfig.BASE_CODE
                    }

                    // save insert or update
                    BookDbSync.bookInfoDatabase.recordDao().upsertBookSyncRecord(record)
                    // The record is saved only here. An exception escaping earlier leaves the
                    // annotation rows changed while the sync record keeps its old dates.
                    return ebookInfo
                }
            }
        }
        // Reached when isSuccess is false, the ebook list is null or empty, or its first element
        // is null.
        return null
    }

    @JvmStatic
    fun checkUnDrmErrors(host: FragmentActivity) {
        // Launches in a new CoroutineScope on Dispatchers.IO that is not tied to the host's
        // lifecycle, and returns at once.
        CoroutineScope(Dispatchers.IO).launch {
            unDrmNotV3Check(host)
        }
    }

    /**
     * Books whose file must be downloaded again for the current DRM (the deprecation check list)
     * are queued again, as the reader does for one book; not on mobile data.
     */
    private fun unDrmNotV3Check(host: FragmentActivity) {
        // Returns without queueing anything when NetworkUtil reports a 3G or LTE connection.
        if (NetworkUtil.checkCurrentNetworkType3GLTE(host)) return
        // Each listed book is passed to DownloadManager.enqueue with a null first argument and its
        // purchase record, one call per book.
        for (book in BookDbSync.bookInfoDatabase.recordDao().bookInfoDeprecationCheckList) {
            DownloadManager.enqueue(null, book.purchaseRecord)
        }
    }

}
