/*
 * Binds a book info sheet: a FrameLayout root with a content frame, nine buttons, a DialogHead, a
 * close button, two SettingItemK rows, a rating bar inside its own container and four text views.
 * Both inflate overloads inflate fragment_bookinfo and pass the root to bind. bind finds twenty
 * children in a fixed order and throws a NullPointerException naming the first missing id. A set
 * of getters exposes the stored fields under the names the sheet's code uses.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.ALRatingBar;
import kr.co.belrolor.lib.widget.DialogHead;
import kr.co.belrolor.lib.widget.SettingItemK;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class SettingsDialogBinding implements ViewBinding {
  public final @NonNull AppCompatButton eighthButton;

  public final @NonNull AppCompatButton fifthButton;

  public final @NonNull AppCompatButton firstButton;

  public final @NonNull AppCompatButton fourthButton;

  public final @NonNull AppCompatButton seventhButton;

  public final @NonNull AppCompatButton sixthButton;

  public final @NonNull AppCompatButton thirdButton;

  public final @NonNull FrameLayout rootView;

  public final @NonNull AppCompatButton secondButton;

  public final @NonNull DialogHead dialogHead;

  public final @NonNull AppCompatImageButton closeButton;

  /**
   * settingItem is bound from setting_item and exposed as getSetitemLock; secondSettingItem comes
   * from second_setting_item and is exposed as getSetitemReadComplete.
   */
  public final @NonNull SettingItemK settingItem;

  public final @NonNull ALRatingBar ratingBar;

  public final @NonNull ConstraintLayout footerLayout;

  public final @NonNull FrameLayout contentFrame;

  public final @NonNull SettingItemK secondSettingItem;

  public final @NonNull TextView titleText;

  public final @NonNull TextView descriptionText;

  public final @NonNull TextView valueText;

  public final @NonNull TextView captionText;

  // The third argument (unusedButton) is accepted but not kept.
  public SettingsDialogBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull AppCompatButton unusedButton, @NonNull AppCompatButton firstButton,
      @NonNull AppCompatButton secondButton, @NonNull AppCompatButton thirdButton,
      @NonNull AppCompatButton fourthButton, @NonNull AppCompatButton fifthButton,
      @NonNull AppCompatButton sixthButton, @NonNull AppCompatButton seventhButton,
      @NonNull AppCompatButton eighthButton, @NonNull DialogHead dialogHead,
      @NonNull AppCompatImageButton closeButton, @NonNull SettingItemK settingItem,
      @NonNull ALRatingBar ratingBar, @NonNull ConstraintLayout footerLayout,
      @NonNull SettingItemK secondSettingItem, @NonNull TextView titleText,
      @NonNull TextView descriptionText, @NonNull TextView valueText,
      @NonNull TextView captionText) {
    // Nine AppCompatButton parameters arrive in a row, unusedButton first. An argument list
    // shifted by one position among them still compiles and binds each button field to its
    // neighbour's view. The two SettingItemK, the four TextView and the two FrameLayout parameters
    // can be mixed up the same way.
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.sixthButton = sixthButton;
    this.seventhButton = seventhButton;
    this.eighthButton = eighthButton;
    this.dialogHead = dialogHead;
    this.closeButton = closeButton;
    this.settingItem = settingItem;
    this.ratingBar = ratingBar;
    this.footerLayout = footerLayout;
    this.secondSettingItem = secondSettingItem;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.valueText = valueText;
    this.captionText = captionText;
  }

  // The book info sheet's code reads these views by their layout names. The generated fields
  // follow the ids in alphabetical order, which gives: btDelete, btDownload, btMove,
  // btMoveBookShelf, btNoteOpen, btOpen, btPurchaseHidden, btShortcut, ibtBook, setitemLock,
  // setitemRatingbar, setitemRatingbarContainer, setitemReadComplete, tvPurchaseDate, tvRentDate,
  // tvTitleSub, tvTitleSub2.
  public AppCompatButton getBtDelete() { return firstButton; }
  /**
   * Each getter returns its field directly, with no lookup, so it yields the same view instance as
   * the public field; getBtDownload and secondButton, for example, are one object. The buttons map
   * in sequence, then closeButton, settingItem, ratingBar, footerLayout, secondSettingItem and the
   * four text views.
   */
  public AppCompatButton getBtDownload() { return secondButton; }
  public AppCompatButton getBtMove() { return thirdButton; }
  public AppCompatButton getBtMoveBookShelf() { return fourthButton; }
  public AppCompatButton getBtNoteOpen() { return fifthButton; }
  public AppCompatButton getBtOpen() { return sixthButton; }
  public AppCompatButton getBtPurchaseHidden() { return seventhButton; }
  public AppCompatButton getBtShortcut() { return eighthButton; }
  /**
   * Returns the AppCompatImageButton that bind found under close_button.
   */
  public AppCompatImageButton getIbtBook() { return closeButton; }
  public SettingItemK getSetitemLock() { return settingItem; }
  public ALRatingBar getSetitemRatingbar() { return ratingBar; }
  /**
   * The rating bar container is the footer_layout view, a ConstraintLayout separate from the
   * ALRatingBar returned just above.
   */
  public ConstraintLayout getSetitemRatingbarContainer() { return footerLayout; }
  public SettingItemK getSetitemReadComplete() { return secondSettingItem; }
  /**
   * The four text getters follow bind's lookup order: title_text, description_text, value_text,
   * caption_text.
   */
  public TextView getTvPurchaseDate() { return titleText; }
  public TextView getTvRentDate() { return descriptionText; }
  public TextView getTvTitleSub() { return valueText; }
  public TextView getTvTitleSub2() { return captionText; }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the FrameLayout root that bind received.
    return rootView;
  }

  @NonNull
  public static SettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the fragment_bookinfo root even when parent is set;
    // that root is what bind needs.
    View root = inflater.inflate(R.layout.fragment_bookinfo, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException from this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.content_frame;
      // content_frame is searched first, so it is the id reported when the layout lacks every
      // child.
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // unused_button is required like every other child: a layout without it makes bind throw
      // with that id's name.
      id = R.id.unused_button;
      AppCompatButton unusedButton = ViewBindings.findChildViewById(rootView, id);
      if (unusedButton == null) {
        break missingId;
      }

      id = R.id.first_button;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.third_button;
      AppCompatButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.fourth_button;
      AppCompatButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.fifth_button;
      AppCompatButton fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = R.id.sixth_button;
      AppCompatButton sixthButton = ViewBindings.findChildViewById(rootView, id);
      if (sixthButton == null) {
        break missingId;
      }

      id = R.id.seventh_button;
      AppCompatButton seventhButton = ViewBindings.findChildViewById(rootView, id);
      if (seventhButton == null) {
        break missingId;
      }

      id = R.id.eighth_button;
      AppCompatButton eighthButton = ViewBindings.findChildViewById(rootView, id);
      if (eighthButton == null) {
        break missingId;
      }

      // dialog_head is searched only after the nine buttons, so when several children are missing
      // the message names whichever comes first in this order.
      id = R.id.dialog_head;
      DialogHead dialogHead = ViewBindings.findChildViewById(rootView, id);
      if (dialogHead == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.setting_item;
      SettingItemK settingItem = ViewBindings.findChildViewById(rootView, id);
      if (settingItem == null) {
        break missingId;
      }

      // The rating bar must be an ALRatingBar; a view of another type here throws
      // ClassCastException at the assignment.
      id = R.id.rating_bar;
      ALRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.second_setting_item;
      SettingItemK secondSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (secondSettingItem == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }
      // Arguments follow the lookup order above, with unusedButton third; the root is cast to
      // FrameLayout only now, after all twenty lookups.
      return new SettingsDialogBinding((FrameLayout) rootView, contentFrame, unusedButton, firstButton, secondButton, thirdButton, fourthButton, fifthButton, sixthButton, seventhButton, eighthButton, dialogHead, closeButton, settingItem, ratingBar, footerLayout, secondSettingItem, titleText, descriptionText, valueText, captionText);
    }
    // id still names the lookup that failed, since every step overwrites it before searching;
    // getResourceName turns it into the package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
