/*
 * Reacts to a popup closing, with one class serving several popups told apart by kind. The target
 * is cast to a type chosen by kind, so a mismatched pair throws ClassCastException in onDismiss.
 */
package app.dispatch;

import android.widget.PopupWindow;

import app.background.AppConstants;
import app.popup.Dismissable;

/** {@link PopupWindow#setOnDismissListener} callback; the kind selects which popup is assumed. */
public final class DismissListener implements PopupWindow.OnDismissListener {
  public final int kind;
  public final Object target;

  public DismissListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onDismiss() {
    Object target = this.target;
    switch (this.kind) {
      // Here the target is a ReaderTask whose own target is the selection handler; only an active
      // selection marks the highlight shown and hides the cancel-state menu.
      case 0: {
        SelectionHandler handler = (SelectionHandler) ((ReaderTask) target).getTarget();
        boolean active = handler.active;
        ViewerController view = handler.view;
        boolean wasShown = view.highlightShown;
        int logLevel = AppConstants.logLevel;
        if (active) {
          view.highlightShown = true;
          view.cancelState.menu.setVisible(false);
        }
        return;
      }
      default:
        ((Dismissable) target).onDismissed();
        return;
    }
  }
}
