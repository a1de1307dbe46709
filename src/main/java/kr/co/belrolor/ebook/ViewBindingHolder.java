package kr.co.belrolor.ebook;

import app.databinding.FrameImageBinding;
import listview.BaseViewHolder;

public final class ViewBindingHolder extends BaseViewHolder {
    public final OnboardingAdapter owner;
    public final FrameImageBinding viewBinding;

    /**
     * The binding's root becomes the holder's view, and both the adapter and the binding are kept.
     */
    public ViewBindingHolder(OnboardingAdapter adapter, FrameImageBinding itemView) {
        super(itemView.root);
        this.owner = adapter;
        this.viewBinding = itemView;
    }
}
