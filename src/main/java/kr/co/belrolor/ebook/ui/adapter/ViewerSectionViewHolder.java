/*
 * Uses the same binding type and adapter as ViewerChapterViewHolder: a CardItemBinding2 root view
 * for OrderHistoryAdapter, storing both references.
 */
package kr.co.belrolor.ebook.ui.adapter;

import app.databinding.CardItemBinding2;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewerSectionViewHolder extends RecyclerView.ViewHolder {
    public final OrderHistoryAdapter adapter;
    public final CardItemBinding2 binding;

    public ViewerSectionViewHolder(OrderHistoryAdapter adapter, CardItemBinding2 binding) {
        super(binding.rootView);
        this.adapter = adapter;
        this.binding = binding;
    }
}
