/*
 * Declares the storage operations the book library relies on. They return single records, lists,
 * counts, booleans or Cursors, and take either plain keys such as item ids, bundle codes, ebook
 * ids and bookshelf ids, or a SupportSQLiteQuery built by the caller. Nothing here fixes result
 * order or what a lookup returns when no row matches; callers depend on the implementation for
 * both.
 */
package app.book.query;

import android.database.Cursor;

import java.util.List;

import androidx.sqlite.db.SupportSQLiteQuery;
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord;

/**
 * DAO for purchases, book info, bundles, categories, sync and reading records.
 */
public interface RecordDao {

    boolean hasPurchaseRecords();

    PurchaseRecord getPurchaseItemIdOne(String itemId);

    List<PurchaseRecord> getPurchaseItemList(String itemId);

    PurchaseRecord getPurchaseUid(String uid);

    BookInfoRecord getBookInfoRecordItemid(String itemId);

    List<BookAndSyncRecord> getBookInfoNotPurchase();

    BookInfoRecord getBookInfoRecord(String ItemId);

    boolean isBookInfoRecordEbookId(String ebookId);

    boolean isPurchaseTableEmpty();

    int[] getPurchaseDistinctCat1();

    boolean isCategoryTableEmpty();

    /**
     * Raw-query methods take a SupportSQLiteQuery built by the caller; the lists are raw, so their
     * element type is not checked at compile time.
     */
    List<PurchaseRecord> getPurchaseQuery(SupportSQLiteQuery supportSQLiteQuery);

    /**
     * Rows returned here are what BookComparator kinds 0 to 3 sort, using each row's sort fields
     * before its record's.
     */
    List<PurchaseSortRow> getPurchaseSortQuery(SupportSQLiteQuery supportSQLiteQuery);

    PurchaseRecord getPurchaseItemIdByOrderRule(String itemId);

    List<PurchaseRecord> getPurchaseItemsBySaleType(String itemId, int saleType);

    boolean isPurchaseRentEndCheck(String bundleCode);

    List<PurchaseRecord> isPurchaseRentEndList(String bundleCode);

    /**
     * Counts with a query built by the caller; pairing it with getPurchaseQuery sizes a result set
     * only when both queries carry the same conditions.
     */
    int getPurchaseQueryCount(SupportSQLiteQuery supportSQLiteQuery);

    int countPurchaseNonMaxRemoveDuplicate();

    int countPurchaseMaxRemoveDuplicate();

    List<CategoryRecord> getCategoryRecordMain();

    /**
     * Overload taking a cat1 list; getPurchaseDistinctCat1 returns int[], so callers must box
     * those values into a List<Integer> before passing them here.
     */
    List<CategoryRecord> getCategoryRecordMain(List<Integer> cat1List);

    CategoryRecord getCategoryRecord(int cat1, int cat2);

    List<CategoryRecord> getCategoryRecordSecond(int cat1);

    void deleteCategoryAll();

    /**
     * Insert methods are varargs, so one call can write many records, or pass an empty array when
     * called with no arguments.
     */
    void insertCategoryRecord(CategoryRecord... categoryRecordArr);

    void deletePurchaseAllAladin();

    void insertPurchaseAll(PurchaseRecord... purchase);

    void updatePurchase(PurchaseRecord purchase);

    void deletePurchase(String itemId);

    void deleteELibServerIdPurchaseRecord(String serverId);

    List<BookSyncRecord> getBookSyncRecordNotCompleteRead();

    void insertBookSyncRecord(BookSyncRecord... bookSync);

    void upsertBookSyncRecord(BookSyncRecord bookSyncRecord);

    BookSyncRecord getBookSyncRecord(String ebookUid);

    void deleteBookSyncRecord(String ebookUid);

    void deleteELibServerIdBookSyncRecord(String serverId);

    void insertBookinfo(BookInfoRecord... bookinfo);

    /**
     * Overload taking a BookInfoBundle rather than BookInfoRecord varargs; this bundle type is
     * also what the list reads below return.
     */
    void insertBookinfo(BookInfoBundle bookinfo);

    void updateBookInfoRecord(BookInfoRecord bookInfoRecord);

    void deleteBookInfoRecord(String itemId);

    void deleteELibServerIdBookInfoRecord(String serverId);

