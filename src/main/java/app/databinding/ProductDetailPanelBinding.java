package app.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.belrolor.ebook.ui.max.MaxProductDetailFragment;
import kr.co.belrolor.ebook.ui.max.MaxProductDetailViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import kr.co.belrolor.ebook.R;

/**
 * Outer panel made of two nested bindings, detail and list, each holding its own views, in the
 * detail container, with the portrait and landscape menu bars below it. It
 * declares the same view model and fragment types as both of them.
 */
public abstract class ProductDetailPanelBinding extends ViewDataBinding {

    public static final int DEFAULT_INDEX = 0;

    /**
     * One row per binding slot (six: root, the two included bindings, the container and the two
     * menu bars). The includes sit in the container (tag binding_3), so row 3 holds the included
     * layout names, their binding slots (1 and 2) and their layout ids, all in the same order.
     */
    protected static final IncludedLayouts sIncludes = new IncludedLayouts(6);

    static {
        sIncludes.setIncludes(3,
                new String[] {"fragment_max_product_detail_portrait", "fragment_max_product_detail_750_land"},
                new int[] {1, 2},
                new int[] {R.layout.fragment_max_product_detail_portrait, R.layout.fragment_max_product_detail_750_land});
    }

    public MaxProductDetailViewModel viewModel;

    public MaxProductDetailFragment fragment;

    public final ProductDetailBinding detailBinding;

    public final ProductDetailListBinding listBinding;

    public final LinearLayoutCompat detailContainer;

    public final MaxDetailMenuBarBinding menuBar;

    public final MaxDetailMenuBarLandBinding menuBarLand;

    public ProductDetailPanelBinding(final DataBindingComponent bindingComponent, final View root,
                                     final ProductDetailBinding detailBinding,
                                     final ProductDetailListBinding listBinding,
                                     final LinearLayoutCompat detailContainer,
                                     final MaxDetailMenuBarBinding menuBar,
                                     final MaxDetailMenuBarLandBinding menuBarLand) {
        // Reserves three observed-field slots for this outer binding. The nested bindings keep
        // their own counts of seven.
        super(bindingComponent, root, 3);
        this.detailBinding = detailBinding;
        this.listBinding = listBinding;
        this.detailContainer = detailContainer;
        this.menuBar = menuBar;
        this.menuBarLand = menuBarLand;
    }

  @NonNull
  public static ProductDetailPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_max_product_detail, root, attachToRoot);
  }
}
