package binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

/**
 * Row layout combining a PlayerControlsBinding and a SeekBarBinding with a divider, a button and a
 * label. The two nested bindings expose their own views.
 */
public final class ButtonRowBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final PlayerControlsBinding playerControls;

    @NonNull
    public final View dividerView;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final AppCompatTextView labelView;

    @NonNull
    public final SeekBarBinding seekBarPanel;

    /**
     * rootView becomes root. The nested bindings must already be built from views inside this row.
     */
    public ButtonRowBinding(@NonNull RelativeLayout rootView,
                             @NonNull PlayerControlsBinding playerControls,
                             @NonNull View dividerView,
                             @NonNull AppCompatButton actionButton,
                             @NonNull AppCompatTextView labelView,
                             @NonNull SeekBarBinding seekBarPanel) {
        this.root = rootView;
        this.playerControls = playerControls;
        this.dividerView = dividerView;
        this.actionButton = actionButton;
        this.labelView = labelView;
        this.seekBarPanel = seekBarPanel;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

}
