/*
 * Result variant carrying a transferred byte total, with equality, hashing and the string form all
 * based on totalBytes alone.
 */
package kr.co.belrolor.ebook.manager.download.pipeline;

public final class Success extends TransferResult {
    public final long totalBytes;

    public Success(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any other type, Failure included, compares unequal.
        return (obj instanceof Success) && this.totalBytes == ((Success) obj).totalBytes;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.totalBytes);
    }

    @Override
    public final String toString() {
        return "Success(totalBytes=" + this.totalBytes + ")";
    }
}
