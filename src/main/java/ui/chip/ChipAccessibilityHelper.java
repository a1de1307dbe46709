/*
 * Exposes a Chip to accessibility services as up to two virtual views: id 0 for the chip itself
 * and id 1 for its close icon. getVisibleVirtualViews decides whether id 1 exists, and
 * onPopulateNodeForVirtualView describes each id. Focus changes on id 1 are stored on the chip and
 * pushed into the close icon state of its ViewHolderGrid.
 */
package ui.chip;

import accessibility.NodeAction;
import accessibility.NodeInfoCompat;

import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.google.android.material.R;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import touch.VirtualViewHelper;

public final class ChipAccessibilityHelper extends VirtualViewHelper {
    public final Chip chipView;

    public ChipAccessibilityHelper(Chip chip, Chip hostChip) {
        super(hostChip);
        this.chipView = chip;
    }

    @Override
    public final void getVisibleVirtualViews(ArrayList virtualViewIds) {
        // Id 0 is always listed. Id 1 is added only when chip.c() is true, the chip's
        // ViewHolderGrid exists with closeIconVisible set, and chip.C0 is non-null.
        virtualViewIds.add(0);
        Chip chip = this.chipView;
        int chipConstant = Chip.R0;
        if (!chip.c()) {
            return;
        }
        ViewHolderGrid chipDrawable = chip.z0;
        if (chipDrawable == null || !chipDrawable.closeIconVisible) {
            return;
        }
        if (chip.C0 != null) {
            virtualViewIds.add(1);
        }
    }

    @Override
    public final void onPopulateNodeForVirtualView(int virtualViewId, NodeInfoCompat nodeInfoCompat) {
        CharSequence label;
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfoCompat.info;
        if (virtualViewId == 1) {
            Chip chip = this.chipView;
            CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
            if (closeIconContentDescription != null) {
                nodeInfoCompat.setContentDescription(closeIconContentDescription);
            } else {
                CharSequence text = chip.getText();
                Context context = chip.getContext();
                int descriptionRes = R.string.mtrl_chip_close_icon_content_description;
                // A null or empty chip text becomes an empty label, and the trim below removes any
                // whitespace the format string leaves around it.
                if (TextUtils.isEmpty(text)) {
                    label = "";
                } else {
                    label = text;
                }
                nodeInfoCompat.setContentDescription(context.getString(descriptionRes, label).trim());
            }
            accessibilityNodeInfo.setBoundsInParent(Chip.a(chip));
            nodeInfoCompat.addAction(NodeAction.CLICK);
            accessibilityNodeInfo.setEnabled(chip.isEnabled());
            // Reporting Button as the class name lets accessibility services announce the close
            // icon as a button.
            nodeInfoCompat.setClassName(Button.class.getName());
            return;
        }
        // Any id other than 1, including 0, gets an empty description and Chip.S0 as its bounds.
        nodeInfoCompat.setContentDescription("");
        accessibilityNodeInfo.setBoundsInParent(Chip.S0);
    }

    @Override
    public final void onVirtualViewFocusChanged(int virtualViewId, boolean hasFocus) {
        Chip chip = this.chipView;
        if (virtualViewId == 1) {
            chip.H0 = hasFocus;
        }
        ViewHolderGrid chipDrawable = chip.z0;
        boolean closeIconFocused = chip.H0;
        // The ViewHolderGrid is read here without a null check, so it must exist. When a close
        // icon is present, a focused state applies the pressed and enabled states, and an
        // unfocused one applies DEFAULT_STATE. The chip redraws only when applyCloseIconState
        // returns true.
        if (chipDrawable.closeIcon != null ? chipDrawable.applyCloseIconState(closeIconFocused ? new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled} : ViewHolderGrid.DEFAULT_STATE) : false) {
            chip.refreshDrawableState();
        }
    }
}
