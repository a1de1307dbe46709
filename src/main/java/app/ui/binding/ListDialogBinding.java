/*
 * Holds typed references to a list dialog: a LinearLayout root, three buttons, a ListView, a title
 * and a nested IconButtonRowBinding footer. Only a constructor is shown, so the caller supplies
 * every view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import androidx.viewbinding.ViewBinding;

public final class ListDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final IconButtonRowBinding footerItem;

  @NonNull
  public final ListView listView;

  @NonNull
  public final AppCompatButton thirdButton;

  @NonNull
  public final TextView titleText;

  /**
   * footerItem is passed last but declared fourth. It is stored as the nested binding, not as its
   * root view.
   */
  public ListDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton firstButton,
      @NonNull AppCompatButton secondButton, @NonNull AppCompatButton thirdButton,
      @NonNull ListView listView, @NonNull TextView titleText,
      @NonNull IconButtonRowBinding footerItem) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.listView = listView;
    this.titleText = titleText;
    this.footerItem = footerItem;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
