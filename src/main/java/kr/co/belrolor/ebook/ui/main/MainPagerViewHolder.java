/*
 * Pager row holder whose item view is the root of a DoubleImageBinding. It keeps that binding and
 * the DefaultCoverAdapter passed in, the latter stored in the field named viewModel.
 */
package kr.co.belrolor.ebook.ui.main;

import app.databinding.DoubleImageBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class MainPagerViewHolder extends RecyclerView.ViewHolder {
    public final DefaultCoverAdapter viewModel;
    public final DoubleImageBinding binding;

    public MainPagerViewHolder(DefaultCoverAdapter defaultCoverAdapter, DoubleImageBinding doubleImageBinding) {
        super(doubleImageBinding.rootView);
        viewModel = defaultCoverAdapter;
        binding = doubleImageBinding;
    }
}
