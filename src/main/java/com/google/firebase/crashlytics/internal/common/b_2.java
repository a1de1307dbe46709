/*
 * Immutable value that pairs a CrashReport with its session id and report file, comparing, hashing
 * and printing all three fields.
 */
package com.google.firebase.crashlytics.internal.common;

import model.CrashReport;

import java.io.File;

public final class b_2 {
    public final CrashReport a;
    public final String b;
    public final File c;

    public b_2(CrashReport report, String sessionId, File f) {
        this.a = report;
        // Only sessionId is checked for null, yet equals and hashCode call methods on all three
        // fields.
        if (sessionId != null) {
            this.b = sessionId;
            this.c = f;
        } else {
            throw new NullPointerException("Null sessionId");
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof b_2) {
            b_2 other = (b_2) o;
            return this.a.equals(other.a) && this.b.equals(other.b) && this.c.equals(other.c);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the three hashes with multiplier 1000003, starting from the report's hash XOR
        // 1000003; c_2 uses the same scheme.
        return ((((this.a.hashCode() ^ 1000003) * 1000003) ^ this.b.hashCode()) * 1000003) ^ this.c.hashCode();
    }

    @Override
    public final String toString() {
        return "CrashlyticsReportWithSessionId{report=" + this.a + ", sessionId=" + this.b + ", reportFile=" + this.c + "}";
    }
}
