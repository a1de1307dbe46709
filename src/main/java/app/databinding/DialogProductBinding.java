package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;

import kr.co.belrolor.ebook.data.local.model.LocalProductListItem;
import kr.co.belrolor.ebook.ui.max.MaxMoreInfoDialogViewModel;
import kr.co.belrolor.lib.widget.DialogHead;

import androidx.databinding.d_2;
import androidx.databinding.m_2;

/**
 * item and viewModel are public and not final. They hold null until code outside the constructor
 * assigns them.
 */
public abstract class DialogProductBinding extends m_2 {
  public static final int DEFAULT_ID;

  public final FrameLayout container;

  public final AppCompatButton closeButton;

  public final DialogHead dialogHead;

  public LocalProductListItem item;

  public MaxMoreInfoDialogViewModel viewModel;

  static {
    // DEFAULT_ID is assigned once here and is always 0.
    DEFAULT_ID = 0;
  }

  public DialogProductBinding(d_2 _bindingComponent, View _root,
      FrameLayout container, AppCompatButton closeButton, DialogHead dialogHead) {
    super(_root, 2, _bindingComponent);
    this.container = container;
    this.closeButton = closeButton;
    this.dialogHead = dialogHead;
  }
}
