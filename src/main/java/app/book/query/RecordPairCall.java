/*
 * Holds a RecordDao_Impl instance and two strings so the query can run later; invoke casts its
 * argument to SqlDatabase and passes all four values to the static chosen by kind.
 */
package app.book.query;

import kotlin.jvm.functions.Function1;
import app.sql.SqlDatabase;
import kr.co.belrolor.ebook.data.local.dao.RecordDao_Impl;

/**
 * Deferred record DAO call with the DAO and two string arguments; {@code kind} selects the query.
 */
public final class RecordPairCall implements Function1<Object, Object> {

    private final int kind;
    /**
     * Unlike the single-key call classes, these statics receive the DAO instance as their first
     * argument.
     */
    private final RecordDao_Impl dao;
    private final String first;
    private final String second;

    public RecordPairCall(final RecordDao_Impl dao, final String first, final String second, final int kind) {
        this.kind = kind;
        this.dao = dao;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(final Object db) {
        final SqlDatabase sql = (SqlDatabase) db;
        switch (this.kind) {
            case 0: return RecordDao_Impl.getBookInfoBundleAllNotBookshelfCheck2(this.dao, this.first, this.second, sql);
            // Kind 1 and any other nonzero value end here.
            default: return RecordDao_Impl.getBookInfoELibServerId2(this.dao, this.first, this.second, sql);
        }
    }
}
