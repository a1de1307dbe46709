/*
 * Parcelable snapshot of five bottom-sheet settings. They are copied from a BottomSheetBehavior's
 * fields or read back from a parcel after the superclass state.
 */
package app.sheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import creator.SavedStateCreatorFactory;

import savedstate.SavedStateBase;

/** Saved UI state for {@link BottomSheetBehavior}. */
public final class SheetSavedState extends SavedStateBase {

    public static final Parcelable.Creator<SheetSavedState> CREATOR = new SavedStateCreatorFactory(3);

    public final int peekHeight;
    public final boolean fitToContents;

    public final int expandedOffset;
    public final boolean hideable;
    public final boolean skipCollapsed;

    /**
     * Fields must be read in exactly the order writeToParcel writes them: peekHeight,
     * expandedOffset, then the three flags. Reordering either side shifts every later value.
     */
    public SheetSavedState(Parcel in, ClassLoader classLoader) {
        super(in, classLoader);
        this.peekHeight = in.readInt();
        this.expandedOffset = in.readInt();
        // Booleans are stored as ints, and only 1 reads back as true; any other value becomes
        // false.
        this.fitToContents = in.readInt() == 1;
        this.hideable = in.readInt() == 1;
        this.skipCollapsed = in.readInt() == 1;
    }

    public SheetSavedState(BottomSheetBehavior behavior) {
        // EMPTY_STATE is passed as the wrapped superstate, so only the five sheet fields carry
        // real data.
        super(AbsSavedState.EMPTY_STATE);
        this.peekHeight = behavior.N_3;
        this.expandedOffset = behavior.e;
        this.fitToContents = behavior.b;
        this.hideable = behavior.I;
        this.skipCollapsed = behavior.J;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.peekHeight);
        parcel.writeInt(this.expandedOffset);
        parcel.writeInt(this.fitToContents ? 1 : 0);
        parcel.writeInt(this.hideable ? 1 : 0);
        parcel.writeInt(this.skipCollapsed ? 1 : 0);
    }
}
