/*
 * Abstract data-binding base for the fragment_serise layout, with one DialogHead view and four
 * writable variable fields. inflate asks DataBindingUtil for the concrete subclass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import kr.co.belrolor.ebook.MainActivity;
import kr.co.belrolor.ebook.ui.max.MaxProductDetailViewModel;
import kr.co.belrolor.ebook.ui.max.MaxSeriesListDialogFragment;
import kr.co.belrolor.lib.widget.DialogHead;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import kr.co.belrolor.ebook.R;

public abstract class SeriesListDialogBinding extends ViewDataBinding {

    public static final int DEFAULT_INDEX = 0;

    public MaxProductDetailViewModel viewModel;

    public MainActivity activity;

    /**
     * fragmentManager is typed Fragment, so it holds a Fragment instance, not a FragmentManager.
     */
    public Fragment fragmentManager;

    public MaxSeriesListDialogFragment fragment;

    public final DialogHead header;

    public SeriesListDialogBinding(final DataBindingComponent bindingComponent, final View root,
                                   final DialogHead header) {
        // 1 is the count of observable local-field slots passed to ViewDataBinding.
        super(bindingComponent, root, 1);
        this.header = header;
    }

  @NonNull
  public static SeriesListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The result is cast to SeriesListDialogBinding, so the layout must map to a subclass of it.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_serise, root, attachToRoot);
  }
}
