/*
 * Exposes a FrameLayout as the root of a ViewBinding. It has no inflate or bind, so a caller that
 * already holds the frame and the related RecyclerView, layout and text views constructs it
 * directly, and getRoot returns the frame stored in the root field.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerFrameBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    public RecyclerFrameBinding(@NonNull FrameLayout rootView,
                                 @NonNull ConstraintLayout recyclerLayout,
                                 @NonNull RecyclerView recyclerView,
                                 @NonNull TextView titleView,
                                 @NonNull TextView subtitleView,
                                 @NonNull TextView messageView) {
        this.root = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

}
