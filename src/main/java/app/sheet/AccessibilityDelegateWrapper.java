/*
 * Accessibility delegate whose behaviour depends on kind, with owner cast to a different type in
 * each branch. Kind 0 offers the action id 1048576 and marks the node dismissable only while the
 * owning DismissibleSheet is dismissible; performing that action cancels the sheet. Kind 1 reports
 * a button's position among the visible buttons of its toggle group. Kinds 2 and 3 copy checkable
 * and checked flags from their owners. Kind 4, and any other kind, always offers 1048576, and for
 * kind 4 that action selects index 3. Actions not handled here go to the superclass.
 */
package app.sheet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;

import collection.CollectionItem;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import nodeinfo.NodeInfoCompat;

import selection.IndexSelectable;
import selection.IndexSelector;

public final class AccessibilityDelegateWrapper extends AccessibilityDelegateCompat {
    public final int kind;
    public final Object owner;

    /**
     * Only kind 2 adds anything after the superclass call: the event's checked state is taken from
     * the button's y0 field.
     */
    @Override
    public void c(View v, AccessibilityEvent event) {
        switch(kind) {
            case 2:
                super.c(v, event);
                CheckableImageButton cb = (CheckableImageButton) owner;
                event.setChecked(cb.y0);
                break;
            default:
                super.c(v, event);
                break;
        }
    }

    /**
     * Every branch first forwards to a's onInitializeAccessibilityNodeInfo and then adds flags
     * that depend on kind.
     */
    @Override
    public final void d(View v, NodeInfoCompat info) {
        switch(kind) {
            case 0:
                AccessibilityDelegateWrapper w = this;
                DismissibleSheet ds = (DismissibleSheet) w.owner;
                w.a.onInitializeAccessibilityNodeInfo(v, info.nodeInfo);
                // Matches the check in performAccessibilityAction, so the dismiss id is offered
                // only when cancel would actually run.
                if (ds.dismissible) {
                    info.addAction(1048576);
                    info.nodeInfo.setDismissable(true);
                } else {
                    info.nodeInfo.setDismissable(false);
                }
                break;
            case 1:
                this.a.onInitializeAccessibilityNodeInfo(v, info.nodeInfo);
                ViewGroup btnGroup = (MaterialButtonToggleGroup) owner;
                int ignored = MaterialButtonToggleGroup.M0;
                // pos stays -1 when v is not a MaterialButton or is not found among the group's
                // children.
                int pos = -1;
                if (v instanceof MaterialButton) {
                    int posCnt = 0;
                    // Counts only the MaterialButtons before v that are not GONE (8). Example:
                    // children A, B (GONE), a TextView, then C. For v = C the count reaches 1 at A
                    // and rises no further, so pos is 1.
                    for (int ii = 0; ii < btnGroup.getChildCount(); ii++) {
                        View childAt = btnGroup.getChildAt(ii);
                        if (childAt == v) {
                            pos = posCnt;
                            break;
                        }
                        if ((btnGroup.getChildAt(ii) instanceof MaterialButton)
                                && btnGroup.getChildAt(ii).getVisibility() != 8) {
                            posCnt++;
                        }
                    }
                }
                info.setCollectionItemInfo(CollectionItem.create(0, 1, pos, 1, ((MaterialButton) v).J0));
                break;
            case 2:
                this.a.onInitializeAccessibilityNodeInfo(v, info.nodeInfo);
                CheckableImageButton owner2 = (CheckableImageButton) this.owner;
                info.nodeInfo.setCheckable(owner2.z0);
                info.nodeInfo.setChecked(owner2.y0);
                break;
            case 3:
                this.a.onInitializeAccessibilityNodeInfo(v, info.nodeInfo);
                info.nodeInfo.setCheckable(((NavigationMenuItemView) this.owner).D0);
                break;
            default:
                this.a.onInitializeAccessibilityNodeInfo(v, info.nodeInfo);
                info.addAction(1048576);
                info.nodeInfo.setDismissable(true);
                break;
        }
    }

    @Override
    public boolean performAccessibilityAction(View v, int action, Bundle bundle) {
        switch(kind) {
            case 0:
                // A dismiss request on a sheet that is not dismissible goes to the superclass
                // instead of being reported as handled.
                if (action == 1048576) {
                    DismissibleSheet ds = (DismissibleSheet) this.owner;
                    if (ds.dismissible) {
                        ds.cancel();
                        return true;
                    }
                }
                return super.performAccessibilityAction(v, action, bundle);
            case 4:
                // Returns true right after select(3) without checking its outcome.
                if (action == 1048576) {
                    ((IndexSelector) (IndexSelectable) owner).select(3);
                    return true;
                }
                return super.performAccessibilityAction(v, action, bundle);
            default:
                return super.performAccessibilityAction(v, action, bundle);
        }
    }

    public AccessibilityDelegateWrapper(int kind, Object o) {
            this.kind = kind;
            this.owner = o;
    }
}
