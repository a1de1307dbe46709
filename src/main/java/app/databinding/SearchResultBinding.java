/*
 * Binds a search screen: a FrameLayout root with confirm, cancel and search buttons, a DialogHead,
 * a search box, a result grid, count and empty texts, and several inner layouts. The static
 * inflate method inflates the layout without attaching it and looks up each required child by
 * numeric id in a fixed order, casting each to its type. The first null ends the block and throws
 * a NullPointerException naming that id. The found views go to the constructor, and getRoot
 * returns the root for the caller to place.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView;
import kr.co.belrolor.lib.widget.DialogHead;
import kr.co.belrolor.lib.widget.LRImageButton;
import kr.co.belrolor.lib.widget.SearchViewRect;
import androidx.viewbinding.ViewBindings;

public final class SearchResultBinding implements ViewBinding {
  public final @NonNull AppCompatButton cancelButton;

  public final @NonNull AppCompatButton confirmButton;

  public final @NonNull FrameLayout rootView;

  public final @NonNull DialogHead dialogHead;

  public final @NonNull AppCompatButton searchButton;

  public final @NonNull AppCompatImageView logoView;

  public final @NonNull ConstraintLayout topLayout;

  public final @NonNull AppCompatImageButton clearButton;

  public final @NonNull ConstraintLayout bottomLayout;

  public final @NonNull LinearLayoutCompat filterLayout;

  public final @NonNull LinearLayout resultLayout;

  public final @NonNull LRImageButton backButton;

  public final @NonNull AutoFitGridRecyclerView resultGrid;

  public final @NonNull SearchViewRect searchView;

  public final @NonNull TextView emptyText;

  public final @NonNull TextView countText;

  /**
   * Parameters come in the order inflate passes them, with clearButton last although its field is
   * declared among the others. Same-typed groups (three AppCompatButton, two ConstraintLayout, two
   * TextView) mean swapped arguments compile and bind fields to the wrong views.
   */
  public SearchResultBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton cancelButton,
      @NonNull AppCompatButton confirmButton, @NonNull DialogHead dialogHead,
      @NonNull AppCompatButton searchButton, @NonNull AppCompatImageView logoView,
      @NonNull ConstraintLayout topLayout, @NonNull ConstraintLayout bottomLayout,
      @NonNull LinearLayoutCompat filterLayout, @NonNull LinearLayout resultLayout,
      @NonNull LRImageButton backButton, @NonNull AutoFitGridRecyclerView resultGrid,
      @NonNull SearchViewRect searchView, @NonNull TextView emptyText,
      @NonNull TextView countText, @NonNull AppCompatImageButton clearButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.dialogHead = dialogHead;
    this.searchButton = searchButton;
    this.logoView = logoView;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.filterLayout = filterLayout;
    this.resultLayout = resultLayout;
    this.backButton = backButton;
    this.resultGrid = resultGrid;
    this.searchView = searchView;
    this.emptyText = emptyText;
    this.countText = countText;
    this.clearButton = clearButton;
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot false returns the inflated root itself, so the lookups and casts below act on
    // this layout and not on parent; a null parent is allowed.
    View rootView = inflater.inflate(2131558526, parent, false);
    // Each required child is looked up in turn; a missing one is reported by its resource name.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the view that was
    // missing.
    missingId: {
      id = 2131362236;
      // The explicit cast throws ClassCastException when a view of another type carries this id,
      // which bypasses the missing-view message.
      AppCompatButton cancelButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131362235;
      AppCompatButton confirmButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131362387;
      DialogHead dialogHead = (DialogHead) ViewBindings.findChildViewById(rootView, id);
      if (dialogHead == null) {
        break missingId;
      }

      id = 2131362589;
      AppCompatButton searchButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = 2131362614;
      AppCompatImageView logoView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = 2131362820;
      ConstraintLayout topLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = 2131362821;
      ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131362838;
      LinearLayoutCompat filterLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = 2131362839;
      LinearLayout resultLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = 2131363164;
      LRImageButton backButton = (LRImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = 2131363255;
      // The cast requires the view under this id to be an AutoFitGridRecyclerView or a subclass of
      // it.
      AutoFitGridRecyclerView resultGrid = (AutoFitGridRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (resultGrid == null) {
        break missingId;
      }

      id = 2131363291;
      SearchViewRect searchView = (SearchViewRect) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = 2131363538;
      TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = 2131363557;
      TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // These four text views are required like the others: a layout lacking any of them makes
      // inflate throw with that id's name.
      id = 2131363680;
      TextView defaultTitle1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (defaultTitle1 == null) {
        break missingId;
      }

      id = 2131363681;
      TextView defaultTitle2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (defaultTitle2 == null) {
        break missingId;
      }

      id = 2131363683;
      TextView defaultTitle3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (defaultTitle3 == null) {
        break missingId;
      }

      id = 2131363684;
      TextView defaultTitle4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (defaultTitle4 == null) {
        break missingId;
      }

      id = 2131363746;
      AppCompatImageButton clearButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      // The FrameLayout cast of the root runs only after every lookup has passed; a root of
      // another type throws ClassCastException here.
      return new SearchResultBinding((FrameLayout) rootView, cancelButton, confirmButton,
          dialogHead, searchButton, logoView, topLayout, bottomLayout, filterLayout, resultLayout,
          backButton, resultGrid, searchView, emptyText, countText, clearButton);
    }
    // getResourceName gives the package:type/entry name of the failed id, and itself throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the FrameLayout given to the constructor, which inflate sets to the inflated root.
    return rootView;
  }
}
