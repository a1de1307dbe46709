/*
 * Mutable value holding three end flags for a rental or subscription. Equality, hashing and text
 * are all derived from the three flags.
 */
package kr.co.belrolor.ebook.ui.adapter;

public final class RentState {
    public boolean isRentEnd = false;
    public boolean isMaxEnd = false;
    public boolean isMaxContractEnd = false;

    public final boolean isActive() {
        // Active only when all three flags are false. Any single true flag, such as isMaxEnd
        // alone, makes the state inactive.
        return !isRentEnd && !isMaxEnd && !isMaxContractEnd;
    }

    /** A row's download is offered while the rental or subscription is active. */
    public final boolean isDownloadable() {
        return isActive();
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RentState) {
                RentState other = (RentState) o;
                if (this.isRentEnd == other.isRentEnd &&
                        this.isMaxEnd == other.isMaxEnd &&
                        this.isMaxContractEnd == other.isMaxContractEnd) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination. For flags (true, false, true) it gives
        // (1231*31 + 1237)*31 + 1231 = 1222569. States that are equal under equals therefore get
        // equal hashes.
        int result = (Boolean.hashCode(this.isRentEnd) * 31 + Boolean.hashCode(this.isMaxEnd)) * 31;
        return Boolean.hashCode(this.isMaxContractEnd) + result;
    }

    @Override
    public final String toString() {
        return "RentState(isRentEnd=" + this.isRentEnd + ", isMaxEnd=" + this.isMaxEnd + ", isMaxContractEnd=" + this.isMaxContractEnd + ")";
    }
}
