package database

import android.database.sqlite.SQLiteDatabase

/**
 * Access to the parsed-book tables of the paging database (TB_PARSING_NCX_INFO and
 * TB_PARSING_SPINE_INFO): the callers write the statements and run them through [helper].
 */
class ParsingInfoDao(@JvmField val helper: Helper) {

    /** Runs statements on the database; those between beginTransaction and endTransaction commit together. */
    class Helper(private val db: SQLiteDatabase) {
        fun execSql(sql: String) = db.execSQL(sql)

        fun beginTransaction() = db.beginTransaction()

        fun endTransaction() {
            db.setTransactionSuccessful()
            db.endTransaction()
        }
    }
}
