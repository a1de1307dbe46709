/*
 * Lists the entries of pageInfoStore as indented text rows and scrolls to the current one when the
 * dialog starts. The public fields are read only in onStart, so they must be set before the dialog
 * is shown. Row positions match entry positions one to one, which lets ChapterListListener find
 * the clicked entry from the list position alone.
 */
package toc;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import kr.co.belrolor.epubreader.R;
import kr.co.belrolor.epubreader.definition.BookDefinition;
import kr.co.belrolor.epubreader.definition.ChapterDefinition;
import kr.co.belrolor.epubreader.definition.LayerRegistry;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadOnBookCallbacks;
import kr.co.belrolor.lib.widget.MultiDialog;

/**
 * The table of contents of the open book (the in-page menu's TOC button): one row an entry of
 * pageInfoStore, indented by its depth, opened on the entry the reader is at (selectBook) or on
 * the position given (selectPosition). A click goes to itemClickListener.
 */
public final class LoadingDialog2 extends MultiDialog {
    public ChapterDefinition selectChapter;
    public boolean cancelableFlag;
    public int selectIndex = -1;
    public BookDefinition selectBook;
    public Object listener;
    public AdapterView.OnItemClickListener itemClickListener;
    public ReadONBookRenderActivity hostActivity;
    public int selectPosition;
    public LayerRegistry pageInfoStore;
    public ReadOnBookCallbacks callbacks;

    public LoadingDialog2(Context context, int dialogType, int layoutId, int titleId) {
        super(context, dialogType, layoutId, titleId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Taken from the field at each start, so the dialog uses whatever cancelableFlag held when
        // it opened.
        setCancelable(cancelableFlag);
        ListView list = findViewById(R.id.toc_list);
        // With no list view or no entries, the list stays empty and selectIndex keeps its last
        // value.
        if (list == null || pageInfoStore == null) {
            return;
        }
        ArrayList<String> rows = new ArrayList<>();
        for (BookDefinition entry : pageInfoStore.entries) {
            StringBuilder row = new StringBuilder();
            // Four spaces per depth level: depth 2 gives eight leading spaces, and a depth of 0 or
            // less gives none.
            for (int i = 0; i < entry.depth; i++) {
                row.append("    ");
            }
            rows.add(row.append(entry.text).toString());
        }
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(itemClickListener);
        // selectBook wins over selectPosition; a selectBook not among the entries gives -1, so the
        // list does not scroll.
        selectIndex = selectBook != null ? pageInfoStore.entries.indexOf(selectBook) : selectPosition;
        if (selectIndex >= 0 && selectIndex < rows.size()) {
            list.setSelection(selectIndex);
        }
    }
}
