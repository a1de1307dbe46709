/*
 * Computes a value on demand from a ReadingTimeState's headers, with kind choosing the
 * computation. Kind 0 passes the whole header set to BindingAdapters.fromHeaders. Any other kind
 * parses only the Content-Type header. The headers field is cast to MenuClickListener in both
 * branches.
 */
package app.http;

import data.DatabaseSet;

import network.BundleInfo2;
import network.HttpMediaType;
import network.MenuClickListener;

import kotlin.text.Regex;

import bindings.BindingAdapters;

import kotlin.jvm.functions.Function0;

public final class ResponseSupplier implements Function0<Object> {
    public final int kind;
    public final ReadingTimeState source;

    public ResponseSupplier(ReadingTimeState source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override // functions.Action
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                BundleInfo2 bundleInfo2 = BundleInfo2.INSTANCE;
                return BindingAdapters.fromHeaders((MenuClickListener) this.source.headers);
            default:
                String string = ((MenuClickListener) this.source.headers).get("Content-Type");
                if (string != null) {
                    Regex regex = HttpMediaType.PATTERN;
                    // A header that DatabaseSet.parse rejects with IllegalArgumentException gives
                    // null, the same result as a missing header, so the caller never sees an
                    // exception from this path.
                    try {
                        return DatabaseSet.parse(string);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                return null;
        }
    }
}
