/*
 * Abstract data-binding base holding ten views of a product detail layout as final fields, plus a
 * view model and a fragment as writable fields. It has no inflate or bind method of its own, so
 * instances come from a concrete subclass.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import kr.co.belrolor.ebook.ui.max.MaxProductDetailFragment;
import kr.co.belrolor.ebook.ui.max.MaxProductDetailViewModel;

public abstract class ProductDetailBinding extends ViewDataBinding {

    /**
     * viewModel and fragment stay null until assigned, and assigning them triggers nothing in this
     * class.
     */
    public MaxProductDetailViewModel viewModel;

    public MaxProductDetailFragment fragment;

    public final AppCompatTextView titleText;

    public final LinearLayoutCompat infoLayout;

    public final AppCompatImageView coverImage;

    public final LinearLayoutCompat headerLayout;

    /**
     * likeEffectImage and coverImage are the two AppCompatImageView fields, kept apart only by
     * constructor position.
     */
    public final AppCompatImageView likeEffectImage;

    public final LinearLayoutCompat tagLayout;

    public final AppCompatTextView subInfoText;

    public final AppCompatTextView descriptionText;

    /**
     * reviewRecycler is the only RecyclerView, so its argument cannot be confused with another by
     * type.
     */
    public final RecyclerView reviewRecycler;

    public final LinearLayoutCompat llCoverLayout;

    /**
     * Ten views follow root in a fixed order. Three AppCompatTextView, four LinearLayoutCompat
     * and two AppCompatImageView arguments share types, so their positions must be kept straight
     * at the call site.
     */
    public ProductDetailBinding(final DataBindingComponent bindingComponent, final View root,
                                final AppCompatTextView titleText,
                                final LinearLayoutCompat infoLayout, final AppCompatImageView coverImage,
                                final LinearLayoutCompat headerLayout, final AppCompatImageView likeEffectImage,
                                final LinearLayoutCompat tagLayout, final AppCompatTextView subInfoText,
                                final AppCompatTextView descriptionText, final RecyclerView reviewRecycler,
                                final LinearLayoutCompat llCoverLayout) {
        // The root goes only to ViewDataBinding, whose getRoot returns it. 7 is the count of
        // observable local-field slots reserved for the layout's expressions.
        super(bindingComponent, root, 7);
        this.titleText = titleText;
        this.infoLayout = infoLayout;
        this.coverImage = coverImage;
        this.headerLayout = headerLayout;
        this.likeEffectImage = likeEffectImage;
        this.tagLayout = tagLayout;
        this.subInfoText = subInfoText;
        this.descriptionText = descriptionText;
        this.reviewRecycler = reviewRecycler;
        this.llCoverLayout = llCoverLayout;
    }
}
