/*
 * Inflates the card_item layout and resolves six child views by id into a holder whose public
 * fields expose them, with the layout's root ConstraintLayout returned by getRoot. Both inflate
 * overloads funnel into bind. bind looks each id up in a fixed order and either builds the holder
 * from all six views or throws, naming the first id it could not find.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class CardItemBinding implements ViewBinding {
    /**
     * The layout's top view and the object getRoot returns; itemLayout is a different view, a
     * child found by id.
     */
    public final ConstraintLayout root;

    public final ConstraintLayout itemLayout;

    public final AppCompatImageView iconImage;

    public final CardView cardView;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final View divider;

    public CardItemBinding(ConstraintLayout _root, ConstraintLayout layout,
            AppCompatImageView iconImage, CardView cardView,
            AppCompatTextView titleText, AppCompatTextView subtitleText,
            View divider) {
        this.root = _root;
        this.itemLayout = layout;
        this.iconImage = iconImage;
        this.cardView = cardView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
    }

    @Override
    public final View getRoot() {
        return root;
    }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view afterwards, so the returned
    // binding wraps the layout's own root rather than the parent; with attachToParent true the
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each step records its id in id before the lookup, so a break leaves id holding exactly the
      // view that was absent.
      id = R.id.item_layout;
      ConstraintLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.icon_image;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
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

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // Reached only when all six lookups succeeded; the cast requires the layout's root to be a
      // ConstraintLayout, otherwise ClassCastException is thrown here.
      return new CardItemBinding((ConstraintLayout) rootView, itemLayout, iconImage, cardView, titleText, subtitleText, divider);
    }
    // getResourceName turns the recorded id into its full package:type/entry name, so a missing
    // title_text yields a message ending in id/title_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
