package storage;

import android.content.Context;

import com.garvirio.crema.module.db.DBHelper;

import dao.PageInfoDao;
import database.DatabaseSet;

/** The reader's databases: the annotation and font database (helper) and the paging database (payload). */
public final class BookDbHolder {
    public final DBHelper helper;
    public final PageInfoDao payload;

    public BookDbHolder(Context context) {
        this.helper = DBHelper.getInstance(context);
        DatabaseSet.initialize(context, helper);
        this.payload = DatabaseSet.pageInfoDao;
    }
}
