/*
 * Keeps pagination results and per-book style settings in the paging database. insertPaging writes
 * one TB_PAGINGINFO row and then one TB_CHAPTERINFOONPAGING row per chapter linked to it by the
 * new row id. findPagingIds looks up earlier paginations by their layout columns, and the two
 * delete methods empty those tables. find and insert map BookSettingInfo to TB_BOOK_SETTING_INFO.
 * The page area is packed as width * 100000 + height in both insertPaging and findPagingIds, so
 * the two must keep the same encoding or lookups stop matching.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;

import app.storage.PagingDatabaseHelper;
import model.BookSettingInfo;

/**
 * Access to the paging and book-setting tables of PagingDatabaseHelper.
 */
public final class PageInfoDao {
    /** The helper, for statements the callers write themselves. */
    public final PagingDatabaseHelper db;

    /**
     * Each method asks the helper for a readable or writable database on every call instead of
     * holding one.
     */
    public PageInfoDao(PagingDatabaseHelper helper) {
        this.db = helper;
    }

    /** Drops every chapter page count, so chapters are paginated again. */
    public void delChapterInfoOnPaging() {
        // Only the chapter rows are removed; TB_PAGINGINFO rows stay, so findPagingIds can still
        // return their ids.
        db.getWritableDatabase().execSQL("DELETE FROM TB_CHAPTERINFOONPAGING");
    }

    /** Drops every stored pagination. */
    public void delPaging() {
        db.getWritableDatabase().execSQL("DELETE FROM TB_PAGINGINFO");
    }

