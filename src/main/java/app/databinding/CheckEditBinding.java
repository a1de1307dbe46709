/*
 * Inflates a layout given by a literal resource id, with no parent, and binds its check box and
 * edit text into a holder whose root is the layout's top LinearLayout. The check box is looked up
 * first and the edit text second. A missing child stops the lookups and throws, naming that
 * child's id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class CheckEditBinding implements ViewBinding {
    public final LinearLayout root;

    public final AppCompatCheckBox checkBox;

    public final AppCompatEditText editText;

    public CheckEditBinding(LinearLayout _root, AppCompatCheckBox checkBox,
            AppCompatEditText editText) {
        this.root = _root;
        this.checkBox = checkBox;
        this.editText = editText;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static CheckEditBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the inflated root itself, detached from
        // any hierarchy and without parent layout parameters.
        View rootView = inflater.inflate(2131558500, null, false);
        int id;
        missingId: {
            // id is set before each lookup so that the exception after the block names the view
            // that returned null.
            id = 2131362292;
            AppCompatCheckBox checkBox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }
            id = 2131362424;
            AppCompatEditText editText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a LinearLayout.
            return new CheckEditBinding((LinearLayout) rootView, checkBox, editText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
