/*
 * Binds an existing share item view, rooted at a ConstraintLayout, to its three required image
 * views. bind checks them through nested ifs and returns a binding only when all are present;
 * otherwise it falls through to a single throw naming the ID last tried.
 */
package binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.epubreader.R;

/**
 * sub item for sharing
 */
public final class ShareItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView selectedIcon;

    @NonNull
    public final ImageView thumbnailIcon;
    @NonNull
    public final AppCompatImageView userIcon;

    public ShareItemBinding(@NonNull ConstraintLayout rootView,
                             @NonNull AppCompatImageView selectedIcon,
                             @NonNull ImageView thumbnailIcon,
                             @NonNull AppCompatImageView userIcon) {
        this.root = rootView;
        this.selectedIcon = selectedIcon;
        this.thumbnailIcon = thumbnailIcon;
        this.userIcon = userIcon;
    }

    @NonNull
    public static ShareItemBinding bind(@NonNull View itemView) {
        // IDs here come from the epubreader R class rather than the ebook R used by several other
        // bindings.
        int id = R.id.share_item_iv_selected;
        AppCompatImageView selectedIcon = ViewBindings.findChildViewById(itemView, id);
        if (selectedIcon != null) {
            // id is overwritten only after the previous view was found, so at the throw it holds
            // the missing one; example: with the thumbnail absent, the message names
            // share_item_iv_thumbnail.
            id = R.id.share_item_iv_thumbnail;
            ImageView thumbnailIcon = ViewBindings.findChildViewById(itemView, id);
            if (thumbnailIcon != null) {
                id = R.id.share_item_iv_user;
                AppCompatImageView userIcon = ViewBindings.findChildViewById(itemView, id);
                if (userIcon != null) {
                    // The item root must be a ConstraintLayout or the cast throws
                    // ClassCastException.
                    return new ShareItemBinding((ConstraintLayout) itemView, selectedIcon, thumbnailIcon,
                            userIcon);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
