/*
 * Inflates a card row layout and wraps its views in one object: inflate checks four children in a
 * fixed order and keeps the last three. If any of the four is absent, it throws a
 * NullPointerException naming that view. Otherwise it builds the binding through the constructor
 * and then fills three more view fields by plain lookups. The constructor sets only the root and
 * three final views, so the three mutable fields stay null unless inflate or a caller assigns
 * them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardItemBinding2 implements ViewBinding {
   public final ConstraintLayout rootView;
   public final AppCompatImageView cardIcon;
   public final CardView card;
   public final ConstraintLayout cardContent;
   /** The row's cover, title and "more" label, as OrderHistoryAdapter's order rows and footer use them. */
   public AppCompatImageView leadingIcon;
   public AppCompatTextView firstLabel, secondLabel;

   public CardItemBinding2(ConstraintLayout rootView, AppCompatImageView cardIcon, CardView card, ConstraintLayout cardContent) {
      this.rootView = rootView;
      this.cardIcon = cardIcon;
      this.card = card;
      this.cardContent = cardContent;
   }

   public static CardItemBinding2 inflate(LayoutInflater inflater, ViewGroup parent) {
      // attachToRoot is false, so the returned View is the layout's own root, not parent; parent
      // only supplies layout parameters and the row is never added to it here.
      View rootView = inflater.inflate(2131558627, parent, false);
      // id is reassigned before each lookup, so when a check fails it still holds the id that was
      // missing and the message below can name it.
      int id = 2131361904;
      // the first child is only checked for presence, it is not kept
      if ((AppCompatImageView)ViewBindings.findChildViewById(rootView, 2131361904) != null) {
         id = 2131362169;
         AppCompatImageView icon = (AppCompatImageView)ViewBindings.findChildViewById(rootView, 2131362169);
         if (icon != null) {
            id = 2131362278;
            CardView card = (CardView)ViewBindings.findChildViewById(rootView, 2131362278);
            if (card != null) {
               id = 2131362950;
               ConstraintLayout cardContent = (ConstraintLayout)ViewBindings.findChildViewById(rootView, 2131362950);
               if (cardContent != null) {
                  CardItemBinding2 binding = new CardItemBinding2((ConstraintLayout)rootView, icon, card, cardContent);
                  // These three lookups have no presence check: findViewById returns null for an
                  // id the layout lacks, and that null is stored as is.
                  binding.leadingIcon = rootView.findViewById(kr.co.belrolor.ebook.R.id.leading_icon);
                  binding.firstLabel = rootView.findViewById(kr.co.belrolor.ebook.R.id.first_label);
                  binding.secondLabel = rootView.findViewById(kr.co.belrolor.ebook.R.id.second_label);
                  return binding;
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
