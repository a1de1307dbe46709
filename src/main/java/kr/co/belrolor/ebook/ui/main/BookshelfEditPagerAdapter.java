/*
 * Pager adapter for the bookshelf edit screen, hosted by the second constructor argument. Its
 * pages come from a map of position to factory, built once from the first argument's edit mode.
 * The page count is the map size, and createFragment looks the position up in that map and invokes
 * its factory, so each call returns a fresh fragment.
 */
package kr.co.belrolor.ebook.ui.main;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import java.util.Map;

import kotlin.Pair;

public final class BookshelfEditPagerAdapter extends FragmentStateAdapter {
    public final Map<Integer, kotlin.jvm.functions.Function0<Object>> pageFactories;

    public BookshelfEditPagerAdapter(BookshelfEditFragment bookshelfEditFragment, BookshelfEditFragment bookshelfEditFragment2) {
        super(bookshelfEditFragment2);
        // Pages exist only at keys 0 and editMode.
        this.pageFactories = kotlin.collections.MapsKt.mapOf(new Pair<>(0, new BookshelfEditFragmentFactory(bookshelfEditFragment, 0)), new Pair<>(bookshelfEditFragment.getEditMode(), new BookshelfEditFragmentFactory(bookshelfEditFragment, 1)));
    }

    @Override
    public final int getItemCount() {
        return this.pageFactories.size();
    }

    @Override
    public final androidx.fragment.app.Fragment createFragment(int position) {
        kotlin.jvm.functions.Function0<Object> factory = this.pageFactories.get(position);
        androidx.fragment.app.Fragment page = factory != null ? (androidx.fragment.app.Fragment) factory.invoke() : null;
        // A position with no map entry throws IndexOutOfBoundsException rather than returning null
        // to the pager.
        if (page == null) {
            throw new IndexOutOfBoundsException();
        }
        return page;
    }
}
