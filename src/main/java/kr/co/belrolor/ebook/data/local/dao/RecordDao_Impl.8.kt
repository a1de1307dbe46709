package kr.co.belrolor.ebook.data.local.dao

import androidx.collection.f_2
import androidx.room.util.a_2
import app.book.query.BookAndPurchaseRecord
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.book.query.BundleLockRecord
import app.book.query.BundleRecord
import app.book.query.CategoryRecord
import app.book.query.RecordDao
import app.sql.SqlDatabase

/**
 * Every query runs inside `use`, so the prepared statement is closed when the block ends,
 * including when reading a row throws. Text columns keep SQL NULL as Kotlin null instead of
 * turning it into an empty string.
 */
class RecordDao_Impl : RecordDao {
  private fun lambdaGetBookSyncRecordNotCompleteRead(database: SqlDatabase): List<BookSyncRecord> {
    // Empty string and NULL must both be matched, because `= ''` is never true for a NULL column
    // in SQL. Dropping either test would leave those rows out of the result.
    val _sql: String = "SELECT * FROM BookSyncRecord WHERE completeReadingDate ='' or completeReadingDate is null"
    return database.prepare(_sql).use { _stmt ->
      val _columnIndexOfEbookId: Int = a_2.h(_stmt, "ebookId")
      val _columnIndexOfEbookSeq: Int = a_2.h(_stmt, "ebookSeq")
      val _columnIndexOfLastReadDate: Int = a_2.h(_stmt, "lastReadDate")
      val _columnIndexOfEditAnnotationDate: Int = a_2.h(_stmt, "editAnnotationDate")
      val _columnIndexOfLastReadPercent: Int = a_2.h(_stmt, "lastReadPercent")
      val _columnIndexOfFavor: Int = a_2.h(_stmt, "favor")
      val _columnIndexOfEbookSyncStatusCd: Int = a_2.h(_stmt, "ebookSyncStatusCd")
      val _columnIndexOfEbookSyncLastUpdateDate: Int = a_2.h(_stmt,
          "ebookSyncLastUpdateDate")
      val _columnIndexOfEbookSyncRegDt: Int = a_2.h(_stmt, "ebookSyncRegDt")
      val _columnIndexOfLastPageSyncSeq: Int = a_2.h(_stmt, "lastPageSyncSeq")
      val _columnIndexOfChapterNo: Int = a_2.h(_stmt, "chapterNo")
      val _columnIndexOfStartPath: Int = a_2.h(_stmt, "startPath")
      val _columnIndexOfStartOffset: Int = a_2.h(_stmt, "startOffset")
      val _columnIndexOfSyncType: Int = a_2.h(_stmt, "syncType")
      val _columnIndexOfLastPageSyncStatusCd: Int = a_2.h(_stmt, "lastPageSyncStatusCd")
      val _columnIndexOfLastPageSyncLastUpdateDate: Int = a_2.h(_stmt,
          "lastPageSyncLastUpdateDate")
      val _columnIndexOfLastPageSyncRegDt: Int = a_2.h(_stmt, "lastPageSyncRegDt")
      val _columnIndexOfFirstReadDate: Int = a_2.h(_stmt, "firstReadDate")
      val _columnIndexOfFirstReadDateDevice: Int = a_2.h(_stmt, "firstReadDateDevice")
      val _columnIndexOfIsCompleteReading: Int = a_2.h(_stmt, "isCompleteReading")
      val _columnIndexOfCompleteReadingDate: Int = a_2.h(_stmt, "completeReadingDate")
      val _columnIndexOfBookmarkLastSyncDate: Int = a_2.h(_stmt, "bookmarkLastSyncDate")
      val _columnIndexOfHighlightLastSyncDate: Int = a_2.h(_stmt, "highlightLastSyncDate")
      val _columnIndexOfMemoLastSyncDate: Int = a_2.h(_stmt, "memoLastSyncDate")
      val _columnIndexOfPdfLastSyncDate: Int = a_2.h(_stmt, "pdfLastSyncDate")
      val _columnIndexOfNextItemId: Int = a_2.h(_stmt, "nextItemId")
      val _columnIndexOfPrevItemId: Int = a_2.h(_stmt, "prevItemId")
      // When no row matches, an empty list is returned, never null.
      val _result: MutableList<BookSyncRecord> = mutableListOf()
      while (_stmt.step()) {
        val _tmpEbookId: String?
        if (_stmt.isNull(_columnIndexOfEbookId)) {
          _tmpEbookId = null
        } else {
          _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
        }
        val _tmpEbookSeq: String?
        if (_stmt.isNull(_columnIndexOfEbookSeq)) {
          _tmpEbookSeq = null
        } else {
          _tmpEbookSeq = _stmt.getText(_columnIndexOfEbookSeq)
        }
        val _tmpLastReadDate: String?
        if (_stmt.isNull(_columnIndexOfLastReadDate)) {
          _tmpLastReadDate = null
        } else {
          _tmpLastReadDate = _stmt.getText(_columnIndexOfLastReadDate)
        }
        val _tmpEditAnnotationDate: String?
        if (_stmt.isNull(_columnIndexOfEditAnnotationDate)) {
          _tmpEditAnnotationDate = null
        } else {
          _tmpEditAnnotationDate = _stmt.getText(_columnIndexOfEditAnnotationDate)
        }
        val _tmpLastReadPercent: String?
        if (_stmt.isNull(_columnIndexOfLastReadPercent)) {
          _tmpLastReadPercent = null
        } else {
          _tmpLastReadPercent = _stmt.getText(_columnIndexOfLastReadPercent)
        }
        val _tmpFavor: String?
        if (_stmt.isNull(_columnIndexOfFavor)) {
          _tmpFavor = null
        } else {
          _tmpFavor = _stmt.getText(_columnIndexOfFavor)
        }
        val _tmpEbookSyncStatusCd: String?
        if (_stmt.isNull(_columnIndexOfEbookSyncStatusCd)) {
          _tmpEbookSyncStatusCd = null
        } else {
          _tmpEbookSyncStatusCd = _stmt.getText(_columnIndexOfEbookSyncStatusCd)
        }
        val _tmpEbookSyncLastUpdateDate: String?
        if (_stmt.isNull(_columnIndexOfEbookSyncLastUpdateDate)) {
          _tmpEbookSyncLastUpdateDate = null
        } else {
          _tmpEbookSyncLastUpdateDate = _stmt.getText(_columnIndexOfEbookSyncLastUpdateDate)
        }
        val _tmpEbookSyncRegDt: String?
        if (_stmt.isNull(_columnIndexOfEbookSyncRegDt)) {
          _tmpEbookSyncRegDt = null
        } else {
          _tmpEbookSyncRegDt = _stmt.getText(_columnIndexOfEbookSyncRegDt)
        }
        val _tmpLastPageSyncSeq: String?
        if (_stmt.isNull(_columnIndexOfLastPageSyncSeq)) {
          _tmpLastPageSyncSeq = null
        } else {
          _tmpLastPageSyncSeq = _stmt.getText(_columnIndexOfLastPageSyncSeq)
        }
        val _tmpChapterNo: Int
        // chapterNo has no null check, so it is read straight as a number. toInt keeps only the
        // low 32 bits, so a stored value outside the Int range wraps.
        _tmpChapterNo = _stmt.getLong(_columnIndexOfChapterNo).toInt()
        val _tmpStartPath: String?
        if (_stmt.isNull(_columnIndexOfStartPath)) {
          _tmpStartPath = null
        } else {
          _tmpStartPath = _stmt.getText(_columnIndexOfStartPath)
        }
        val _tmpStartOffset: String?
        if (_stmt.isNull(_columnIndexOfStartOffset)) {
          _tmpStartOffset = null
        } else {
          _tmpStartOffset = _stmt.getText(_columnIndexOfStartOffset)
        }
        val _tmpSyncType: String?
        if (_stmt.isNull(_columnIndexOfSyncType)) {
          _tmpSyncType = null
        } else {
          _tmpSyncType = _stmt.getText(_columnIndexOfSyncType)
        }
        val _tmpLastPageSyncStatusCd: String?
        if (_stmt.isNull(_columnIndexOfLastPageSyncStatusCd)) {
          _tmpLastPageSyncStatusCd = null
        } else {
          _tmpLastPageSyncStatusCd = _stmt.getText(_columnIndexOfLastPageSyncStatusCd)
        }
        val _tmpLastPageSyncLastUpdateDate: String?
        if (_stmt.isNull(_columnIndexOfLastPageSyncLastUpdateDate)) {
          _tmpLastPageSyncLastUpdateDate = null
        } else {
          _tmpLastPageSyncLastUpdateDate = _stmt.getText(_columnIndexOfLastPageSyncLastUpdateDate)
        }
        val _tmpLastPageSyncRegDt: String?
        if (_stmt.isNull(_columnIndexOfLastPageSyncRegDt)) {
          _tmpLastPageSyncRegDt = null
        } else {
          _tmpLastPageSyncRegDt = _stmt.getText(_columnIndexOfLastPageSyncRegDt)
        }
        val _tmpFirstReadDate: String?
        if (_stmt.isNull(_columnIndexOfFirstReadDate)) {
          _tmpFirstReadDate = null
        } else {
          _tmpFirstReadDate = _stmt.getText(_columnIndexOfFirstReadDate)
        }
        val _tmpFirstReadDateDevice: String?
        if (_stmt.isNull(_columnIndexOfFirstReadDateDevice)) {
          _tmpFirstReadDateDevice = null
        } else {
          _tmpFirstReadDateDevice = _stmt.getText(_columnIndexOfFirstReadDateDevice)
        }
        val _tmpIsCompleteReading: String?
        if (_stmt.isNull(_columnIndexOfIsCompleteReading)) {
          _tmpIsCompleteReading = null
        } else {
          _tmpIsCompleteReading = _stmt.getText(_columnIndexOfIsCompleteReading)
        }
        val _tmpCompleteReadingDate: String?
        if (_stmt.isNull(_columnIndexOfCompleteReadingDate)) {
          _tmpCompleteReadingDate = null
        } else {
          _tmpCompleteReadingDate = _stmt.getText(_columnIndexOfCompleteReadingDate)
        }
        val _tmpBookmarkLastSyncDate: String?
        if (_stmt.isNull(_columnIndexOfBookmarkLastSyncDate)) {
          _tmpBookmarkLastSyncDate = null
        } else {
          _tmpBookmarkLastSyncDate = _stmt.getText(_columnIndexOfBookmarkLastSyncDate)
        }
        val _tmpHighlightLastSyncDate: String?
        if (_stmt.isNull(_columnIndexOfHighlightLastSyncDate)) {
          _tmpHighlightLastSyncDate = null
        } else {
          _tmpHighlightLastSyncDate = _stmt.getText(_columnIndexOfHighlightLastSyncDate)
        }
        val _tmpMemoLastSyncDate: String?
        if (_stmt.isNull(_columnIndexOfMemoLastSyncDate)) {
          _tmpMemoLastSyncDate = null
        } else {
          _tmpMemoLastSyncDate = _stmt.getText(_columnIndexOfMemoLastSyncDate)
        }
        val _tmpPdfLastSyncDate: String?
        if (_stmt.isNull(_columnIndexOfPdfLastSyncDate)) {
          _tmpPdfLastSyncDate = null
        } else {
          _tmpPdfLastSyncDate = _stmt.getText(_columnIndexOfPdfLastSyncDate)
        }
        val _tmpNextItemId: String?
        if (_stmt.isNull(_columnIndexOfNextItemId)) {
          _tmpNextItemId = null
        } else {
          _tmpNextItemId = _stmt.getText(_columnIndexOfNextItemId)
        }
        val _tmpPrevItemId: String?
        if (_stmt.isNull(_columnIndexOfPrevItemId)) {
          _tmpPrevItemId = null
        } else {
          _tmpPrevItemId = _stmt.getText(_columnIndexOfPrevItemId)
        }
        _result.add(BookSyncRecord(
          _tmpEbookId,
          _tmpEbookSeq,
          _tmpLastReadDate,
          _tmpEditAnnotationDate,
          _tmpLastReadPercent,
          _tmpFavor,
          _tmpEbookSyncStatusCd,
          _tmpEbookSyncLastUpdateDate,
          _tmpEbookSyncRegDt,
          _tmpLastPageSyncSeq,
          _tmpChapterNo,
          _tmpStartPath,
          _tmpStartOffset,
          _tmpSyncType,
          _tmpLastPageSyncStatusCd,
          _tmpLastPageSyncLastUpdateDate,
          _tmpLastPageSyncRegDt,
          _tmpFirstReadDate,
          _tmpFirstReadDateDevice,
          _tmpIsCompleteReading,
          _tmpCompleteReadingDate,
          _tmpBookmarkLastSyncDate,
          _tmpHighlightLastSyncDate,
          _tmpMemoLastSyncDate,
          _tmpPdfLastSyncDate,
          _tmpNextItemId,
          _tmpPrevItemId,
        ))
      }
      _result
    }
  }

