/*
 * Value type holding three install identifiers. Only the one stored in a must be non-null; equals,
 * hashCode and toString treat b and c as optional.
 */
package com.google.firebase.crashlytics.internal.common;

import compat.Util;

public final class c_2 {
    public final String c;
    public final String a;
    public final String b;

    public c_2(String crashlyticsInstallId, String firebaseInstallationId, String firebaseAuthenticationToken) {
        // A null crashlyticsInstallId skips every assignment and reaches the throw below, while
        // the other two ids may be null.
        if (crashlyticsInstallId != null) {
            this.a = crashlyticsInstallId;
            this.b = firebaseInstallationId;
            this.c = firebaseAuthenticationToken;
            return;
        }
        throw new NullPointerException("Null crashlyticsInstallId");
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof c_2) {
            c_2 installIds = (c_2) obj;
            if (this.a.equals(installIds.a)) {
                String installationId = this.b;
                String otherInstallationId = installIds.b;
                // This comparison, like the token check after it, is null-safe: two nulls are
                // equal, and a null never equals a non-null value.
                if (installationId != null ? installationId.equals(otherInstallationId) : otherInstallationId == null) {
                    String token = this.c;
                    String otherToken = installIds.c;
                    if (token != null ? token.equals(otherToken) : otherToken == null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: with b and c null the result is ((h(a) ^ 1000003) * 1000003) * 1000003, because
        // a null field adds 0, and int overflow wraps silently.
        int hashCode = (this.a.hashCode() ^ 1000003) * 1000003;
        String installationId = this.b;
        int hashCode2 = (hashCode ^ (installationId == null ? 0 : installationId.hashCode())) * 1000003;
        String token = this.c;
        return hashCode2 ^ (token != null ? token.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String installId = this.a;
        String installationId = this.b;
        String token = this.c;
        // Null fields print as "null" through StringBuilder.append.
        StringBuilder sb = new StringBuilder("InstallIds{crashlyticsInstallId=");
        sb.append(installId);
        sb.append(", firebaseInstallationId=");
        sb.append(installationId);
        sb.append(", firebaseAuthenticationToken=");
        return Util.appendTwo(sb, token, "}");
    }
}
