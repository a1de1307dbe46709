/*
 * Binds the search_list layout: a CoordinatorLayout root plus 45 descendants found by id, among
 * them eleven AppCompatImageButton, nine AppCompatButton, seven TextView and seven LinearLayout
 * views. inflate creates the tree detached, adds it to the parent only when asked and passes it to
 * bind. bind runs the 45 lookups in constructor order inside a labelled block. The first null
 * breaks out to code that names that id in a NullPointerException. A complete set casts the root
 * and calls the constructor, whose fields are never reassigned.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView;
import kr.co.belrolor.lib.widget.DropSelectview;
import kr.co.belrolor.lib.widget.LRImageButton;
import kr.co.belrolor.lib.widget.SearchViewRect;
import kr.co.belrolor.lib.widget.SwipeRefreshBase;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

/**
 * Binding for the search screen (the purchase lists). It holds 46 views as final fields, with the coordinator as root.
 */
public final class SearchListBinding implements ViewBinding {

    public final CoordinatorLayout coordinator;

    public final AppCompatButton button1;

    public final AppCompatImageButton iconButton1;

    public final AppCompatButton button2;

    public final AppCompatButton button3;

    public final DropSelectview sortSelector;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final AppCompatImageButton iconButton2;

    public final AppCompatImageButton iconButton3;

    public final AppCompatImageButton iconButton4;

    public final AppCompatImageButton iconButton5;

    public final AppCompatImageButton iconButton6;

    public final LinearLayoutCompat filterLayout;

    public final ConstraintLayout contentLayout;

    public final LinearLayout bottomLayout;

    public final LRImageButton actionButton1;

    public final LRImageButton actionButton2;

    public final AppCompatImageButton iconButton7;

    public final SwipeRefreshBase refreshLayout;

    public final AutoFitGridRecyclerView gridList;

    public final SearchViewRect searchView;

    public final TabLayout tabLayout;

    public final TextView label1;

    public final TextView label2;

    public final TextView label3;

    public final AppCompatTextView countText;

    public final AppCompatButton btnDownloading;

    public final AppCompatButton btnDownloadAll;

    public final AppCompatImageButton btnSearch;

    public final AppCompatButton btnSearchCancel;

    public final LinearLayout layoutSearch;

    public final TextView tvSearchLabel;

    public final LinearLayout layoutEmpty;

    public final TextView tvEmptyMessage;

    public final TextView tvEmptyDescription;

    public final AppCompatButton btnEmptyAction;

    public final TextView titleText;

    public final AppCompatImageButton storeButton;

    public final AppCompatImageButton navigateButton;

    public final LinearLayout purchaseTabHeader;

    public final LinearLayout headerLayout;

    public final LinearLayout headerMenuLayout;

    public final LinearLayout headerOptionLayout;

    public final AppCompatImageButton closeButton;

    public final AppCompatButton purchaseButton;

    public final AppCompatButton debugDownloadButton;

