package database

import android.content.Context
import app.storage.PagingDatabaseHelper
import com.garvirio.crema.module.db.DBHelper
import dao.PageInfoDao

/**
 * Opens the paging database of the EPUB renderer once per process and hands out its DAO.
 */
object DatabaseSet {

    const val DATABASE_NAME = "paging.db"
    const val DATABASE_VERSION = 12

    lateinit var helper: PagingDatabaseHelper
    lateinit var pageInfoDao: PageInfoDao

    /** Safe to call again: later calls keep the open database. */
    @JvmStatic
    @Synchronized
    fun initialize(context: Context, dbHelper: DBHelper) {
        if (!::helper.isInitialized) {
            helper = PagingDatabaseHelper(context.applicationContext, DATABASE_NAME, null, DATABASE_VERSION)
            PagingDatabaseHelper.database = helper.writableDatabase
            pageInfoDao = PageInfoDao(helper)
        }
    }
}
