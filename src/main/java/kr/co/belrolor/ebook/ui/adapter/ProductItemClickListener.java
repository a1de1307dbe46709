/*
 * Opens a product's detail through ProductListAdapter.openProductDetail when its view is tapped.
 */
package kr.co.belrolor.ebook.ui.adapter;

import android.view.View;

import kr.co.belrolor.ebook.data.local.model.LocalProductListItem;

public final class ProductItemClickListener implements View.OnClickListener {
    public final int kind;
    public final ProductListAdapter adapter;
    public final LocalProductListItem item;

    public ProductItemClickListener(ProductListAdapter adapter, LocalProductListItem item, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Both branches make the same call, so every kind value, 0 or otherwise, opens the detail
        // for the captured item.
        switch(kind) {
            case 0:
                ProductListAdapter.openProductDetail(adapter, item);
                return;
            default:
                ProductListAdapter.openProductDetail(adapter, item);
        }
    }
}
