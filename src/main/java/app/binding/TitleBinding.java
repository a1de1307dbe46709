/*
 * Binds a title row: a ConstraintLayout root with a subtitle text, a title text and an icon. It
 * has only bind, reached from ComposedBinding through the title_bar child, and the root must be a
 * ConstraintLayout for the cast in bind.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class TitleBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final AppCompatImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * root comes last here, whereas neighbouring bindings such as ComposedBinding take it first.
     * subtitleText precedes titleText, and both are TextView, so swapping them compiles.
     */
    public TitleBinding(final TextView subtitleText, final TextView titleText,
            final AppCompatImageView iconView, final ConstraintLayout root) {
        this.root = root;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public final View getRoot() {
        return root;
    }

  @NonNull
  public static TitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Ids are checked in the order subtitle, title, icon, and the first missing one is reported.
    // For example, subtitle_text is reported even if icon_view is also absent.
    missingId: {
      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      return new TitleBinding(subtitleText, titleText, iconView, (ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
