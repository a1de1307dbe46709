/*
 * Holds one recycled row inflated from an ItemCellBinding, keeping that binding for view access
 * and the MultiViewAdapter2 that created it.
 */
package kr.co.belrolor.ebook.cpviewer.adapter;

import app.binding.ItemCellBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final MultiViewAdapter2 owner;
    public final ItemCellBinding binding;

    public BindingViewHolder(MultiViewAdapter2 owner, ItemCellBinding binding){
        super(binding.getRoot());
        this.owner=owner;
        this.binding=binding;
    }

}
