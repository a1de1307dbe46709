/*
 * RecyclerView holder for CalendarDayAdapter, built on a CardItemBinding root. It keeps the
 * adapter and binding and has no logic of its own.
 */
package kr.co.belrolor.ebook.ui.adapter;

import app.databinding.CardItemBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewerItemViewHolder extends RecyclerView.ViewHolder {
    public final CalendarDayAdapter adapter;
    public final CardItemBinding binding;

    public ViewerItemViewHolder(CalendarDayAdapter adapter, CardItemBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