    /**
     * All 46 views arrive by position, and same-typed runs are common. iconButton2 to iconButton6
     * come five in a row and label1 to label3 three in a row. purchaseTabHeader, headerLayout,
     * headerMenuLayout and headerOptionLayout are four LinearLayout in a row. A shifted argument
     * therefore compiles and binds the wrong view. Each TextView slot also accepts the
     * AppCompatTextView countText, a subclass.
     */
    public SearchListBinding(final CoordinatorLayout coordinator, final AppCompatButton button1,
                             final AppCompatImageButton iconButton1, final AppCompatButton button2,
                             final AppCompatButton button3, final DropSelectview sortSelector,
                             final CollapsingToolbarLayout collapsingToolbar, final AppCompatImageButton iconButton2,
                             final AppCompatImageButton iconButton3, final AppCompatImageButton iconButton4,
                             final AppCompatImageButton iconButton5, final AppCompatImageButton iconButton6,
                             final LinearLayoutCompat filterLayout, final ConstraintLayout contentLayout,
                             final LinearLayout bottomLayout, final LRImageButton actionButton1,
                             final LRImageButton actionButton2, final AppCompatImageButton iconButton7,
                             final SwipeRefreshBase refreshLayout, final AutoFitGridRecyclerView gridList,
                             final SearchViewRect searchView, final TabLayout tabLayout, final TextView label1,
                             final TextView label2, final TextView label3, final AppCompatTextView countText,
                             final AppCompatButton btnDownloading,
                             final AppCompatButton btnDownloadAll,
                             final AppCompatImageButton btnSearch,
                             final AppCompatButton btnSearchCancel,
                             final LinearLayout layoutSearch,
                             final TextView tvSearchLabel,
                             final LinearLayout layoutEmpty,
                             final TextView tvEmptyMessage,
                             final TextView tvEmptyDescription,
                             final AppCompatButton btnEmptyAction,
                             final TextView titleText,
                             final AppCompatImageButton storeButton,
                             final AppCompatImageButton navigateButton,
                             final LinearLayout purchaseTabHeader,
                             final LinearLayout headerLayout,
                             final LinearLayout headerMenuLayout,
                             final LinearLayout headerOptionLayout,
                             final AppCompatImageButton closeButton,
                             final AppCompatButton purchaseButton,
                             final AppCompatButton debugDownloadButton) {
        // Each assignment copies the parameter of the same name in declaration order. Nothing is
        // checked for null, so a direct caller passing null gets a null field.
        this.coordinator = coordinator;
        this.button1 = button1;
        this.iconButton1 = iconButton1;
        this.button2 = button2;
        this.button3 = button3;
        this.sortSelector = sortSelector;
        this.collapsingToolbar = collapsingToolbar;
        this.iconButton2 = iconButton2;
        this.iconButton3 = iconButton3;
        this.iconButton4 = iconButton4;
        this.iconButton5 = iconButton5;
        this.iconButton6 = iconButton6;
        this.filterLayout = filterLayout;
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
        this.actionButton1 = actionButton1;
        this.actionButton2 = actionButton2;
        this.iconButton7 = iconButton7;
        this.refreshLayout = refreshLayout;
        this.gridList = gridList;
        this.searchView = searchView;
        this.tabLayout = tabLayout;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.countText = countText;
        this.btnDownloading = btnDownloading;
        this.btnDownloadAll = btnDownloadAll;
        this.btnSearch = btnSearch;
        this.btnSearchCancel = btnSearchCancel;
        this.layoutSearch = layoutSearch;
        this.tvSearchLabel = tvSearchLabel;
        this.layoutEmpty = layoutEmpty;
        this.tvEmptyMessage = tvEmptyMessage;
        this.tvEmptyDescription = tvEmptyDescription;
        this.btnEmptyAction = btnEmptyAction;
        this.titleText = titleText;
        this.storeButton = storeButton;
        this.navigateButton = navigateButton;
        this.purchaseTabHeader = purchaseTabHeader;
        this.headerLayout = headerLayout;
        this.headerMenuLayout = headerMenuLayout;
        this.headerOptionLayout = headerOptionLayout;
        this.closeButton = closeButton;
        this.purchaseButton = purchaseButton;
        this.debugDownloadButton = debugDownloadButton;
    }

