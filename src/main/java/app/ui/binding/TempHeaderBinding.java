/*
 * Binds an already-inflated header view to a back button, an edit button and a title text found by
 * ID beneath it. bind checks the three IDs in order and leaves the labelled block on the first
 * null, then throws a NullPointerException naming that ID. When all three are found, it casts the
 * root to ConstraintLayout and builds the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.ebook.ui2.AppResourceIds;
import androidx.viewbinding.ViewBindings;

public final class TempHeaderBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final Button backButton;
    public final Button editButton;
    public final TextView titleText;

    public TempHeaderBinding(ConstraintLayout root, Button backButton, Button editButton, TextView titleText) {
        this.root = root;
        this.backButton = backButton;
        this.editButton = editButton;
        this.titleText = titleText;
    }

    public static TempHeaderBinding bind(View view) {
        // Tracks the ID being searched, so a break leaves the missing one in i. For example, if
        // only the edit button is absent, i holds the edit ID and the back button already found is
        // discarded.
        int i;
        missingId: {
            i = AppResourceIds.id.alTempHeader_button_back;
            Button backButton = (Button) ViewBindings.findChildViewById(view, i);
            if (backButton == null) {
                break missingId;
            }
            i = AppResourceIds.id.alTempHeader_button_edit;
            Button editButton = (Button) ViewBindings.findChildViewById(view, i);
            if (editButton == null) {
                break missingId;
            }
            i = AppResourceIds.id.alTempHeader_text_title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, i);
            if (titleText == null) {
                break missingId;
            }
            return new TempHeaderBinding((ConstraintLayout) view, backButton, editButton, titleText);
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public View getRoot() {
        return root;
    }

}
