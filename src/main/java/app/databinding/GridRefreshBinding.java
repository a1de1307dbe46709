package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView;
import kr.co.belrolor.lib.widget.SwipeRefreshBase;

/**
 * Binding for a refreshable grid. Views are set once, and getRoot returns rootView.
 */
public final class GridRefreshBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final AppCompatButton button;

  public final LinearLayoutCompat header;

  public final ProgressBar progress;

  public final ProgressBar loadingBar;

  public final AutoFitGridRecyclerView grid;

  public final SwipeRefreshBase refresh;

  public final AppCompatTextView emptyText;

  /**
   * progress and loadingBar share a type, so swapping them compiles but binds the wrong bar.
   */
  public GridRefreshBinding(RelativeLayout rootView, AppCompatButton button,
      LinearLayoutCompat header, ProgressBar progress,
      ProgressBar loadingBar, AutoFitGridRecyclerView grid,
      SwipeRefreshBase refresh, AppCompatTextView emptyText) {
    this.rootView = rootView;
    this.button = button;
    this.header = header;
    this.progress = progress;
    this.loadingBar = loadingBar;
    this.grid = grid;
    this.refresh = refresh;
    this.emptyText = emptyText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