    void deleteBookInfo(BookInfoBundle bookInfoBundle, BookAndSyncRecord bookAndSync);

    BookInfoBundle getBookInfo(String itemId);

    List<BookInfoBundle> getBookInfoQuery(SupportSQLiteQuery supportSQLiteQuery);

    int getBookInfoQueryCount(SupportSQLiteQuery supportSQLiteQuery);

    /**
     * Lists of BookInfoBundle like this one are what BookComparator kinds 4 and above and
     * BundleNameComparator sort, both reading the purchase record inside each bundle.
     */
    List<BookInfoBundle> selectBookInfoReadingSort();

    BookInfoBundle getBookInfoReadingOne();

    BookInfoBundle getBookInfoDeprecationCheckListOne(String ebookId);

    int getBookInfoRecordCount(String bookshelfId);

    int getBookInfoBundleCount(String bundleCode);

    String getBookInfoBundleBookshelfId(String bundleCode);

    BookInfoBundle getBookInfoEbookId(String ebookId);

    int getBookInfoRecordEbookIdCount(String uid);

    List<BookInfoBundle> getBookInfoBundleAll(String bundleCode);

    List<BookInfoBundle> getBookInfoAll();

    void updateBookInfoUserDefaultBookshelf();

    List<BookInfoBundle> getBookInfoUserBookshelfId(String bookshelfId);

    List<BookInfoBundle> getBookInfoPurchaseBookshelfId(String bookshelfId);

    List<BookInfoBundle> getBookInfoAllBookshelfId(String bookshelfId);

    int getBookInfoRecordBookshelfIdCount(String bookshelfId);

    List<BookDiffInfo> getBookInfoDifferentContentOrBundle();

    BookInfoBundle getBookInfoItemId(String itemId);

    boolean isUserBookImportedBySavePath(String savePath);

    BookInfoBundle getBookInfoItemIdLastDown(String itemId, int ownedEbookCount);

    List<BookInfoBundle> getBookInfoBundleAllNotBookshelfCheck(String itemId, String bundle);

    void updateAllCommonBookshelf(String bookshelfCode);

    void updateBookInfoBookshelf(String bookshelfId, String ebookId);

    void insertBundle(BundleRecord... bundle);

    void updateBundleRecord(BundleRecord bundleRecord);

    List<BookInfoBundle> getBookInfoDeprecationCheckList();

    void deleteBundleAll();

    BundleRecord getBundleRecord(String itemId);

    /**
     * Cursor results are not mapped to records; the caller reads the columns itself and must close
     * the cursor when done.
     */
    Cursor getBundleAndLock(String bundleCode);

    Cursor getBundleAll();

    Cursor getBundleAndLockAll();

    void insertBundleLock(BundleLockRecord... bundleLock);

    void updateBundleLock(BundleLockRecord... bundleLock);

    BundleLockRecord getBundleLockRecord(String bundleCode);

    void deleteBundleLockRecord(String bundleCode);

    /**
     * NotMax and Max variants come in pairs here and in the count methods below, while
     * getDownloadTargetBundleChild takes that choice as a boolean.
     */
    List<PurchaseRecord> getPurchaseBundleChildListNotMax(String bundleCode);

    List<PurchaseRecord> getPurchaseBundleChildListMax(String bundleCode);

    int countPurchaseBundleCodeRemoveDuplicate(String bundleCode);

    int countPurchaseBundleCodeMaxRemoveDuplicate(String bundleCode);

    int countPurchaseBundleCodeNonMaxRemoveDuplicate(String bundleCode);

    /**
     * RecordFlagCall kind 0 passes its constructor flag as the boolean to a RecordDao_Impl static
     * of this name with the suffix 2, so the caller fixes that value when it builds the call.
     */
    int deduplicatedBookLinkedCount(String linkedId, boolean isNull);

    void deleteReadingRecordAll();

    void deleteReadingRecordTimeTracker();

    void insertReadingRecord(ReadingRecord... readingRecord);

    List<ReadingRecord> getReadingRecordTimeTrackerList();

    List<DownCompleteRecord> getDownCompleteList();

    void insertDownComplete(DownCompleteRecord... downCompleteRecord);

    List<PurchaseRecord> getDownloadTargetBundleChild(String bundleCode, boolean isMax);

    void deleteDownComplete();
}
