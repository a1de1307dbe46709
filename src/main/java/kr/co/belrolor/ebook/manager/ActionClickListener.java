/*
 * Dialog button listener that runs a stored Kotlin callback when clicked.
 */
package kr.co.belrolor.ebook.manager;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final Function0<Unit> action;
    /**
     * 0 takes the first switch branch; any other value falls to the default branch.
     */
    public final int mode;

    public ActionClickListener(int mode, Function0<Unit> action) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Both branches do the same thing: they invoke action if it is non-null and otherwise do
        // nothing. The dialog and the button index are ignored, so every button wired to this
        // listener behaves alike.
        switch (mode) {
            case 0: {
                Function0<Unit> action = this.action;
                if (action != null) {
                    action.invoke();
                    return;
                }
                return;
            }
            default: {
                Function0<Unit> action = this.action;
                if (action != null) {
                    action.invoke();
                    return;
                }
                return;
            }
        }
    }
}
