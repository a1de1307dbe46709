/*
 * Holds an int argument and a selector; invoke casts its argument to SqlDatabase and passes the
 * int and the database to one of three statics, returning the result as an Object.
 */
package app.book.query;

import androidx.work.impl.model.WorkSpecDao_Impl;

import kotlin.jvm.functions.Function1;
import app.sql.SqlDatabase;
import kr.co.belrolor.ebook.data.local.dao.RecordDao_Impl;

/**
 * Deferred DAO call taking one int argument; {@code kind} selects the query.
 */
public final class RecordIntCall implements Function1<Object, Object> {

    private final int kind;
    private final int value;

    public RecordIntCall(final int value, final int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object invoke(final Object db) {
        final SqlDatabase sql = (SqlDatabase) db;
        switch (this.kind) {
            case 0:  return RecordDao_Impl.getCategoryRecordSecond2(this.value, sql);
            case 1:  return WorkSpecDao_Impl.g(this.value, sql);
            // Kind 2 and any other unmatched value end here.
            default: return WorkSpecDao_Impl.C(this.value, sql);
        }
    }
}
