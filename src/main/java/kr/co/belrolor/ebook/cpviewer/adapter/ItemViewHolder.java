package kr.co.belrolor.ebook.cpviewer.adapter;

import app.binding.ComposedBinding;
import x1.o0_2;

/**
 * Row holder for a reader note; SlideFocusListener animates views through its binding's infoPanel.
 */
public final class ItemViewHolder extends o0_2 {
    public final PelroNexAdapter item;
    public final ComposedBinding binding;

    public ItemViewHolder(PelroNexAdapter item,ComposedBinding binding){
        super(binding.rootView);
        this.item=item;
        this.binding=binding;
    }

}
