package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.DialogHead;
import kr.co.belrolor.lib.widget.LRImageButton;

/**
 * Binding for a list screen with a head, back and action buttons, a RecyclerView and a bottom bar,
 * under a CoordinatorLayout root.
 */
public final class MainListBinding implements ViewBinding {
  public final @NonNull AppCompatButton actionButton;

  public final @NonNull LinearLayoutCompat bottomBar;

  public final @NonNull LRImageButton backButton;

  public final @NonNull DialogHead dialogHead;

  public final @NonNull RecyclerView itemList;

  public final @NonNull CoordinatorLayout rootView;

  /**
   * Stores the arguments without checks. Each parameter has a different declared type, so the
   * order must match this signature rather than the field order.
   */
  public MainListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton actionButton, @NonNull DialogHead dialogHead,
      @NonNull LRImageButton backButton, @NonNull RecyclerView itemList,
      @NonNull LinearLayoutCompat bottomBar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.dialogHead = dialogHead;
    this.backButton = backButton;
    this.itemList = itemList;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
