/*
 * Immutable value that pairs a status with a wait time in milliseconds. equals and hashCode both
 * cover the two fields, so equal responses hash alike.
 */
package app.transport;

import com.google.android.datatransport.runtime.backends.BackendResponse$Status;

import text.StringHelper;

public final class BackendResponse {
    public final BackendResponse$Status status;
    public final long nextRequestWaitMillis;

    public BackendResponse(BackendResponse$Status status, long nextRequestWaitMillis) {
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    /**
     * status is dereferenced here and in hashCode, so it must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BackendResponse) {
            BackendResponse that = (BackendResponse) o;
            return this.status.equals(that.status)
                    && this.nextRequestWaitMillis == that.nextRequestWaitMillis;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1000003;
        h ^= this.status.hashCode();
        h *= 1000003;
        long v = this.nextRequestWaitMillis;
        // Folds the long into an int by XOR-ing its two halves. For 0x100000002, the shift gives
        // 0x1, the XOR gives 0x100000003, and the int cast keeps 3.
        h ^= (int) (v ^ (v >>> 32));
        return h;
    }

    @Override
    public String toString() {
        return StringHelper.concat(
                new StringBuilder("BackendResponse{status=")
                        .append(this.status)
                        .append(", nextRequestWaitMillis="),
                this.nextRequestWaitMillis,
                "}");
    }
}
