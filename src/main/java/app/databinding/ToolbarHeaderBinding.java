/*
 * Binds a toolbar header: a FrameLayout root with back, menu and share image buttons, an icon,
 * title and subtitle texts, and an inner ConstraintLayout. Both inflate overloads inflate
 * toolbar_header and pass its root to bind. bind finds the seven children in a fixed order and
 * throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class ToolbarHeaderBinding implements ViewBinding {
  public final @NonNull AppCompatImageButton backButton;

  public final @NonNull AppCompatImageView iconView;

  public final @NonNull AppCompatImageButton menuButton;

  public final @NonNull AppCompatImageButton shareButton;

  public final @NonNull AppCompatTextView titleText;

  public final @NonNull ConstraintLayout headerLayout;

  public final @NonNull AppCompatTextView subtitleText;

  public final @NonNull FrameLayout rootView;

  /**
   * backButton, menuButton and shareButton are all AppCompatImageButton, and titleText and
   * subtitleText share AppCompatTextView, so swapped arguments among them compile and bind fields
   * to the wrong views.
   */
  public ToolbarHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull AppCompatImageView iconView,
      @NonNull AppCompatImageButton menuButton, @NonNull AppCompatImageButton shareButton,
      @NonNull AppCompatTextView titleText, @NonNull ConstraintLayout headerLayout,
      @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.iconView = iconView;
    this.menuButton = menuButton;
    this.shareButton = shareButton;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the root without layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false returns the toolbar_header root rather than parent, which bind requires.
    View root = inflater.inflate(R.layout.toolbar_header, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so a break leaves it naming the missing view. For example, if
    // only share_button is absent, the first three lookups pass and the message names the
    // share_button id.
    missingId: {
      id = R.id.back_button;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.menu_button;
      AppCompatImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      AppCompatImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      // Reached only when all seven lookups succeed; the root must be a FrameLayout or the cast
      // throws ClassCastException.
      return new ToolbarHeaderBinding((FrameLayout) rootView, backButton, iconView, menuButton, shareButton, titleText, headerLayout, subtitleText);
    }
    // getResourceName throws Resources.NotFoundException if the failed id has no name, and that
    // exception then replaces this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
