/*
 * Receives the selected categories. CategoryClickListener calls it with the fragment's categories
 * list, a raw ArrayList with no declared element type.
 */
package kr.co.belrolor.ebook.ui;

import java.util.ArrayList;

public interface CategorySelectionCallback {
    void onCategoriesSelected(ArrayList arrayList);
}
