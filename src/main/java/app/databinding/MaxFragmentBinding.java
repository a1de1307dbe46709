/*
 * Abstract data-binding base for the fragment_max layout. It holds a refresh layout, a grid list
 * and a sort selector as final views, plus view model, activity and fragment references as
 * writable fields. inflate asks DataBindingUtil for the concrete subclass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.belrolor.ebook.MainActivity;
import kr.co.belrolor.ebook.ui.max.AiRecommendViewModel;
import kr.co.belrolor.ebook.ui.max.MaxFragment;
import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView;
import kr.co.belrolor.lib.widget.DropSelectview;
import kr.co.belrolor.lib.widget.SwipeRefreshBase;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import kr.co.belrolor.ebook.R;

public abstract class MaxFragmentBinding extends ViewDataBinding {

    public static final int DEFAULT_INDEX = 0;

    /**
     * viewModel, activity and fragment start as null and are plain fields, so assigning them
     * triggers nothing in this class.
     */
    public AiRecommendViewModel viewModel;

    public MainActivity activity;

    public MaxFragment fragment;

    public final SwipeRefreshBase refreshLayout;

    public final AutoFitGridRecyclerView gridList;

    public final DropSelectview sortSelector;

    public MaxFragmentBinding(final DataBindingComponent bindingComponent, final View root,
                              final SwipeRefreshBase refreshLayout,
                              final AutoFitGridRecyclerView gridList,
                              final DropSelectview sortSelector) {
        // 4 is the count of observable local-field slots passed to ViewDataBinding.
        super(bindingComponent, root, 4);
        this.refreshLayout = refreshLayout;
        this.gridList = gridList;
        this.sortSelector = sortSelector;
    }

  @NonNull
  public static MaxFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The result is cast to MaxFragmentBinding, so the layout must map to a subclass of it.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_max, root, attachToRoot);
  }
}
