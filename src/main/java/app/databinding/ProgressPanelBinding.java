/*
 * Inflates a panel layout given by a literal resource id and binds its children, including a
 * nested progress card that CircleProgressItemBinding.bind resolves in turn. The lookups run in a
 * fixed order, and the first one that returns null ends the block and raises an exception naming
 * that id. An exception thrown by the nested bind propagates unchanged. The resulting holder's
 * root is the layout's ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class ProgressPanelBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final Button button;

    public final AppCompatImageButton imageButton;

    public final ImageView imageView;

    public final LinearLayoutCompat linearLayout;

    public final View viewTop;

    public final View viewBottom;

    public final RelativeLayout layout;

    /**
     * A nested holder rather than a view; its own getRoot returns the card found by id inside this
     * panel.
     */
    public final CircleProgressItemBinding progressPanel;

    public final FrameLayout frameLayout;

    public final AppCompatTextView textView;

    public ProgressPanelBinding(ConstraintLayout root, Button button,
            AppCompatImageButton imageButton, ImageView imageView,
            LinearLayoutCompat linearLayout, View viewTop,
            View viewBottom, RelativeLayout layout,
            CircleProgressItemBinding progressPanel, FrameLayout frameLayout,
            AppCompatTextView textView) {
        this.root = root;
        this.button = button;
        this.imageButton = imageButton;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.viewTop = viewTop;
        this.viewBottom = viewBottom;
        this.layout = layout;
        this.progressPanel = progressPanel;
        this.frameLayout = frameLayout;
        this.textView = textView;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * parent only supplies layout parameters for the inflated root and is never attached to, so it
     * may be null.
     */
    public static ProgressPanelBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, inflate returns the layout's own root, which is later cast to
        // ConstraintLayout.
        View rootView = inflater.inflate(2131558607, parent, false);
        int id;
        missingId: {
            // id is updated before every lookup so that the message after the block names the
            // first absent view.
            id = 2131362210;
            Button button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = 2131362542;
            LinearLayout btnInside = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnInside == null) {
                break missingId;
            }
            id = 2131362591;
            AppCompatImageButton imageButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }
            id = 2131362624;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            id = 2131362807;
            LinearLayoutCompat linearLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }
            id = 2131362808;
            View view1 = ViewBindings.findChildViewById(rootView, id);
            if (view1 == null) {
                break missingId;
            }
            id = 2131362809;
            View view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }
            id = 2131362812;
            // Found as a RelativeLayout and stored in the layout field.
            RelativeLayout progressBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = 2131362813;
            // Found as a plain View because it serves only as the root handed to
            // CircleProgressItemBinding.bind, which requires it to be a CardView.
            View progressPanel = ViewBindings.findChildViewById(rootView, id);
            if (progressPanel == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so a missing child inside the card throws from
            // the nested bind with that child's id, even if later ids here are also missing.
            CircleProgressItemBinding progressPanelBinding = CircleProgressItemBinding.bind(progressPanel);
            id = 2131362814;
            LinearLayout top = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }
            id = 2131362816;
            FrameLayout total = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (total == null) {
                break missingId;
            }
            // This cast comes before the last lookup, so a root of another type throws
            // ClassCastException before tvBody is looked up.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = 2131363702;
            AppCompatTextView tvBody = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBody == null) {
                break missingId;
            }

            // Arguments follow the constructor's order: view1 and view2 become viewTop and
            // viewBottom, progressBar becomes layout, total becomes frameLayout and tvBody becomes
            // textView.
            return new ProgressPanelBinding(rootLayout, button, imageButton,
                    imageView, linearLayout, view1, view2, progressBar, progressPanelBinding,
                    total, tvBody);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
