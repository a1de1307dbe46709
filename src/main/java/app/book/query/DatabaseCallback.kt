package app.book.query

import androidx.room.F_2
import app.audiobook.playback.SqliteDatabase
import app.background.AppConstants

class DatabaseCallback : F_2() {

    override fun a(db: SqliteDatabase) {
        val shouldClear = AppConstants.BASE_CODE
    }


    override fun b(db: SqliteDatabase) {
        val clearDaysCount = AppConstants.BASE_CODE
    }
}
