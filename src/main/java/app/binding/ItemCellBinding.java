/*
 * Inflates item_cell, a ConstraintLayout row with a divider, title, subtitle and page texts, and
 * an inner contentLayout. Both inflate overloads go through bind, which requires all five ids and
 * names the first absent one in a NullPointerException.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class ItemCellBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * contentLayout is declared first but passed last, after the three texts. titleText,
     * subtitleText and pageText share a type, so swaps among them compile.
     */
    public final ConstraintLayout contentLayout;
    public final View divider;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView pageText;

    public ItemCellBinding(final ConstraintLayout root, final View divider, final AppCompatTextView titleText,
            final AppCompatTextView subtitleText, final AppCompatTextView pageText,
            final ConstraintLayout contentLayout) {
        this.root = root;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.pageText = pageText;
        this.contentLayout = contentLayout;
    }

    @Override
    public final View getRoot() {
        return root;
    }

  @NonNull
  public static ItemCellBinding inflate(@NonNull LayoutInflater inflater) {
    // This is a detached inflate with no parent, so the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The row is inflated detached, so the returned view is the row itself. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // divider is typed as plain View, so any view type under this id passes; the other four
      // lookups cast to their declared types.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The lookup order (divider, title, subtitle, page, content) decides which id is reported.
      // For example, a row missing both subtitle_text and content_layout reports subtitle_text.
      id = R.id.page_text;
      AppCompatTextView pageText = ViewBindings.findChildViewById(rootView, id);
      if (pageText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      return new ItemCellBinding((ConstraintLayout) rootView, divider, titleText, subtitleText, pageText, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
