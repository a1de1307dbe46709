/*
 * Click listener for the category sheet. Kind 0 closes the sheet, and every other kind forwards
 * the fragment's current categories list to its categoryLoader callback.
 */
package kr.co.belrolor.ebook.ui;

import android.view.View;

public final class CategoryClickListener implements View.OnClickListener {
    public final int kind;
    public final CategoryFragment fragment;
    public CategoryClickListener(CategoryFragment categoryFragment, int i) {
        super();
        this.kind = i;
        this.fragment = categoryFragment;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.fragment.dismiss();
                break;
            default:
                CategoryFragment fragment2 = this.fragment;
                // When no callback is registered, the click does nothing. In neither case does
                // this branch close the sheet.
                CategorySelectionCallback categorySelectionCallback = fragment2.categoryLoader;
                if (categorySelectionCallback != null) {
                    categorySelectionCallback.onCategoriesSelected(fragment2.categories);
                    return;
                }
                return;
        }
    }
}
