/*
 * Defers one of thirty record queries that each take a single string; invoke casts its argument to
 * SqlDatabase and forwards the key and the database to the static chosen by kind, returning the
 * result as an Object. Each instance runs one fixed query, and because both fields are final, a
 * different key or kind needs a new instance.
 */
package app.book.query;

import kotlin.jvm.functions.Function1;
import app.sql.SqlDatabase;
import kr.co.belrolor.ebook.data.local.dao.RecordDao_Impl;

/**
 * Deferred record DAO call taking one string argument; {@code kind} selects the query.
 */
public final class RecordStringCall implements Function1<Object, Object> {

    /**
     * Any int is accepted; every value outside 0 to 28 runs the default branch.
     */
    private final int kind;
    /**
     * Forwarded as it is to the chosen static; no null check is made here.
     */
    private final String key;

    public RecordStringCall(final String key, final int kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public Object invoke(final Object db) {
        final SqlDatabase sql = (SqlDatabase) db;
        // The result type depends on kind: the caller must cast to the type that kind's static
        // returns, and primitive results are boxed by the return statement.
        switch (this.kind) {
            case 0:  return RecordDao_Impl.getBookInfoRecordEbookIdCount2(this.key, sql);
            case 1:  return RecordDao_Impl.countPurchaseBundleCodeRemoveDuplicate2(this.key, sql);
            case 2:  return RecordDao_Impl.getBookInfoRecordBookshelfIdCount2(this.key, sql);
            case 3:  return RecordDao_Impl.isUserBookImportedBySavePath2(this.key, sql);
            case 4:  return RecordDao_Impl.isPurchaseRentEndCheck2(this.key, sql);
            case 5:  return RecordDao_Impl.getBookInfoBundleBookshelfId2(this.key, sql);
            case 6:  return RecordDao_Impl.getBundleLockRecord2(this.key, sql);
            case 7:  return RecordDao_Impl.getPurchaseBundleChildListNotMax2(this.key, sql);
            case 8:  return RecordDao_Impl.isUserBookImportedByTitle2(this.key, sql);
            case 9:  return RecordDao_Impl.getBookInfoBundleCount2(this.key, sql);
            case 10: return RecordDao_Impl.getBookInfoRecordBookshelfId2(this.key, sql);
            case 11: return RecordDao_Impl.getBookInfoRecordEbookId2(this.key, sql);
            case 12: return RecordDao_Impl.getBookInfoAllBookshelfId2(this.key, sql);
            case 13: return RecordDao_Impl.deleteBookInfoRecord2(this.key, sql);
            case 14: return RecordDao_Impl.deleteELibServerIdBookSyncRecord2(this.key, sql);
            case 15: return RecordDao_Impl.updateAllCommonBookshelf2(this.key, sql);
            case 16: return RecordDao_Impl.getPurchaseItemList2(this.key, sql);
            case 17: return RecordDao_Impl.getBookInfoRecordItemid2(this.key, sql);
            case 18: return RecordDao_Impl.getBookSyncRecord2(this.key, sql);
            case 19: return RecordDao_Impl.isBookInfoRecordEbookId2(this.key, sql);
            case 20: return RecordDao_Impl.getPurchaseUid2(this.key, sql);
            case 21: return RecordDao_Impl.deleteBundleLockRecord2(this.key, sql);
            case 22: return RecordDao_Impl.deletePurchase2(this.key, sql);
            case 23: return RecordDao_Impl.getPurchaseItemIdOne2(this.key, sql);
            case 24: return RecordDao_Impl.getBookInfoPurchaseBookshelfIdName2(this.key, sql);
            case 25: return RecordDao_Impl.getBookInfoUserBookshelfIdName2(this.key, sql);
            case 26: return RecordDao_Impl.countPurchaseBundleCode2(this.key, sql);
            case 27: return RecordDao_Impl.getBookInfoDeprecationCheckListOne2(this.key, sql);
            case 28: return RecordDao_Impl.getBookInfoRecordCount2(this.key, sql);
            // Kind 29 and every unmatched value land here, so a mistyped kind silently runs this
            // query.
            default: return RecordDao_Impl.countPurchaseBundleCodeMaxRemoveDuplicate2(this.key, sql);
        }
    }
}
