package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.lib.widget.DialogHead;

/**
 * Binding for a dialog with a head, a list and a confirm button. Views are set once, and getRoot
 * returns rootView.
 */
public final class ListDialogBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final AppCompatButton confirmButton;

  public final DialogHead dialogHead;

  public final RecyclerView list;

  public ListDialogBinding(LinearLayout rootView,
      AppCompatButton confirmButton, DialogHead dialogHead,
      RecyclerView list) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.dialogHead = dialogHead;
    this.list = list;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
