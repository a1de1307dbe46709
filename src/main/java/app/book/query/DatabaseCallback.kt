/*
 * Room database callback whose onCreate and onOpen hooks each read AppConstants.BASE_CODE into a
 * local value and run no SQL.
 */
package app.book.query

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.background.AppConstants

class DatabaseCallback : RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        val shouldClear = AppConstants.BASE_CODE
    }


    override fun onOpen(db: SupportSQLiteDatabase) {
        val clearDaysCount = AppConstants.BASE_CODE
    }
}
