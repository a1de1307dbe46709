/*
 * Holds one ItemInfoBinding as a RecyclerView row. It gives the binding's root view to the base
 * holder and keeps the binding and the owning NotiListFragment.
 */
package kr.co.belrolor.ebook.ui.setting;

import app.databinding.ItemInfoBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class NotiListItemHolder extends RecyclerView.ViewHolder {

    public final NotiListFragment fragment;

    public final ItemInfoBinding item;

    public NotiListItemHolder(NotiListFragment notiListFragment, ItemInfoBinding itemInfoBinding) {
        super(itemInfoBinding.rootView);
        this.fragment = notiListFragment;
        this.item = itemInfoBinding;
    }
}
