/*
 * Holds an int value, a target and a selector. Kinds 0 to 4 treat the target as a string key and
 * the invoke argument as a SqlDatabase, then run a query. Any other kind hands the value, the
 * target as MainActivity and the argument as ApplyResult to the activity's handler.
 */
package app.book.query;

import androidx.work.impl.model.SystemIdInfoDao_Impl;
import androidx.work.impl.model.WorkSpecDao_Impl;

import kotlin.jvm.functions.Function1;
import app.sql.SqlDatabase;
import kr.co.belrolor.ebook.ApplyResult;
import kr.co.belrolor.ebook.MainActivity;
import kr.co.belrolor.ebook.data.local.dao.RecordDao_Impl;

/**
 * Deferred call with a target (a string key or the {@link MainActivity}) and an int value;
 * {@code kind} selects the action.
 */
public final class RecordStringIntCall implements Function1<Object, Object> {

    private final int kind;
    private final int value;
    private final Object target;

    /**
     * Parameter order here is value, kind, target, unlike the string constructor's target, value,
     * kind; the Object target lets a MainActivity be stored.
     */
    public RecordStringIntCall(final int value, final int kind, final Object target) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }

    public RecordStringIntCall(final String target, final int value, final int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public Object invoke(final Object db) {
        // Casts happen inside each branch, so a wrong target or argument type shows up as
        // ClassCastException only when that branch runs.
        switch (this.kind) {
            case 0:  return RecordDao_Impl.getPurchaseItemsBySaleType2((String) this.target, this.value, (SqlDatabase) db);
            case 1:  return SystemIdInfoDao_Impl.a((String) this.target, this.value, (SqlDatabase) db);
            case 2:  return SystemIdInfoDao_Impl.d((String) this.target, this.value, (SqlDatabase) db);
            case 3:  return WorkSpecDao_Impl.f((String) this.target, this.value, (SqlDatabase) db);
            case 4:  return WorkSpecDao_Impl.A((String) this.target, this.value, (SqlDatabase) db);
            // here the argument is an apply result, not a database
            default: return MainActivity.onApplyResult(this.value, (MainActivity) this.target, (ApplyResult) db);
        }
    }
}
