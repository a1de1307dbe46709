package dao;

import app.storage.PagingDatabaseHelper;

/**
 * Access to the paging tables of PagingDatabaseHelper.
 */
public final class PageInfoDao {
    private final PagingDatabaseHelper helper;

    public PageInfoDao(PagingDatabaseHelper helper) {
        this.helper = helper;
    }

    /** Drops every chapter page count, so chapters are paginated again. */
    public void delChapterInfoOnPaging() {
        helper.getWritableDatabase().execSQL("DELETE FROM TB_CHAPTERINFOONPAGING");
    }

    /** Drops every stored pagination. */
    public void delPaging() {
        helper.getWritableDatabase().execSQL("DELETE FROM TB_PAGINGINFO");
    }
}
