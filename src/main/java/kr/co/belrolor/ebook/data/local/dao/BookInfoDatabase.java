package kr.co.belrolor.ebook.data.local.dao;

import app.book.query.RecordDao;

import androidx.room.RoomDatabase;

public abstract class BookInfoDatabase extends RoomDatabase {
    public abstract RecordDao recordDao();

}
