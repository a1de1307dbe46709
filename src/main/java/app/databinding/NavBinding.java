/*
 * Binds the activity_main layout: a ConstraintLayout root with a divider, a bottom navigation
 * view, a bottom LinearLayoutCompat and two included layouts wrapped in their own binding objects.
 * inflate creates the tree detached, adds it to the parent only if asked, and calls bind. bind
 * checks five ids in order and throws a NullPointerException naming the first absent one.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBinding;
import app.ui.binding.TempUpDownBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class NavBinding implements ViewBinding {

    public final ConstraintLayout container;

    public final View divider;

    public final BottomNavigationView bottomNavigation;

    /**
     * content and searchBar hold nested binding objects built by their own bind methods, not the
     * views found under those ids.
     */
    public final TempUpDownBinding content;

    public final ProgressLayoutBinding searchBar;

    public final LinearLayoutCompat bottomLayout;

    public NavBinding(final ConstraintLayout container, final View divider,
                      final BottomNavigationView bottomNavigation, final TempUpDownBinding content,
                      final ProgressLayoutBinding searchBar,
                      final LinearLayoutCompat bottomLayout) {
        this.container = container;
        this.divider = divider;
        this.bottomNavigation = bottomNavigation;
        this.content = content;
        this.searchBar = searchBar;
        this.bottomLayout = bottomLayout;
    }

    @Override
    public View getRoot() {
        return container;
    }

  @NonNull
  public static NavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the ConstraintLayout root, not the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.divider;
      // divider is typed as plain View, so any view class with this id satisfies the lookup.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The included view is passed to TempUpDownBinding.bind only after the null check. Anything
      // that call throws propagates out of this method instead of going through the missing-id
      // path.
      TempUpDownBinding binding_content = TempUpDownBinding.bind(content);

      id = R.id.search_bar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      // The search_bar include gets the same two-step handling: it is wrapped by
      // ProgressLayoutBinding.bind before bottom_layout is checked.
      ProgressLayoutBinding binding_searchBar = ProgressLayoutBinding.bind(searchBar);

      id = R.id.bottom_layout;
      LinearLayoutCompat bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new NavBinding((ConstraintLayout) rootView, divider, bottomNavigation, binding_content, binding_searchBar, bottomLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
