/*
 * Holds a ReaderPanelBinding for MultiViewAdapter2. It builds the RecyclerView holder on that
 * binding's root view and keeps the adapter and binding.
 */
package kr.co.belrolor.ebook.ui.adapter;

import app.databinding.ReaderPanelBinding;

import kr.co.belrolor.ebook.cpviewer.adapter.MultiViewAdapter2;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewerSearchViewHolder extends RecyclerView.ViewHolder {
    public final MultiViewAdapter2 adapter;
    public final ReaderPanelBinding binding;

    public ViewerSearchViewHolder(MultiViewAdapter2 adapter, ReaderPanelBinding binding) {
        super(binding.rootView);
        this.adapter = adapter;
        this.binding = binding;
    }
}
