/*
 * Abstract data-binding base for a product list layout. It holds seven views as final fields and a
 * view model and fragment as writable fields, and declares an abstract setter for the fragment
 * that subclasses implement.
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

public abstract class ProductDetailListBinding extends ViewDataBinding {

    public MaxProductDetailViewModel viewModel;

    public MaxProductDetailFragment fragment;

    public final AppCompatTextView titleText;

    public final AppCompatImageView iconImage;

    public final LinearLayoutCompat infoLayout;

    public final LinearLayoutCompat priceLayout;

    public final LinearLayoutCompat tagLayout;

    public final RecyclerView itemList;

    public final LinearLayoutCompat llTitle;

    /**
     * Writing the public fragment field directly does not go through this method, so whatever a
     * subclass does in it runs only when the setter is called.
     */
    public abstract void setFragment(final MaxProductDetailFragment fragment);

    /**
     * Three LinearLayoutCompat arguments come in a row, so their order at the call site alone
     * decides which of infoLayout, priceLayout and tagLayout gets which view; llTitle comes last.
     */
    public ProductDetailListBinding(final DataBindingComponent bindingComponent, final View root,
                                    final AppCompatTextView titleText, final AppCompatImageView iconImage,
                                    final LinearLayoutCompat infoLayout,
                                    final LinearLayoutCompat priceLayout,
                                    final LinearLayoutCompat tagLayout, final RecyclerView itemList,
                                    final LinearLayoutCompat llTitle) {
        // 7 is the count of observable local-field slots. The root is kept only by
        // ViewDataBinding, which returns it from getRoot.
        super(bindingComponent, root, 7);
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.infoLayout = infoLayout;
        this.priceLayout = priceLayout;
        this.tagLayout = tagLayout;
        this.itemList = itemList;
        // llTitle is the fourth LinearLayoutCompat argument, so it too relies on position alone.
        this.llTitle = llTitle;
    }
}
