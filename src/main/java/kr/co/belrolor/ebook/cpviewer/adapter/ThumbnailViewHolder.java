package kr.co.belrolor.ebook.cpviewer.adapter;

import android.widget.ImageView;

import app.binding.ImageBinding;
import x1.o0_2;

/**
 * Keeps only the binding's imageView, not the binding itself; rootView is the item view.
 */
public final class ThumbnailViewHolder extends o0_2{
    public final ZoomListAdapter owner;
    public final ImageView thumbnail;
    public ThumbnailViewHolder(ZoomListAdapter owner, ImageBinding v){
        super(v.rootView);
        this.owner=owner;
        thumbnail=v.imageView;
    }
}
