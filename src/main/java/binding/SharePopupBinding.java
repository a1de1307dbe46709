/*
 * Inflates the share type popup layout and binds its three button layouts to typed final fields.
 * inflate checks four required views through nested ifs and builds the binding only if all exist;
 * otherwise the single throw names the ID last tried, which is the one that was missing.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.epubreader.R;

public final class SharePopupBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LinearLayoutCompat bookpleButton;

    @NonNull
    public final LinearLayoutCompat imageButton;

    @NonNull
    public final LinearLayoutCompat textButton;

    public SharePopupBinding(@NonNull ConstraintLayout rootView,
                              @NonNull LinearLayoutCompat bookpleButton,
                              @NonNull LinearLayoutCompat imageButton,
                              @NonNull LinearLayoutCompat textButton) {
        this.root = rootView;
        this.bookpleButton = bookpleButton;
        this.imageButton = imageButton;
        this.textButton = textButton;
    }

    @NonNull
    public static SharePopupBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root is detached and its XML layout parameters are not
        // turned into LayoutParams.
        View root = inflater.inflate(R.layout.item_popup_share_type, null, false);
        int viewId = R.id.popup_btn_share_to_bookple;
        LinearLayoutCompat bookpleButton = ViewBindings.findChildViewById(root, viewId);
        if (bookpleButton != null) {
            viewId = R.id.popup_btn_share_to_image;
            LinearLayoutCompat imageButton = ViewBindings.findChildViewById(root, viewId);
            if (imageButton != null) {
                viewId = R.id.popup_btn_share_to_text;
                LinearLayoutCompat textButton = ViewBindings.findChildViewById(root, viewId);
                if (textButton != null) {
                    // share_type_upper_tv must exist or inflate throws, though this view is not
                    // kept in a field.
                    viewId = R.id.share_type_upper_tv;
                    TextView upperView = ViewBindings.findChildViewById(root, viewId);
                    if (upperView != null) {
                        // The inflated root must be a ConstraintLayout or the cast throws
                        // ClassCastException.
                        return new SharePopupBinding((ConstraintLayout) root, bookpleButton, imageButton,
                                textButton);
                    }
                }
            }
        }
        // viewId holds the first ID whose lookup returned null; example: with the image button
        // absent, the message names popup_btn_share_to_image.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
