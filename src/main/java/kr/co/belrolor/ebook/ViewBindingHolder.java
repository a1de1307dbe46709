/*
 * RecyclerView holder for the onboarding adapter that keeps the FrameImageBinding and uses the
 * binding's root view as the item view, so the adapter reaches child views through the binding.
 */
package kr.co.belrolor.ebook;

import app.databinding.FrameImageBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ViewBindingHolder extends RecyclerView.ViewHolder {
    public final OnboardingAdapter owner;
    public final FrameImageBinding viewBinding;

    public ViewBindingHolder(OnboardingAdapter adapter, FrameImageBinding itemView) {
        super(itemView.getRoot());
        this.owner = adapter;
        this.viewBinding = itemView;
    }
}
