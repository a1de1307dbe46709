/*
 * Holds one recycled thumbnail cell for ZoomListAdapter, keeping only the binding's image view and
 * not the whole binding, plus the owning adapter.
 */
package kr.co.belrolor.ebook.cpviewer.adapter;

import android.widget.ImageView;

import app.binding.ImageBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder{
    public final ZoomListAdapter owner;
    public final ImageView thumbnail;
    public ThumbnailViewHolder(ZoomListAdapter owner, ImageBinding v){
        super(v.root);
        this.owner=owner;
        thumbnail=v.imageView;
    }
}
