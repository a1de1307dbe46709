/*
 * Holds one recycled row built from a ComposedBinding; SlideFocusListener reaches the logo and
 * content views of the info panel through this binding.
 */
package kr.co.belrolor.ebook.cpviewer.adapter;

import app.binding.ComposedBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final PelroNexAdapter item;
    public final ComposedBinding binding;

    public ItemViewHolder(PelroNexAdapter item,ComposedBinding binding){
        super(binding.getRoot());
        this.item=item;
        this.binding=binding;
    }

}
