/*
 * Holds a SQL string, a second query argument and a selector; invoke casts its argument to
 * SqlDatabase and hands all three to one of three raw-query statics.
 */
package app.book.query;

import androidx.room.P_2;

import kotlin.jvm.functions.Function1;
import app.sql.SqlDatabase;
import kr.co.belrolor.ebook.data.local.dao.RecordDao_Impl;

/**
 * Deferred raw-query DAO call with a SQL string and its statement; {@code kind} selects the query.
 */
public final class RecordRoomCall implements Function1<Object, Object> {

    private final int kind;
    private final String key;
    private final P_2 statement;

    public RecordRoomCall(final String key, final P_2 statement, final int kind) {
        this.kind = kind;
        this.key = key;
        this.statement = statement;
    }

    @Override
    public Object invoke(final Object db) {
        final SqlDatabase sql = (SqlDatabase) db;
        switch (this.kind) {
            case 0:  return RecordDao_Impl.getPurchaseQueryCount2(this.key, this.statement, sql);
            case 1:  return RecordDao_Impl.getBookInfoQueryCount2(this.key, this.statement, sql);
            // Kind 2 and any other unmatched value end here; kinds 0 and 1 call statics named for
            // counts.
            default: return RecordDao_Impl.getBookInfoQuery2(this.key, this.statement, sql);
        }
    }
}
