/*
 * Click handler for category rows: each click flips the row record's expanded flag, then asks the
 * adapter to refresh that row. The flag must change before the update call so the redraw sees the
 * new state. The record and position are captured when the listener is created and are not looked
 * up at click time.
 */
package kr.co.belrolor.ebook.ui.adapter;

import android.view.View;

import app.book.query.CategoryRecord;

public final class ItemToggleClickListener implements View.OnClickListener {
    // Selects which call site created this listener; both branches behave the same.
    public final int mode;
    public final BookShelfCategoryAdapter adapter;
    public final CategoryRecord item;
    public final int position;

    public ItemToggleClickListener(BookShelfCategoryAdapter bookShelfCategoryAdapter, CategoryRecord categoryRecord, int position, int mode) {
        this.mode = mode;
        this.adapter = bookShelfCategoryAdapter;
        this.item = categoryRecord;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int currentMode = this.mode;
        CategoryRecord categoryRecord = this.item;
        BookShelfCategoryAdapter bookShelfCategoryAdapter = this.adapter;
        switch (currentMode) {
            case 0:
                // XOR with true negates the flag, so an expanded row becomes collapsed and a
                // collapsed one becomes expanded.
                categoryRecord.setExpanded(categoryRecord.isExpanded() ^ true);
                int itemPosition = this.position;
                bookShelfCategoryAdapter.getClass();
                // Refreshes the index captured at construction, so the listener has to be rebuilt
                // whenever the row's position changes.
                bookShelfCategoryAdapter.updateItem(itemPosition);
                break;
            default:
                categoryRecord.setExpanded(categoryRecord.isExpanded() ^ true);
                int otherPosition = this.position;
                bookShelfCategoryAdapter.getClass();
                bookShelfCategoryAdapter.updateItem(otherPosition);
                return;
        }
    }
}
