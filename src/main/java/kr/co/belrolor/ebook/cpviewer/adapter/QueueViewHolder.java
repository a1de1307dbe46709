/*
 * Holds one recycled row built from a TocCellBinding for ChapterListAdapter, shaped like
 * OwnerViewHolder but tied to a different adapter type.
 */
package kr.co.belrolor.ebook.cpviewer.adapter;

import app.binding.TocCellBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class QueueViewHolder extends RecyclerView.ViewHolder {
    public final ChapterListAdapter owner;
    public final TocCellBinding binding;

    public QueueViewHolder(ChapterListAdapter owner, TocCellBinding binding) {
        super(binding.getRoot());
        this.owner = owner;
        this.binding = binding;
    }
}
