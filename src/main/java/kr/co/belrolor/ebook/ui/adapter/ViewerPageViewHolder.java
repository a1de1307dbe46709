/*
 * Holds an ImageItemBinding for MultiViewAdapter2. It builds the RecyclerView holder on the
 * binding's root view and keeps both references for binding.
 */
package kr.co.belrolor.ebook.ui.adapter;

import app.databinding.ImageItemBinding;

import kr.co.belrolor.ebook.cpviewer.adapter.MultiViewAdapter2;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewerPageViewHolder extends RecyclerView.ViewHolder {
    public final MultiViewAdapter2 adapter;
    public final ImageItemBinding binding;

    public ViewerPageViewHolder(MultiViewAdapter2 adapter, ImageItemBinding binding) {
        super(binding.rootView);
        this.adapter = adapter;
        this.binding = binding;
    }
}
