package toc;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import kr.co.belrolor.epubreader.definition.BookDefinition;

/** A click on a table-of-contents row: the reader goes to the entry's chapter (and anchor) and the list closes. */
public final class ChapterListListener implements AdapterView.OnItemClickListener {
    public final LoadingDialog2 dialog;

    public ChapterListListener(LoadingDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookDefinition entry = dialog.pageInfoStore.entries.get(position);
        if (entry.chapterIndex >= 0) {
            if (TextUtils.isEmpty(entry.anchorId)) {
                dialog.hostActivity.bookCtrl.goToPageIndex(entry.chapterIndex, 0);
            } else {
                dialog.hostActivity.bookCtrl.goToAnchor(entry.chapterIndex, "HEADINGID=" + entry.anchorId);
            }
        }
        dialog.dismiss();
    }
}
