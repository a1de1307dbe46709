/*
 * Inflates a header layout, attaches it to a given LinearLayout and exposes two image buttons and
 * a title text from it. inflate adds the new view to the container before it looks up three IDs in
 * order. The first lookup that returns null breaks out of the labelled block and throws a
 * NullPointerException carrying that ID's resource name, so a returned binding never holds a null
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.ebook.ui2.AppResourceIds;
import androidx.viewbinding.ViewBindings;

public final class HeadWidgetBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final AppCompatImageButton closeButton;
    public final AppCompatImageButton leftCloseButton;
    public final TextView titleText;

    public HeadWidgetBinding(ConstraintLayout root, AppCompatImageButton closeButton, AppCompatImageButton leftCloseButton, TextView titleText) {
        this.root = root;
        this.closeButton = closeButton;
        this.leftCloseButton = leftCloseButton;
        this.titleText = titleText;
    }

    public static HeadWidgetBinding inflate(LayoutInflater inflater, LinearLayout container) {
        // attachToRoot is false, so inflate returns the layout's own root view rather than the
        // container; the explicit addView below does the attaching.
        View view = inflater.inflate(AppResourceIds.layout.widget_head, container, false);
        container.addView(view);
        // Holds the ID being searched, so after a break it is the ID that was missing.
        int i;
        missingId: {
            i = AppResourceIds.id.ibt_topClose;
            AppCompatImageButton closeButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, i);
            if (closeButton == null) {
                break missingId;
            }
            i = AppResourceIds.id.ibt_topClose_left;
            AppCompatImageButton leftCloseButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, i);
            if (leftCloseButton == null) {
                break missingId;
            }
            i = AppResourceIds.id.title_head;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, i);
            if (titleText == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new HeadWidgetBinding((ConstraintLayout) view, closeButton, leftCloseButton, titleText);
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public View getRoot() {
        return root;
    }

}
