/*
 * Row holder that keeps a BaseFragmentBinding and uses its root as the item view; it adds no
 * behavior of its own.
 */
package kr.co.belrolor.ebook.ui.max;

import app.databinding.BaseFragmentBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class MaxStateHolder extends RecyclerView.ViewHolder {

    public final BaseFragmentBinding binding;

    public MaxStateHolder(BaseFragmentBinding baseFragmentBinding) {
        super(baseFragmentBinding.getRoot());
        this.binding = baseFragmentBinding;
    }
}
