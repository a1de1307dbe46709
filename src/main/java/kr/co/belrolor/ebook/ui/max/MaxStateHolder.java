package kr.co.belrolor.ebook.ui.max;

import app.databinding.BaseFragmentBinding;

import recycler.BaseViewHolder;

/**
 * The binding's root becomes this holder's item view.
 */
public final class MaxStateHolder extends BaseViewHolder {

    public final BaseFragmentBinding binding;

    public MaxStateHolder(BaseFragmentBinding baseFragmentBinding) {
        super(baseFragmentBinding.root);
        this.binding = baseFragmentBinding;
    }
}
