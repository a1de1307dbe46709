package com.google.android.material.bottomsheet;

/**
 * The settle step of a bottom sheet as the reader's copy of it runs it (app.sheet.ReaderCallback
 * kind 0, posted as app.handler.DispatchRunnable kind 9): the behavior's sheet view, drag helper and
 * state setter are package-private, so they are reached from this package.
 */
public final class SheetSettling {
    private SheetSettling() {
    }

    /** True while the drag helper still moves the sheet towards its target. */
    public static boolean continueSettling(BottomSheetBehavior<?> behavior) {
        return behavior.viewDragHelper != null && behavior.viewDragHelper.continueSettling(true);
    }

    /** Puts the sheet into the state without starting a new settle. */
    public static void setStateInternal(BottomSheetBehavior<?> behavior, int state) {
        behavior.setStateInternal(state);
    }

    /** The sheet view the behavior is attached to, or null before its first layout. */
    public static java.lang.ref.Reference<?> viewRef(BottomSheetBehavior<?> behavior) {
        return behavior.viewRef;
    }
}
