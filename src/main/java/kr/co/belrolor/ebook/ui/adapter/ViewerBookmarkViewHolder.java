/*
 * Holds a ProgressItemBinding for MultiViewAdapter2. It builds the RecyclerView holder on the
 * binding's root view and keeps the adapter and binding for bind code.
 */
package kr.co.belrolor.ebook.ui.adapter;

import app.databinding.ProgressItemBinding;

import kr.co.belrolor.ebook.cpviewer.adapter.MultiViewAdapter2;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewerBookmarkViewHolder extends RecyclerView.ViewHolder {
    public final MultiViewAdapter2 adapter;
    public final ProgressItemBinding binding;

    public ViewerBookmarkViewHolder(MultiViewAdapter2 adapter, ProgressItemBinding binding) {
        super(binding.rootView);
        this.adapter = adapter;
        this.binding = binding;
    }
}
