package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.FullHead;

/**
 * Binding for a list with a FullHead header and a RecyclerView under a ConstraintLayout root. The
 * constructor stores the views without checks.
 */
public final class FullListBinding implements ViewBinding {
  public final @NonNull FullHead fullHead;

  public final @NonNull ConstraintLayout rootView;

  public final @NonNull RecyclerView itemList;

  public FullListBinding(@NonNull ConstraintLayout rootView, @NonNull FullHead fullHead,
      @NonNull RecyclerView itemList) {
    this.rootView = rootView;
    this.fullHead = fullHead;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
