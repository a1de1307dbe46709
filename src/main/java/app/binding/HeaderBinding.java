/*
 * Holds the views of a header bar: a LinearLayout root with back and menu image buttons, a title
 * text view and three ButtonHeader slots (left, center, right). The caller supplies every view,
 * and getRoot returns the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.lib.widget.ButtonHeader;

public final class HeaderBinding implements ViewBinding {

  public final LinearLayout root;

  public final AppCompatImageButton backButton;

  public final ButtonHeader headerCenter;

  public final ButtonHeader headerLeft;

  public final ButtonHeader headerRight;

  public final AppCompatImageButton menuButton;

  public final AppCompatTextView titleView;

  /**
   * headerCenter is the last parameter though it is declared before headerLeft, so positional
   * callers must follow this order.
   */
  public HeaderBinding(
          LinearLayout root,
          AppCompatImageButton backButton,
          AppCompatTextView titleView,
          ButtonHeader headerLeft,
          ButtonHeader headerRight,
          AppCompatImageButton menuButton,
          ButtonHeader headerCenter) {
    this.root = root;
    this.backButton = backButton;
    this.titleView = titleView;
    this.headerLeft = headerLeft;
    this.headerRight = headerRight;
    this.menuButton = menuButton;
    this.headerCenter = headerCenter;
  }

  @Override
  public View getRoot() {
    return root;
  }


}
