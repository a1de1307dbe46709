/*
 * Binds a tab bar layout with a LinearLayoutCompat root and six required children, identified by
 * literal resource ids. The two-argument inflate inflates detached and then checks each child in
 * nested ifs. It returns a binding only when all six exist, and otherwise throws a
 * NullPointerException naming the first id that failed. The three-argument inflate builds the
 * binding first and only then optionally attaches its root to the parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabBarBinding implements ViewBinding {

    public final LinearLayoutCompat tabContainer;

    public final AppCompatImageView icon;

    public final AppCompatImageButton closeButton;

    public final RadioGroup filterGroup;

    public final HorizontalScrollView scrollView;

    public final TextView label;

    /** 레이아웃의 최상위 요소 */
    public final LinearLayoutCompat root;

    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * The root comes first here, although its field is declared last; getRoot returns it.
     */
    public TabBarBinding(LinearLayoutCompat root, LinearLayoutCompat tabContainer, AppCompatImageView icon, AppCompatImageButton closeButton, RadioGroup filterGroup, HorizontalScrollView scrollView, TextView label) {
        this.root = root;
        this.tabContainer = tabContainer;
        this.icon = icon;
        this.closeButton = closeButton;
        this.filterGroup = filterGroup;
        this.scrollView = scrollView;
        this.label = label;
    }

    /**
     * The binding is complete before any attaching, so a missing view throws without the parent
     * being touched. If attachToParent is true, parent must be non-null.
     */
    public static TabBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        TabBarBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }

    public static TabBarBinding inflate(LayoutInflater inflater, ViewGroup root) {

        // Inflated with attachToRoot false, so root, the parent here, only supplies layout params.
        View view = inflater.inflate(2131558543, root, false);

        // Each literal id appears twice, once in this variable and once in the lookup. Both must
        // change together, or the error message would name a different id than the one searched.
        int id = 2131362281;
        LinearLayoutCompat tabContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(view, 2131362281);
        if (tabContainer != null) {

            id = 2131362586;
            AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362586);

            if (icon != null) {

                id = 2131362595;
                AppCompatImageButton closeButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, 2131362595);
                if (closeButton != null) {

                    id = 2131363180;
                    RadioGroup filterGroup = (RadioGroup) ViewBindings.findChildViewById(view, 2131363180);
                    if (filterGroup != null) {

                        id = 2131363287;
                        HorizontalScrollView scrollView = (HorizontalScrollView) ViewBindings.findChildViewById(view, 2131363287);
                        if (scrollView != null) {

                            id = 2131363688;
                            TextView label = (TextView) ViewBindings.findChildViewById(view, 2131363688);
                            if (label != null) {

                                // The cast requires the inflated root to be a LinearLayoutCompat;
                                // otherwise it throws ClassCastException.
                                return new TabBarBinding((LinearLayoutCompat) view, tabContainer, icon, closeButton, filterGroup, scrollView, label);
                            }
                        }
                    }
                }
            }
        }

        // Reached when any nested check fails. id holds the last id tried, and that is the missing
        // one.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
