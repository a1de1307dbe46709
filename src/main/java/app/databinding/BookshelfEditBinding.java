/*
 * Binds the bookshelf edit layout: a FrameLayout root holding an action button, a DialogHead, a
 * TabLayout and a ViewPager2. Either inflate overload inflates the layout and hands its root to
 * bind. bind finds each child in turn and builds the binding, or throws a NullPointerException
 * that names the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.DialogHead;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class BookshelfEditBinding implements ViewBinding {
  public final @NonNull AppCompatButton actionButton;

  public final @NonNull DialogHead dialogHead;

  public final @NonNull FrameLayout rootView;

  public final @NonNull TabLayout tabLayout;

  public final @NonNull ViewPager2 pager;

  public BookshelfEditBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton actionButton,
      @NonNull DialogHead dialogHead, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.dialogHead = dialogHead;
    this.tabLayout = tabLayout;
    this.pager = pager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static BookshelfEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookshelfEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root even when parent is given,
    // which is what bind expects; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.bookshelf_edit, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookshelfEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.action_button;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.dialog_head;
      DialogHead dialogHead = ViewBindings.findChildViewById(rootView, id);
      if (dialogHead == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }
      // The root is cast to FrameLayout only after all four children are found, so a root of
      // another type fails here with ClassCastException.
      return new BookshelfEditBinding((FrameLayout) rootView, actionButton, dialogHead, tabLayout, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
