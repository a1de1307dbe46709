/*
 * Binds the views of the read_on_loading layout, rooted at a ConstraintLayout, to typed final
 * fields. inflate creates the layout and passes its root to bind. bind finds each required child
 * by ID, wraps the book_panel and dual_panel includes in ReadonTtsPanelBinding and
 * DualPanelBinding, and passes everything to the constructor. The first absent view aborts binding
 * with a NullPointerException naming its ID, so a partly built binding is never returned.
 */
package binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.epubreader.readonbook.bookrender.ReadOnSizeChangedView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class ReadOnLoadingBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LinearLayoutCompat topLayout;

    @NonNull
    public final LinearLayoutCompat bottomLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Child binding for the included book_panel, built by ReadonTtsPanelBinding.bind during this
     * class's bind.
     */
    @NonNull
    public final ReadonTtsPanelBinding bookPanel;


    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView messageView;

    @NonNull
    public final ReadOnSizeChangedView sizeChangedView;

    /**
     * Child binding for the included dual_panel; DualPanelBinding.bind requires that include's
     * root to be a RelativeLayout containing a second_panel RelativeLayout.
     */
    @NonNull
    public final DualPanelBinding dualPanel;

    @NonNull
    public final AppCompatImageView iconView1;

    @NonNull
    public final AppCompatImageView iconView2;

    /**
     * Declared before the two menus but passed last to the constructor; see the note on the
     * constructor.
     */
    @NonNull
    public final ProgressBar bookrenderEpubloadProgress;

    @NonNull
    public final LinearLayoutCompat verticalMenu;

    @NonNull
    public final LinearLayoutCompat horizontalMenu;

    /**
     * Parameter order differs from field order: verticalMenu and horizontalMenu come before
     * bookrenderEpubloadProgress. The bind call follows this parameter order, so any change here
     * must be mirrored there; the two menus share the LinearLayoutCompat type and could be swapped
     * without a compile error.
     */
    public ReadOnLoadingBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull LinearLayoutCompat topLayout,
                                 @NonNull LinearLayoutCompat bottomLayout,
                                 @NonNull ProgressBar progressBar,
                                 @NonNull ConstraintLayout contentLayout,
                                 @NonNull ReadonTtsPanelBinding bookPanel,
                                 @NonNull TextView titleView,
                                 @NonNull TextView subtitleView,
                                 @NonNull TextView messageView,
                                 @NonNull ReadOnSizeChangedView sizeChangedView,
                                 @NonNull DualPanelBinding dualPanel,
                                 @NonNull AppCompatImageView iconView1,
                                 @NonNull AppCompatImageView iconView2,
                                 @NonNull LinearLayoutCompat verticalMenu,
                                 @NonNull LinearLayoutCompat horizontalMenu,
                                 @NonNull ProgressBar bookrenderEpubloadProgress) {
        this.root = rootView;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.bookPanel = bookPanel;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.messageView = messageView;
        this.sizeChangedView = sizeChangedView;
        this.dualPanel = dualPanel;
        this.iconView1 = iconView1;
        this.iconView2 = iconView2;
        this.bookrenderEpubloadProgress = bookrenderEpubloadProgress;
        this.verticalMenu = verticalMenu;
        this.horizontalMenu = horizontalMenu;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

  @NonNull
  public static ReadOnLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadOnLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is always false so the returned view is the layout root that bind needs; the
    // addView below attaches it instead and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.read_on_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadOnLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order and id is updated before each one, so a break leaves id at the
    // first missing view. Example: with title_view and icon_view2 both absent, title_view is met
    // first and named.
    missingId: {
      id = R.id.top_layout;
      LinearLayoutCompat topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayoutCompat bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.book_panel;
      View bookPanel = ViewBindings.findChildViewById(rootView, id);
      if (bookPanel == null) {
        break missingId;
      }
      // Binding the include here means a view missing inside book_panel throws from
      // ReadonTtsPanelBinding.bind, naming that inner ID, before the later IDs of this layout are
      // checked.
      ReadonTtsPanelBinding binding_bookPanel = ReadonTtsPanelBinding.bind(bookPanel);

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.size_changed_view;
      ReadOnSizeChangedView sizeChangedView = ViewBindings.findChildViewById(rootView, id);
      if (sizeChangedView == null) {
        break missingId;
      }

      id = R.id.dual_panel;
      View dualPanel = ViewBindings.findChildViewById(rootView, id);
      if (dualPanel == null) {
        break missingId;
      }
      // DualPanelBinding.bind casts the dual_panel view to RelativeLayout, so that include's root
      // must be one.
      DualPanelBinding binding_dualPanel = DualPanelBinding.bind(dualPanel);

      id = R.id.icon_view1;
      AppCompatImageView iconView1 = ViewBindings.findChildViewById(rootView, id);
      if (iconView1 == null) {
        break missingId;
      }

      id = R.id.icon_view2;
      AppCompatImageView iconView2 = ViewBindings.findChildViewById(rootView, id);
      if (iconView2 == null) {
        break missingId;
      }

      id = R.id.bookrender_epubload_progress;
      ProgressBar bookrenderEpubloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (bookrenderEpubloadProgress == null) {
        break missingId;
      }

      id = R.id.vertical_menu;
      LinearLayoutCompat verticalMenu = ViewBindings.findChildViewById(rootView, id);
      if (verticalMenu == null) {
        break missingId;
      }

      id = R.id.horizontal_menu;
      LinearLayoutCompat horizontalMenu = ViewBindings.findChildViewById(rootView, id);
      if (horizontalMenu == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout or the cast throws ClassCastException; arguments
      // follow constructor order, not field order.
      return new ReadOnLoadingBinding((ConstraintLayout) rootView, topLayout, bottomLayout, progressBar, contentLayout, binding_bookPanel, titleView, subtitleView, messageView, sizeChangedView, binding_dualPanel, iconView1, iconView2, verticalMenu, horizontalMenu, bookrenderEpubloadProgress);
    }
    // getResourceName expands the numeric ID into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