    @Override
    public View getRoot() {
        // Returns the coordinator, which bind obtains by casting rootView. It is the layout's own
        // root, not the parent it may have been added to.
        return coordinator;
    }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout attributes produce no LayoutParams and the caller
    // must attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted, since inflate would
    // otherwise return the parent instead of the coordinator that bind must cast. The parent still
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.search_list, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView, so
    // attaching needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing id throws while the view is already in the parent.
    return bind(root);
  }

  /**
   * Accepts any existing tree. rootView must be a CoordinatorLayout containing all 45 ids below,
   * or this throws.
   */
  @NonNull
  public static SearchListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten just before each lookup, so a break leaves it holding the id that came
    // back null. The lookups after it never run, and only that one id is reported.
    missingId: {
      // ViewBindings.findChildViewById searches the descendants of rootView through its children,
      // never rootView itself. It returns null when rootView is not a ViewGroup, so such a root
      // always reports button1.
      id = R.id.button1;
      // The lookup is generic and this assignment casts the result. A view with the right id but a
      // class other than AppCompatButton throws ClassCastException instead of taking the
      // missing-id path.
      AppCompatButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      // icon_button1 is fetched between button1 and button2 because lookups follow the
      // constructor's parameter order. The order matters only for which absent id gets reported
      // first.
      id = R.id.icon_button1;
      AppCompatImageButton iconButton1 = ViewBindings.findChildViewById(rootView, id);
      if (iconButton1 == null) {
        break missingId;
      }

      id = R.id.button2;
      AppCompatButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      AppCompatButton button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.sort_selector;
      DropSelectview sortSelector = ViewBindings.findChildViewById(rootView, id);
      if (sortSelector == null) {
        break missingId;
      }

      // CollapsingToolbarLayout is the Material Components class, so the view under
      // collapsing_toolbar must be that class or a subclass.
      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // icon_button2 to icon_button6 are five lookups of one type in a row. A layout that swaps
      // two of these ids still binds, with each field then holding the other's button.
      id = R.id.icon_button2;
      AppCompatImageButton iconButton2 = ViewBindings.findChildViewById(rootView, id);
      if (iconButton2 == null) {
        break missingId;
      }

      id = R.id.icon_button3;
      AppCompatImageButton iconButton3 = ViewBindings.findChildViewById(rootView, id);
      if (iconButton3 == null) {
        break missingId;
      }

      id = R.id.icon_button4;
      AppCompatImageButton iconButton4 = ViewBindings.findChildViewById(rootView, id);
      if (iconButton4 == null) {
        break missingId;
      }

      id = R.id.icon_button5;
      AppCompatImageButton iconButton5 = ViewBindings.findChildViewById(rootView, id);
      if (iconButton5 == null) {
        break missingId;
      }

      id = R.id.icon_button6;
      AppCompatImageButton iconButton6 = ViewBindings.findChildViewById(rootView, id);
      if (iconButton6 == null) {
        break missingId;
      }

      // filter_layout must be a LinearLayoutCompat, while bottom_layout below is a plain
      // LinearLayout. LinearLayoutCompat does not extend LinearLayout, so neither can stand in for
      // the other, and a wrong class throws ClassCastException.
      id = R.id.filter_layout;
      LinearLayoutCompat filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // action_button1 and action_button2 are both LRImageButton, another same-typed pair that
      // only their ids in the layout keep apart.
      id = R.id.action_button1;
      LRImageButton actionButton1 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton1 == null) {
        break missingId;
      }

      id = R.id.action_button2;
      LRImageButton actionButton2 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton2 == null) {
        break missingId;
      }

      // icon_button7 shares its type with icon_button1 to icon_button6 but is checked after the
      // two action buttons, following the parameter order.
      id = R.id.icon_button7;
      AppCompatImageButton iconButton7 = ViewBindings.findChildViewById(rootView, id);
      if (iconButton7 == null) {
        break missingId;
      }

      // refresh_layout and grid_list are fetched as separate lookups, so each must carry its own
      // id.
      id = R.id.refresh_layout;
      SwipeRefreshBase refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.grid_list;
      AutoFitGridRecyclerView gridList = ViewBindings.findChildViewById(rootView, id);
      if (gridList == null) {
        break missingId;
      }

      // SearchViewRect is a library widget type, so the view under search_view must be that class
      // or extend it.
      id = R.id.search_view;
      SearchViewRect searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // TabLayout here is the Material Components class, so a different tab widget under
      // tab_layout fails the assignment with ClassCastException.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // label1 to label3 are plain TextView lookups, so any TextView subclass, AppCompatTextView
      // included, satisfies them.
      id = R.id.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      // count_text, by contrast, must be an AppCompatTextView; a plain TextView with this id
      // throws ClassCastException.
      id = R.id.count_text;
      AppCompatTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.btn_downloading;
      AppCompatButton btnDownloading = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloading == null) {
        break missingId;
      }

      id = R.id.btn_download_all;
      AppCompatButton btnDownloadAll = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadAll == null) {
        break missingId;
      }

      // btn_search is an AppCompatImageButton while btn_search_cancel below is an AppCompatButton,
      // so the two are not interchangeable in the layout.
      id = R.id.btn_search;
      AppCompatImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_search_cancel;
      AppCompatButton btnSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchCancel == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.tv_search_label;
      TextView tvSearchLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchLabel == null) {
        break missingId;
      }

      // layout_empty, tv_empty_message, tv_empty_description and btn_empty_action are four
      // consecutive checks. With only tv_empty_description absent, the 33 lookups before it
      // succeed and the message ends in :id/tv_empty_description.
      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.tv_empty_message;
      TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      id = R.id.tv_empty_description;
      TextView tvEmptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDescription == null) {
        break missingId;
      }

      id = R.id.btn_empty_action;
      AppCompatButton btnEmptyAction = ViewBindings.findChildViewById(rootView, id);
      if (btnEmptyAction == null) {
        break missingId;
      }

      // title_text is typed as plain TextView here, so an AppCompatTextView in the layout is
      // accepted too.
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.store_button;
      AppCompatImageButton storeButton = ViewBindings.findChildViewById(rootView, id);
      if (storeButton == null) {
        break missingId;
      }

      id = R.id.navigate_button;
      AppCompatImageButton navigateButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateButton == null) {
        break missingId;
      }

      // purchase_tab_header, header_layout, header_menu_layout and header_option_layout are four
      // LinearLayout lookups in a row, kept apart only by their ids.
      id = R.id.purchase_tab_header;
      LinearLayout purchaseTabHeader = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTabHeader == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.header_menu_layout;
      LinearLayout headerMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerMenuLayout == null) {
        break missingId;
      }

      id = R.id.header_option_layout;
      LinearLayout headerOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerOptionLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.purchase_button;
      AppCompatButton purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      // debug_download_button is the 45th and last lookup. With only it absent, the 44 before it
      // succeed and the message ends in :id/debug_download_button.
      id = R.id.debug_download_button;
      AppCompatButton debugDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (debugDownloadButton == null) {
        break missingId;
      }
      // Reached only when all 45 lookups succeeded. The root is cast to CoordinatorLayout last, so
      // a wrong root type throws ClassCastException only after every id was found. The arguments
      // must stay in the constructor's order.
      return new SearchListBinding((CoordinatorLayout) rootView, button1, iconButton1, button2, button3, sortSelector, collapsingToolbar, iconButton2, iconButton3, iconButton4, iconButton5, iconButton6, filterLayout, contentLayout, bottomLayout, actionButton1, actionButton2, iconButton7, refreshLayout, gridList, searchView, tabLayout, label1, label2, label3, countText, btnDownloading, btnDownloadAll, btnSearch, btnSearchCancel, layoutSearch, tvSearchLabel, layoutEmpty, tvEmptyMessage, tvEmptyDescription, btnEmptyAction, titleText, storeButton, navigateButton, purchaseTabHeader, headerLayout, headerMenuLayout, headerOptionLayout, closeButton, purchaseButton, debugDownloadButton);
    }
    // The local String may reuse the label's name because Java keeps statement labels and variable
    // names apart. getResourceName turns the numeric id into package:type/entry text.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers of bind and of both inflate methods need no throws
    // clause and never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
