/*
 * Holds a LinearLayout search bar with a nested TempHeaderBinding toolbar, an edit field and a
 * text view. Only a constructor is shown, and it stores the arguments unchecked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A binding, not a view, so the toolbar's children are reached through its own fields.
   */
  @NonNull
  public final TempHeaderBinding toolbar;

  @NonNull
  public final AppCompatEditText searchEdit;

  @NonNull
  public final AppCompatTextView searchText;

  public SearchBarBinding(@NonNull LinearLayout rootView, @NonNull TempHeaderBinding toolbar,
      @NonNull AppCompatEditText searchEdit, @NonNull AppCompatTextView searchText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.searchEdit = searchEdit;
    this.searchText = searchText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
