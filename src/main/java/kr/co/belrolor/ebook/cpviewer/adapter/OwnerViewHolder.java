/*
 * Holds one recycled row built from a TocCellBinding, keeping that binding and the
 * MultiViewAdapter that created it so row views are reachable directly.
 */
package kr.co.belrolor.ebook.cpviewer.adapter;

import app.binding.TocCellBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class OwnerViewHolder extends RecyclerView.ViewHolder {
    public final MultiViewAdapter owner;
    public final TocCellBinding binding;

    public OwnerViewHolder(MultiViewAdapter owner,TocCellBinding binding){
        super(binding.getRoot());
        this.owner=owner;
        this.binding=binding;
    }

}
