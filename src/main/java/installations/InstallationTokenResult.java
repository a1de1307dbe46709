/*
 * Immutable value holding an installation auth token with its expiration and creation times,
 * compared and hashed by all three fields.
 */
package installations;

import compat.Util;

public final class InstallationTokenResult {
    public final String token;
    public final long tokenExpirationTimestamp;
    public final long tokenCreationTimestamp;

    public InstallationTokenResult(long tokenExpirationTimestamp, long tokenCreationTimestamp, String token) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
        this.tokenCreationTimestamp = tokenCreationTimestamp;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof InstallationTokenResult) {
            InstallationTokenResult r = (InstallationTokenResult) o;
            String t = r.token;
            // token must be non-null, since equals is called on it here and hashCode calls it too.
            return (this.token.equals(t) && tokenExpirationTimestamp == r.tokenExpirationTimestamp &&
                    tokenCreationTimestamp == r.tokenCreationTimestamp);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step XORs in a field and multiplies by 1000003; longs fold to int by XORing high
        // and low halves. Example: expiration 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003,
        // whose int cast is 3.
        int hash = (token.hashCode() ^ 1000003) * 1000003;
        long expirationTimestamp = this.tokenExpirationTimestamp;
        int hash2 = (hash ^ (int) (expirationTimestamp ^ (expirationTimestamp >>> 32))) * 1000003;
        long creationTimestamp = this.tokenCreationTimestamp;
        return hash2 ^ (int) (creationTimestamp ^ (creationTimestamp >>> 32));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("InstallationTokenResult{token=");
        sb.append(this.token);
        sb.append(", tokenExpirationTimestamp=");
        sb.append(this.tokenExpirationTimestamp);
        sb.append(", tokenCreationTimestamp=");
        // Util.appendLong receives the builder, the creation time and the closing brace.
        return Util.appendLong(sb, this.tokenCreationTimestamp, "}");
    }
}
