package app.book.query;

import java.util.List;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import kr.co.belrolor.ebook.data.local.dao.RecordDao_Impl;
import kr.co.belrolor.ebook.ui.main.BookshelfBookSearchAddFragment;

/**
 * Deferred call with a target (a string key or the search-add fragment) and a flag;
 * {@code kind} selects the action.
 */
public final class RecordFlagCall implements Function1<Object, Object> {

    private final int kind;
    private final boolean flag;
    private final Object target;

    /**
     * With this constructor, kind must be 0 to 2; any other value reaches the default branch,
     * where the String target fails the fragment cast.
     */
    public RecordFlagCall(final String target, final int kind, final boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    /**
     * Fixes kind at 3, which reaches the default branch, the only one that casts the target to the
     * fragment.
     */
    public RecordFlagCall(final BookshelfBookSearchAddFragment target, final boolean flag) {
        this.kind = 3;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public Object invoke(final Object db) {
        switch (this.kind) {
            case 0: return RecordDao_Impl.deduplicatedBookLinkedCount2((String) this.target, this.flag, (SQLiteConnection) db);
            case 1: return RecordDao_Impl.getDownloadTargetBundleChild2((String) this.target, this.flag, (SQLiteConnection) db);
            case 2: return RecordDao_Impl.getDeduplicatedBookLinkedList2((String) this.target, this.flag, (SQLiteConnection) db);
            default: {
                // here the argument is the loaded book list, not a database
                BookshelfBookSearchAddFragment.bindBookList(this.flag, (BookshelfBookSearchAddFragment) this.target, (List) db);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
