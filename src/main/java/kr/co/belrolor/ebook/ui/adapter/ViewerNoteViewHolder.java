/*
 * RecyclerView holder for OrderHistoryAdapter, built on a CounterItemBinding root view. It only
 * keeps the adapter and binding for bind code.
 */
package kr.co.belrolor.ebook.ui.adapter;

import app.databinding.CounterItemBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewerNoteViewHolder extends RecyclerView.ViewHolder {
    public final OrderHistoryAdapter adapter;
    public final CounterItemBinding binding;

    public ViewerNoteViewHolder(OrderHistoryAdapter adapter, CounterItemBinding binding) {
        super(binding.rootView);
        this.adapter = adapter;
        this.binding = binding;
    }
}
