package storage;

import android.content.Context;

import com.garvirio.crema.module.db.DBHelper;

import dao.PageInfoDao;
import database.DatabaseSet;

/** The reader's databases: the annotation and font database (dbHelper) and the paging database (payload). */
public final class BookDbHolder {
    public final DBHelper dbHelper;
    public final PageInfoDao payload;

    public BookDbHolder(Context context) {
        this.dbHelper = DBHelper.getInstance(context);
        DatabaseSet.initialize(context, dbHelper);
        this.payload = DatabaseSet.pageInfoDao;
    }
}
