/*
 * Long-press handler whose result depends only on kind. Kinds 0 and 1 return false, leaving the
 * press unconsumed. Kind 2 and any other value return true and consume it.
 */
package kr.co.belrolor.ebook.ui.adapter;

import android.view.View;

import app.reader.render.ChapterAdapter;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int kind;

    public ItemLongClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch(this.kind) {
            case 0:
                int VIEW_TYPE = BookShelfGridViewHolder.VIEW_TYPE;
                return false;
            case 1:
                VIEW_TYPE = BookShelfListViewHolder.VIEW_TYPE;
                return false;
            case 2:
                VIEW_TYPE = ChapterAdapter.defaultState;
                return true;
            default:
                return true;
        }
    }
}