  private fun lambdaGetBookWithPurchase(database: SqlDatabase): List<BookAndPurchaseRecord> {
    // Every book row is returned, with no filter, each paired with its purchase record or with
    // null.
    val _sql: String = "SELECT * FROM BookInfoRecord"
    return database.prepare(_sql).use { _stmt ->
      val _columnIndexOfUid: Int = a_2.h(_stmt, "uid")
      val _columnIndexOfItemId: Int = a_2.h(_stmt, "itemId")
      val _columnIndexOfEbookId: Int = a_2.h(_stmt, "ebookId")
      val _columnIndexOfContentsType: Int = a_2.h(_stmt, "contentsType")
      val _columnIndexOfBundleCode: Int = a_2.h(_stmt, "bundleCode")
      val _columnIndexOfIsUserBook: Int = a_2.h(_stmt, "isUserBook")
      val _columnIndexOfLockPW: Int = a_2.h(_stmt, "lockPW")
      val _columnIndexOfSavePath: Int = a_2.h(_stmt, "savePath")
      val _columnIndexOfBookshelfId: Int = a_2.h(_stmt, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = a_2.h(_stmt, "downloadDate")
      val _columnIndexOfOpfPath: Int = a_2.h(_stmt, "opfPath")
      val _columnIndexOfNcxPath: Int = a_2.h(_stmt, "ncxPath")
      val _columnIndexOfEpubPath: Int = a_2.h(_stmt, "epubPath")
      val _columnIndexOfDeprecationState: Int = a_2.h(_stmt, "deprecationState")
      // Keyed by uid, with every value seeded to null in the first pass below. The fetch call then
      // reads the keys and supplies the values.
      val _collectionitemRecord: f_2<String, PurchaseRecord?> = f_2(0)
      // First pass collects the uids so the purchase records can be loaded together.
      while (_stmt.step()) {
        val _key: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _key = null
        } else {
          _key = _stmt.getText(_columnIndexOfUid)
        }
        // Null uids are skipped, so only non-null uids become keys for the purchase lookup.
        if (_key != null) {
          _collectionitemRecord.put(_key, null)
        }
      }
      // Rewinds the statement so the second loop reads the same rows again from the start. Without
      // the rewind, the loop after the fetch would begin past the last row.
      _stmt.reset()
      // This call has to come after the first pass has put every uid into the map, and before the
      // second pass reads from it. Built any earlier, each book would get the null placeholder put
      // there during the first pass.
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(database, _collectionitemRecord)
      val _result: MutableList<BookAndPurchaseRecord> = mutableListOf()
      while (_stmt.step()) {
        val _tmpItemRecord: BookInfoRecord
        val _tmpUid: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _tmpUid = null
        } else {
          _tmpUid = _stmt.getText(_columnIndexOfUid)
        }
        val _tmpItemId: String?
        if (_stmt.isNull(_columnIndexOfItemId)) {
          _tmpItemId = null
        } else {
          _tmpItemId = _stmt.getText(_columnIndexOfItemId)
        }
        val _tmpEbookId: String?
        if (_stmt.isNull(_columnIndexOfEbookId)) {
          _tmpEbookId = null
        } else {
          _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
        }
        val _tmpContentsType: String?
        if (_stmt.isNull(_columnIndexOfContentsType)) {
          _tmpContentsType = null
        } else {
          _tmpContentsType = _stmt.getText(_columnIndexOfContentsType)
        }
        val _tmpBundleCode: String?
        if (_stmt.isNull(_columnIndexOfBundleCode)) {
          _tmpBundleCode = null
        } else {
          _tmpBundleCode = _stmt.getText(_columnIndexOfBundleCode)
        }
        val _tmpIsUserBook: Int
        // isUserBook is read without a null check, and toInt keeps only the low 32 bits of the
        // stored value.
        _tmpIsUserBook = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
        val _tmpLockPW: String?
        if (_stmt.isNull(_columnIndexOfLockPW)) {
          _tmpLockPW = null
        } else {
          _tmpLockPW = _stmt.getText(_columnIndexOfLockPW)
        }
        val _tmpSavePath: String?
        if (_stmt.isNull(_columnIndexOfSavePath)) {
          _tmpSavePath = null
        } else {
          _tmpSavePath = _stmt.getText(_columnIndexOfSavePath)
        }
        val _tmpBookshelfId: String?
        if (_stmt.isNull(_columnIndexOfBookshelfId)) {
          _tmpBookshelfId = null
        } else {
          _tmpBookshelfId = _stmt.getText(_columnIndexOfBookshelfId)
        }
        val _tmpDownloadDate: String?
        if (_stmt.isNull(_columnIndexOfDownloadDate)) {
          _tmpDownloadDate = null
        } else {
          _tmpDownloadDate = _stmt.getText(_columnIndexOfDownloadDate)
        }
        val _tmpOpfPath: String?
        if (_stmt.isNull(_columnIndexOfOpfPath)) {
          _tmpOpfPath = null
        } else {
          _tmpOpfPath = _stmt.getText(_columnIndexOfOpfPath)
        }
        val _tmpNcxPath: String?
        if (_stmt.isNull(_columnIndexOfNcxPath)) {
          _tmpNcxPath = null
        } else {
          _tmpNcxPath = _stmt.getText(_columnIndexOfNcxPath)
        }
        val _tmpEpubPath: String?
        if (_stmt.isNull(_columnIndexOfEpubPath)) {
          _tmpEpubPath = null
        } else {
          _tmpEpubPath = _stmt.getText(_columnIndexOfEpubPath)
        }
        val _tmpDeprecationState: Int
        // deprecationState is read like isUserBook: no null check, and narrowed to Int by toInt.
        _tmpDeprecationState = _stmt.getLong(_columnIndexOfDeprecationState).toInt()
        _tmpItemRecord = BookInfoRecord(
          _tmpUid,
          _tmpItemId,
          _tmpEbookId,
          _tmpContentsType,
          _tmpBundleCode,
          _tmpIsUserBook,
          _tmpLockPW,
          _tmpSavePath,
          _tmpBookshelfId,
          _tmpDownloadDate,
          _tmpOpfPath,
          _tmpNcxPath,
          _tmpEpubPath,
          _tmpDeprecationState,
        )
        val _tmpPurchaseList: PurchaseRecord?
        val _key_1: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _key_1 = null
        } else {
          _key_1 = _stmt.getText(_columnIndexOfUid)
        }
        // A row whose uid is null never had a key put into the map, so it gets a null purchase. So
        // does a uid the fetch left at its placeholder.
        _tmpPurchaseList = if (_key_1 != null) _collectionitemRecord.get(_key_1) else null
        _result.add(BookAndPurchaseRecord(
          _tmpItemRecord,
          _tmpPurchaseList,
        ))
      }
      _result
    }
  }

  /**
   * A null uid binds SQL NULL, and `uid = NULL` never matches, so that call returns null rather
   * than a book.
   */
  private fun lambdaGetBookWithPurchaseByUid(uid: String?, database: SqlDatabase):
      BookAndPurchaseRecord? {
    val _sql: String = "SELECT * FROM BookInfoRecord WHERE uid = ?"
    return database.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      if (uid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, uid)
      }
      _argIndex++
      val _columnIndexOfUid: Int = a_2.h(_stmt, "uid")
      val _columnIndexOfItemId: Int = a_2.h(_stmt, "itemId")
      val _columnIndexOfEbookId: Int = a_2.h(_stmt, "ebookId")
      val _columnIndexOfContentsType: Int = a_2.h(_stmt, "contentsType")
      val _columnIndexOfBundleCode: Int = a_2.h(_stmt, "bundleCode")
      val _columnIndexOfIsUserBook: Int = a_2.h(_stmt, "isUserBook")
      val _columnIndexOfLockPW: Int = a_2.h(_stmt, "lockPW")
      val _columnIndexOfSavePath: Int = a_2.h(_stmt, "savePath")
      val _columnIndexOfBookshelfId: Int = a_2.h(_stmt, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = a_2.h(_stmt, "downloadDate")
      val _columnIndexOfOpfPath: Int = a_2.h(_stmt, "opfPath")
      val _columnIndexOfNcxPath: Int = a_2.h(_stmt, "ncxPath")
      val _columnIndexOfEpubPath: Int = a_2.h(_stmt, "epubPath")
      val _columnIndexOfDeprecationState: Int = a_2.h(_stmt, "deprecationState")
      val _collectionitemRecord: f_2<String, PurchaseRecord?> = f_2(0)
      // First pass collects the uids so the purchase records can be loaded together.
      while (_stmt.step()) {
        val _key: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _key = null
        } else {
          _key = _stmt.getText(_columnIndexOfUid)
        }
        if (_key != null) {
          _collectionitemRecord.put(_key, null)
        }
      }
      _stmt.reset()
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(database, _collectionitemRecord)
      // Stays null when the statement yields no row.
      val _result: BookAndPurchaseRecord?
      if (_stmt.step()) {
        val _tmpItemRecord: BookInfoRecord
        val _tmpUid: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _tmpUid = null
        } else {
          _tmpUid = _stmt.getText(_columnIndexOfUid)
        }
        val _tmpItemId: String?
        if (_stmt.isNull(_columnIndexOfItemId)) {
          _tmpItemId = null
        } else {
          _tmpItemId = _stmt.getText(_columnIndexOfItemId)
        }
        val _tmpEbookId: String?
        if (_stmt.isNull(_columnIndexOfEbookId)) {
          _tmpEbookId = null
        } else {
          _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
        }
        val _tmpContentsType: String?
        if (_stmt.isNull(_columnIndexOfContentsType)) {
          _tmpContentsType = null
        } else {
          _tmpContentsType = _stmt.getText(_columnIndexOfContentsType)
        }
        val _tmpBundleCode: String?
        if (_stmt.isNull(_columnIndexOfBundleCode)) {
          _tmpBundleCode = null
        } else {
          _tmpBundleCode = _stmt.getText(_columnIndexOfBundleCode)
        }
        val _tmpIsUserBook: Int
        _tmpIsUserBook = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
        val _tmpLockPW: String?
        if (_stmt.isNull(_columnIndexOfLockPW)) {
          _tmpLockPW = null
        } else {
          _tmpLockPW = _stmt.getText(_columnIndexOfLockPW)
        }
        val _tmpSavePath: String?
        if (_stmt.isNull(_columnIndexOfSavePath)) {
          _tmpSavePath = null
        } else {
          _tmpSavePath = _stmt.getText(_columnIndexOfSavePath)
        }
        val _tmpBookshelfId: String?
        if (_stmt.isNull(_columnIndexOfBookshelfId)) {
          _tmpBookshelfId = null
        } else {
          _tmpBookshelfId = _stmt.getText(_columnIndexOfBookshelfId)
        }
        val _tmpDownloadDate: String?
        if (_stmt.isNull(_columnIndexOfDownloadDate)) {
          _tmpDownloadDate = null
        } else {
          _tmpDownloadDate = _stmt.getText(_columnIndexOfDownloadDate)
        }
        val _tmpOpfPath: String?
        if (_stmt.isNull(_columnIndexOfOpfPath)) {
          _tmpOpfPath = null
        } else {
          _tmpOpfPath = _stmt.getText(_columnIndexOfOpfPath)
        }
        val _tmpNcxPath: String?
        if (_stmt.isNull(_columnIndexOfNcxPath)) {
          _tmpNcxPath = null
        } else {
          _tmpNcxPath = _stmt.getText(_columnIndexOfNcxPath)
        }
        val _tmpEpubPath: String?
        if (_stmt.isNull(_columnIndexOfEpubPath)) {
          _tmpEpubPath = null
        } else {
          _tmpEpubPath = _stmt.getText(_columnIndexOfEpubPath)
        }
        val _tmpDeprecationState: Int
        _tmpDeprecationState = _stmt.getLong(_columnIndexOfDeprecationState).toInt()
        _tmpItemRecord = BookInfoRecord(
          _tmpUid,
          _tmpItemId,
          _tmpEbookId,
          _tmpContentsType,
          _tmpBundleCode,
          _tmpIsUserBook,
          _tmpLockPW,
          _tmpSavePath,
          _tmpBookshelfId,
          _tmpDownloadDate,
          _tmpOpfPath,
          _tmpNcxPath,
          _tmpEpubPath,
          _tmpDeprecationState,
        )
        val _tmpPurchaseList: PurchaseRecord?
        val _key_1: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _key_1 = null
        } else {
          _key_1 = _stmt.getText(_columnIndexOfUid)
        }
        _tmpPurchaseList = if (_key_1 != null) _collectionitemRecord.get(_key_1) else null
        _result = BookAndPurchaseRecord(
          _tmpItemRecord,
          _tmpPurchaseList,
        )
      } else {
        _result = null
      }
      _result
    }
  }

  private fun lambdaGetBundleLockRecord(code: String?, database: SqlDatabase):
      BundleLockRecord? {
    // A null code binds SQL NULL, which never matches with `=`, so null is returned. Only the
    // first matching row is used.
    val _sql: String = "SELECT * FROM BundleLockRecord WHERE code = ?"
    return database.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      if (code == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, code)
      }
      _argIndex++
      val _columnIndexOfCode: Int = a_2.h(_stmt, "code")
      val _columnIndexOfPw: Int = a_2.h(_stmt, "pw")
      // Null when no bundle lock has this code.
      val _result: BundleLockRecord?
      if (_stmt.step()) {
        val _tmpCode: String?
        if (_stmt.isNull(_columnIndexOfCode)) {
          _tmpCode = null
        } else {
          _tmpCode = _stmt.getText(_columnIndexOfCode)
        }
        val _tmpPw: String?
        if (_stmt.isNull(_columnIndexOfPw)) {
          _tmpPw = null
        } else {
          _tmpPw = _stmt.getText(_columnIndexOfPw)
        }
        _result = BundleLockRecord(
          _tmpCode,
          _tmpPw,
        )
      } else {
        _result = null
      }
      _result
    }
  }

  private fun lambdaGetBundleRecord(code: String?, database: SqlDatabase): BundleRecord? {
    // A null code binds SQL NULL and matches nothing, so null is returned. Only the first matching
    // row is read.
    val _sql: String = "SELECT * FROM BundleRecord WHERE code = ?"
    return database.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      if (code == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, code)
      }
      _argIndex++
      val _columnIndexOfCode: Int = a_2.h(_stmt, "code")
      val _columnIndexOfName: Int = a_2.h(_stmt, "name")
      val _columnIndexOfOrder: Int = a_2.h(_stmt, "order")
      val _columnIndexOfAllCount: Int = a_2.h(_stmt, "allCount")
      val _columnIndexOfIsFinish: Int = a_2.h(_stmt, "isFinish")
      val _columnIndexOfItemId: Int = a_2.h(_stmt, "itemId")
      val _columnIndexOfCoverUrl: Int = a_2.h(_stmt, "coverUrl")
      val _columnIndexOfAuthor: Int = a_2.h(_stmt, "author")
      val _columnIndexOfLastOrderDate: Int = a_2.h(_stmt, "lastOrderDate")
      // Null when no bundle has this code.
      val _result: BundleRecord?
      if (_stmt.step()) {
        val _tmpCode: String?
        if (_stmt.isNull(_columnIndexOfCode)) {
          _tmpCode = null
        } else {
          _tmpCode = _stmt.getText(_columnIndexOfCode)
        }
        val _tmpName: String?
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName)
        }
        val _tmpOrder: Int
        _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
        val _tmpAllCount: Int
        _tmpAllCount = _stmt.getLong(_columnIndexOfAllCount).toInt()
        val _tmpIsFinish: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsFinish).toInt()
        // Any nonzero stored value counts as true, not just 1. For example, 2 gives true and 0
        // gives false.
        _tmpIsFinish = _tmp != 0
        val _tmpItemId: String?
        if (_stmt.isNull(_columnIndexOfItemId)) {
          _tmpItemId = null
        } else {
          _tmpItemId = _stmt.getText(_columnIndexOfItemId)
        }
        val _tmpCoverUrl: String?
        if (_stmt.isNull(_columnIndexOfCoverUrl)) {
          _tmpCoverUrl = null
        } else {
          _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl)
        }
        val _tmpAuthor: String?
        if (_stmt.isNull(_columnIndexOfAuthor)) {
          _tmpAuthor = null
        } else {
          _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
        }
        val _tmpLastOrderDate: String?
        if (_stmt.isNull(_columnIndexOfLastOrderDate)) {
          _tmpLastOrderDate = null
        } else {
          _tmpLastOrderDate = _stmt.getText(_columnIndexOfLastOrderDate)
        }
        _result = BundleRecord(
          _tmpCode,
          _tmpName,
          _tmpOrder,
          _tmpAllCount,
          _tmpIsFinish,
          _tmpItemId,
          _tmpCoverUrl,
          _tmpAuthor,
          _tmpLastOrderDate,
        )
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Both keys are bound as numbers, and a match needs both to be equal. When no row matches, the
   * result is null.
   */
  private fun lambdaGetCategoryRecord(
    cat1: Int,
    cat2: Int,
    database: SqlDatabase,
  ): CategoryRecord? {
    val _sql: String = "SELECT * FROM CategoryRecord WHERE cat1 = ? AND cat2 = ?"
    return database.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, cat1.toLong())
      _argIndex++
      _stmt.bindLong(_argIndex, cat2.toLong())
      val _columnIndexOfCat1: Int = a_2.h(_stmt, "cat1")
      val _columnIndexOfCat2: Int = a_2.h(_stmt, "cat2")
      val _columnIndexOfCatName: Int = a_2.h(_stmt, "catName")
      val _columnIndexOfSortType: Int = a_2.h(_stmt, "sortType")
      val _result: CategoryRecord?
      if (_stmt.step()) {
        val _tmpCat1: Int
        _tmpCat1 = _stmt.getLong(_columnIndexOfCat1).toInt()
        val _tmpCat2: Int
        _tmpCat2 = _stmt.getLong(_columnIndexOfCat2).toInt()
        val _tmpCatName: String?
        if (_stmt.isNull(_columnIndexOfCatName)) {
          _tmpCatName = null
        } else {
          _tmpCatName = _stmt.getText(_columnIndexOfCatName)
        }
        val _tmpSortType: Int
        _tmpSortType = _stmt.getLong(_columnIndexOfSortType).toInt()
        // The constructor takes sortType before catName, which is not the order the columns are
        // read in. Keep this argument order if the reads are reordered.
        _result = CategoryRecord(
          _tmpCat1,
          _tmpCat2,
          _tmpSortType,
          _tmpCatName,
        )
      } else {
        _result = null
      }
      _result
    }
  }

  private fun lambdaGetCategoryRecordAll(database: SqlDatabase): List<CategoryRecord> {
    // There is no ORDER BY here, so callers must not depend on the order of the returned list.
    val _sql: String = "SELECT * FROM CategoryRecord"
    return database.prepare(_sql).use { _stmt ->
      val _columnIndexOfCat1: Int = a_2.h(_stmt, "cat1")
      val _columnIndexOfCat2: Int = a_2.h(_stmt, "cat2")
      val _columnIndexOfCatName: Int = a_2.h(_stmt, "catName")
      val _columnIndexOfSortType: Int = a_2.h(_stmt, "sortType")
      val _result: MutableList<CategoryRecord> = mutableListOf()
      while (_stmt.step()) {
        val _item: CategoryRecord
        val _tmpCat1: Int
        _tmpCat1 = _stmt.getLong(_columnIndexOfCat1).toInt()
        val _tmpCat2: Int
        _tmpCat2 = _stmt.getLong(_columnIndexOfCat2).toInt()
        val _tmpCatName: String?
        if (_stmt.isNull(_columnIndexOfCatName)) {
          _tmpCatName = null
        } else {
          _tmpCatName = _stmt.getText(_columnIndexOfCatName)
        }
        val _tmpSortType: Int
        _tmpSortType = _stmt.getLong(_columnIndexOfSortType).toInt()
        // Same argument order as the single-row lookup: sortType comes before catName.
        _item = CategoryRecord(
          _tmpCat1,
          _tmpCat2,
          _tmpSortType,
          _tmpCatName,
        )
        _result.add(_item)
      }
      _result
    }
  }

  private fun lambdaGetCategoryRecordMain(database: SqlDatabase): List<CategoryRecord> {
    // Main categories are the rows with cat2 = 0. They are sorted by sortType first, and by
    // catName only within equal sortType.
    val _sql: String = "SELECT * FROM CategoryRecord WHERE cat2 = 0 order by sortType, catName"
    return database.prepare(_sql).use { _stmt ->
      val _columnIndexOfCat1: Int = a_2.h(_stmt, "cat1")
      val _columnIndexOfCat2: Int = a_2.h(_stmt, "cat2")
      val _columnIndexOfCatName: Int = a_2.h(_stmt, "catName")
      val _columnIndexOfSortType: Int = a_2.h(_stmt, "sortType")
      // An empty list is returned when no row has cat2 = 0.
      val _result: MutableList<CategoryRecord> = mutableListOf()
      while (_stmt.step()) {
        val _item: CategoryRecord
        val _tmpCat1: Int
        _tmpCat1 = _stmt.getLong(_columnIndexOfCat1).toInt()
        val _tmpCat2: Int
        _tmpCat2 = _stmt.getLong(_columnIndexOfCat2).toInt()
        val _tmpCatName: String?
        if (_stmt.isNull(_columnIndexOfCatName)) {
          _tmpCatName = null
        } else {
          _tmpCatName = _stmt.getText(_columnIndexOfCatName)
        }
        val _tmpSortType: Int
        _tmpSortType = _stmt.getLong(_columnIndexOfSortType).toInt()
        _item = CategoryRecord(
          _tmpCat1,
          _tmpCat2,
          _tmpSortType,
          _tmpCatName,
        )
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * The caller supplies the whole SQL text. Each value in args is bound in array order to the
   * placeholders, starting at index 1, so the count must equal the number of `?` marks. The result
   * set must also carry the four columns read below.
   */
  private fun lambdaGetCategoryRecordMainBySql(
    sql: String,
    args: IntArray,
    database: SqlDatabase,
  ): List<CategoryRecord> {
    val _sql: String = sql
    return database.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      for (_item in args) {
        _stmt.bindLong(_argIndex, _item.toLong())
        _argIndex++
      }
      val _columnIndexOfCat1: Int = a_2.h(_stmt, "cat1")
      val _columnIndexOfCat2: Int = a_2.h(_stmt, "cat2")
      val _columnIndexOfCatName: Int = a_2.h(_stmt, "catName")
      val _columnIndexOfSortType: Int = a_2.h(_stmt, "sortType")
      val _result: MutableList<CategoryRecord> = mutableListOf()
      while (_stmt.step()) {
        val _item_1: CategoryRecord
        val _tmpCat1: Int
        _tmpCat1 = _stmt.getLong(_columnIndexOfCat1).toInt()
        val _tmpCat2: Int
        _tmpCat2 = _stmt.getLong(_columnIndexOfCat2).toInt()
        val _tmpCatName: String?
        if (_stmt.isNull(_columnIndexOfCatName)) {
          _tmpCatName = null
        } else {
          _tmpCatName = _stmt.getText(_columnIndexOfCatName)
        }
        val _tmpSortType: Int
        _tmpSortType = _stmt.getLong(_columnIndexOfSortType).toInt()
        _item_1 = CategoryRecord(
          _tmpCat1,
          _tmpCat2,
          _tmpSortType,
          _tmpCatName,
        )
        _result.add(_item_1)
      }
      _result
    }
  }

  private fun lambdaGetCategoryRecordSecond(cat1: Int, database: SqlDatabase):
      List<CategoryRecord> {
    // Second-level categories are the rows under the given cat1 whose cat2 is not 0. They use the
    // same two-key order as the main list.
    val _sql: String = "SELECT * FROM CategoryRecord WHERE cat1 = ? AND cat2 <> 0 order by sortType, catName"
    return database.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, cat1.toLong())
      _argIndex++
      val _columnIndexOfCat1: Int = a_2.h(_stmt, "cat1")
      val _columnIndexOfCat2: Int = a_2.h(_stmt, "cat2")
      val _columnIndexOfCatName: Int = a_2.h(_stmt, "catName")
      val _columnIndexOfSortType: Int = a_2.h(_stmt, "sortType")
      val _result: MutableList<CategoryRecord> = mutableListOf()
      while (_stmt.step()) {
        val _item: CategoryRecord
        val _tmpCat1: Int
        _tmpCat1 = _stmt.getLong(_columnIndexOfCat1).toInt()
        val _tmpCat2: Int
        _tmpCat2 = _stmt.getLong(_columnIndexOfCat2).toInt()
        val _tmpCatName: String?
        if (_stmt.isNull(_columnIndexOfCatName)) {
          _tmpCatName = null
        } else {
          _tmpCatName = _stmt.getText(_columnIndexOfCatName)
        }
        val _tmpSortType: Int
        _tmpSortType = _stmt.getLong(_columnIndexOfSortType).toInt()
        _item = CategoryRecord(
          _tmpCat1,
          _tmpCat2,
          _tmpSortType,
          _tmpCatName,
        )
        _result.add(_item)
      }
      _result
    }
  }

}