    /**
     * Ids of the book's stored paginations made under the same layout. The page area (width and
     * height) is kept in _screenmode, the margins in _margin and _textindent.
     */
    public int[] findPagingIds(String bookId, int viewWidth, int viewHeight, int fontSize, String fontName,
                               int lineSpacing, int paragraphSpacing, int horizontalMargin, int verticalMargin) {
        // The packed area uses long arithmetic, so a large width cannot overflow int. A 1080 by
        // 1920 view gives 108001920. insertPaging stores a null font name as "", so a lookup must
        // pass "" to match those rows.
        try (Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT _id FROM TB_PAGINGINFO WHERE _bookid = ? AND _screenmode = ? AND _fontSize = ?"
                        + " AND _fontFamilyS = ? AND _lineHeight = ? AND _paragraphheight = ? AND _margin = ?"
                        + " AND _textindent = ?",
                new String[]{bookId, String.valueOf(viewWidth * 100000L + viewHeight), String.valueOf(fontSize),
                        fontName, String.valueOf(lineSpacing), String.valueOf(paragraphSpacing),
                        String.valueOf(horizontalMargin), String.valueOf(verticalMargin)})) {
            // The array is sized from the row count before the loop, so it is empty when nothing
            // matches and otherwise holds the ids in cursor order.
            int[] ids = new int[c.getCount()];
            for (int i = 0; c.moveToNext(); i++) {
                ids[i] = c.getInt(0);
            }
            return ids;
        }
    }

    /** Stores a pagination of the book and each chapter's page count (chapterPages[i], its start path). */
    public void insertPaging(String bookId, paging.PagingInfo info, int[] chapterPages, String[] chapterPaths) {
        // The book total clamps negative chapter counts to zero, so {10, -1, 5} gives 15. The
        // chapter rows below keep the raw values, including -1.
        int total = 0;
        for (int pages : chapterPages) {
            total += Math.max(pages, 0);
        }
        ContentValues values = new ContentValues();
        values.put("_bookid", bookId);
        values.put("_fontFamilyS", info.fontName == null ? "" : info.fontName);
        values.put("_fontSize", info.fontSize);
        values.put("_lineHeight", info.lineSpacing);
        values.put("_screenmode", info.viewWidth * 100000L + info.viewHeight);
        values.put("_contentspages", "");
        values.put("_totalPagePerBook", total);
        values.put("_margin", info.horizontalMargin);
        values.put("_paragraphheight", info.paragraphSpacing);
        values.put("_textindent", info.verticalMargin);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; that value
        // becomes each chapter row's _pagingInfoId.
        long pagingId = db.getWritableDatabase().insert("TB_PAGINGINFO", null, values);
        // chapterPaths must be at least as long as chapterPages or the loop throws
        // ArrayIndexOutOfBoundsException. Chapter indexes are stored 1-based, so chapterPages[0]
        // becomes chapter 1. Each insert runs on its own, outside any transaction.
        for (int i = 0; i < chapterPages.length; i++) {
            ContentValues chapter = new ContentValues();
            chapter.put("_pagingInfoId", pagingId);
            chapter.put("_chapterXPaths", chapterPaths[i] == null ? "" : chapterPaths[i]);
            chapter.put("_chapterIndex", i + 1);
            chapter.put("_totalPagePerChapter", chapterPages[i]);
            db.getWritableDatabase().insert("TB_CHAPTERINFOONPAGING", null, chapter);
        }
    }

    /** The style this book keeps, or null when it uses the style of all books. */
    public BookSettingInfo find(String bookId) {
        try (Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT _fontName, _fontSizeLevel, _lineHeightLevel, _margin, _paragraphHeight, _textIndent, _fontFace,"
                        + " _fontLocalPath, _marginLevel, _paragraphHeightLevel, _textIndentLevel, _textAlign, _backgroundColor,"
                        + " _foregroundColor, _fontSize, _colorMode, _lineHeight, _textBold FROM TB_BOOK_SETTING_INFO"
                        + " WHERE _bookid = ?", new String[]{bookId})) {
            // Only the first row for the book is read; no row means the caller falls back to the
            // style of all books.
            if (!c.moveToFirst()) {
                return null;
            }
            BookSettingInfo info = new BookSettingInfo();
            info.bookId = bookId;
            // The getter indexes follow the SELECT column order, so adding or moving a column
            // means renumbering every index after it.
            info.fontName = c.getString(0);
            info.fontSizeLevel = c.getInt(1);
            info.lineHeightLevel = c.getInt(2);
            info.margin = c.getInt(3);
            info.paragraphHeight = c.getInt(4);
            info.textIndent = c.getInt(5);
            info.fontFace = c.getString(6);
            info.fontLocalPath = c.getString(7);
            info.marginLevel = c.getInt(8);
            info.paragraphHeightLevel = c.getInt(9);
            info.textIndentLevel = c.getInt(10);
            info.textAlign = c.getString(11);
            info.backgroundColor = c.getString(12);
            info.foregroundColor = c.getString(13);
            info.fontSize = c.getInt(14);
            info.colorMode = c.getInt(15);
            info.lineHeight = c.getInt(16);
            info.textBold = c.getInt(17);
            return info;
        }
    }

    /** Stores the style a book keeps. */
    public void insert(String bookId, BookSettingInfo info) {
        ContentValues values = new ContentValues();
        values.put("_bookid", bookId);
        // Only the font name is turned from null into ""; the other string fields are stored as
        // given.
        values.put("_fontName", info.fontName == null ? "" : info.fontName);
        values.put("_fontSizeLevel", info.fontSizeLevel);
        values.put("_lineHeightLevel", info.lineHeightLevel);
        values.put("_margin", info.margin);
        values.put("_paragraphHeight", info.paragraphHeight);
        values.put("_textIndent", info.textIndent);
        values.put("_fontFace", info.fontFace);
        values.put("_fontLocalPath", info.fontLocalPath);
        values.put("_marginLevel", info.marginLevel);
        values.put("_paragraphHeightLevel", info.paragraphHeightLevel);
        values.put("_textIndentLevel", info.textIndentLevel);
        values.put("_textAlign", info.textAlign);
        values.put("_backgroundColor", info.backgroundColor);
        values.put("_foregroundColor", info.foregroundColor);
        values.put("_fontSize", info.fontSize);
        values.put("_colorMode", info.colorMode);
        values.put("_lineHeight", info.lineHeight);
        values.put("_textBold", info.textBold);
        db.getWritableDatabase().insert("TB_BOOK_SETTING_INFO", null, values);
    }
}
