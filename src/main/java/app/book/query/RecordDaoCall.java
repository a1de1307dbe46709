/*
 * Wraps one string key and a selector so that a query can be built now and run later against the
 * database handed to invoke. The Function1 shape lets callers pass it wherever a one-argument
 * Kotlin function is expected. invoke casts its argument to SqlDatabase, then dispatches on kind
 * to a static taking the key and that database, and returns the result as an Object.
 */
package app.book.query;

import androidx.work.impl.model.DependencyDao_Impl;
import androidx.work.impl.model.PreferenceDao_Impl;
import androidx.work.impl.model.SystemIdInfoDao_Impl;
import androidx.work.impl.model.WorkNameDao_Impl;
import androidx.work.impl.model.WorkProgressDao_Impl;
import androidx.work.impl.model.WorkSpecDao_Impl;

import kotlin.jvm.functions.Function1;
import app.sql.SqlDatabase;
import kr.co.belrolor.ebook.data.local.dao.RecordDao_Impl;

/**
 * Deferred DAO call taking one string argument; {@code kind} selects the record or
 * WorkManager query that runs against the database passed to {@link #invoke}.
 */
public final class RecordDaoCall implements Function1<Object, Object> {

    /**
     * Chooses the query: values 0 to 7 reach record statics and 8 to 28 reach WorkManager statics.
     */
    private final int kind;
    /**
     * Passed unchanged as the first argument of whichever static runs; no null check happens here.
     */
    private final String key;

    public RecordDaoCall(final String key, final int kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public Object invoke(final Object db) {
        // An argument that is not a SqlDatabase fails here with ClassCastException before any
        // query runs.
        final SqlDatabase sql = (SqlDatabase) db;
        switch (this.kind) {
            // Primitive results are boxed on return, so callers cast the Object to the wrapper
            // type that matches the chosen kind.
            case 0:  return RecordDao_Impl.isPurchaseRentEndList2(this.key, sql);
            case 1:  return RecordDao_Impl.deleteBookSyncRecord2(this.key, sql);
            case 2:  return RecordDao_Impl.findBookInfoRecord(this.key, sql);
            case 3:  return RecordDao_Impl.getBookInfoBundleAll2(this.key, sql);
            case 4:  return RecordDao_Impl.getPurchaseBundleChild2(this.key, sql);
            case 5:  return RecordDao_Impl.getPurchaseBundleChildListMax2(this.key, sql);
            case 6:  return RecordDao_Impl.countPurchaseBundleCodeNonMaxRemoveDuplicate2(this.key, sql);
            case 7:  return RecordDao_Impl.deleteELibServerIdPurchaseRecord2(this.key, sql);
            // WorkManager DAO queries with the same (key, db) shape
            case 8:  return DependencyDao_Impl.c(this.key, sql);
            case 9:  return DependencyDao_Impl.a(this.key, sql);
            case 10: return DependencyDao_Impl.d(this.key, sql);
            case 11: return DependencyDao_Impl.e(this.key, sql);
            case 12: return PreferenceDao_Impl.b(this.key, sql);
            case 13: return PreferenceDao_Impl.a(this.key, sql);
            case 14: return SystemIdInfoDao_Impl.b(this.key, sql);
            case 15: return WorkNameDao_Impl.b(this.key, sql);
            case 16: return WorkNameDao_Impl.a(this.key, sql);
            case 17: return WorkProgressDao_Impl.b(this.key, sql);
            case 18: return WorkProgressDao_Impl.a(this.key, sql);
            case 19: return WorkSpecDao_Impl.O(this.key, sql);
            case 20: return WorkSpecDao_Impl.F(this.key, sql);
            case 21: return WorkSpecDao_Impl.e(this.key, sql);
            case 22: return WorkSpecDao_Impl.p(this.key, sql);
            case 23: return WorkSpecDao_Impl.j(this.key, sql);
            case 24: return WorkSpecDao_Impl.U(this.key, sql);
            case 25: return WorkSpecDao_Impl.T(this.key, sql);
            case 26: return WorkSpecDao_Impl.r(this.key, sql);
            case 27: return WorkSpecDao_Impl.o(this.key, sql);
            case 28: return WorkSpecDao_Impl.D(this.key, sql);
            // Kind 29 and any value not matched above end here, so an out-of-range kind runs this
            // query instead of failing.
            default: return WorkSpecDao_Impl.h(this.key, sql);
        }
    }
}
