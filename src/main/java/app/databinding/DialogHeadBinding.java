/*
 * Abstract data-binding base for a layout with one DialogHead view and a writable
 * MaxStatusViewModel field. inflate asks DataBindingUtil for the concrete subclass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.belrolor.ebook.ui.max.MaxStatusViewModel;
import kr.co.belrolor.lib.widget.DialogHead;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import kr.co.belrolor.ebook.R;

public abstract class DialogHeadBinding extends ViewDataBinding {

    public static final int DEFAULT_INDEX = 0;

    public MaxStatusViewModel viewModel;

    public final DialogHead header;

    public DialogHeadBinding(final DataBindingComponent bindingComponent, final View root, final DialogHead header) {
        // The 1 is the count of observable local-field slots. The root is kept by ViewDataBinding
        // and returned from its getRoot.
        super(bindingComponent, root, 1);
        this.header = header;
    }

  @NonNull
  public static DialogHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The result is cast to DialogHeadBinding, so fragment_max_contents must map to a subclass of
    // it.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_max_contents, root, attachToRoot);
  }
}
