/*
 * Click listener shared by the book-info bottom sheet and the filter sheet. The int kind fixed at
 * construction picks the action onClick runs, and the Object item is cast to whatever that action
 * expects. Kinds 0 to 3 treat the fragment as a BookinfoFragment and the item as a BookInfoBundle.
 * Any other kind treats them as a FilterFragment and a Boolean.
 */
package kr.co.belrolor.ebook.ui;

import android.view.View;

import androidx.core.os.BundleKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.book.query.BookInfoBundle;
import kotlin.Pair;

import kr.co.belrolor.ebook.MainActivity;
import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment;
import kr.co.belrolor.ebook.ui.viewer.BookOpener;

public final class BookinfoActionListener implements View.OnClickListener {
    public final int kind;
    public final XBaseBottomDialogFragment fragment;
    public final Object item;

    public BookinfoActionListener(XBaseBottomDialogFragment xBaseBottomDialogFragment, Object obj, int i2) {
        super();
        this.kind = i2;
        this.fragment = xBaseBottomDialogFragment;
        this.item = obj;
    }

    /**
     * The kind must match the types given to the constructor. A mismatch only shows up here, as a
     * ClassCastException when the view is clicked.
     */
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BookOpener.openBook(((BookinfoFragment) this.fragment).getMActivity(), (BookInfoBundle) this.item, false);
                break;
            case 1:
                // Navigates to a fixed destination ID and passes the book's bookshelf id under the
                // key bookshelf_id in the argument bundle.
                NavController navController = NavHostFragment.findNavController((BookinfoFragment) this.fragment);
                Pair[] pairArr = new Pair[1];
                String bookshelfId = ((BookInfoBundle) this.item).bookInfoRecord.getBookshelfId();
                pairArr[0] = new Pair("bookshelf_id", bookshelfId);
                navController.navigate(2131363007, BundleKt.bundleOf(pairArr), null);
                break;
            case 2:
                BookinfoFragment bookinfoFragment = (BookinfoFragment) this.fragment;
                MainActivity mainActivity = (MainActivity) bookinfoFragment.getMActivity();
                BookInfoBundle bookInfoBundle = (BookInfoBundle) this.item;
                BookOpener.openBook(mainActivity, bookInfoBundle, false);
                // Only kind 2 dismisses the sheet after opening the book. Kinds 0 and 3 make the
                // same openBook call but leave the sheet showing.
                bookinfoFragment.dismiss();
                break;
            case 3:
                BookOpener.openBook(((BookinfoFragment) this.fragment).getMActivity(), (BookInfoBundle) this.item, false);
                break;
            default:
                // Every kind other than 0 to 3, negative ones included, ends up here.
                Boolean bool = (Boolean) this.item;
                FilterFragment.onApplyClick((FilterFragment) this.fragment, bool, view);
                break;
        }
    }
}
