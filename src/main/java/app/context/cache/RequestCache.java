/*
 * Pairs a resource loader with an untyped map of entries, which starts empty.
 */
package app.context.cache;

import android.content.Context;

import loader.ResourceLoader;

import java.util.HashMap;

public final class RequestCache {
    public final ResourceLoader loader;
    public final HashMap entries = new HashMap();

    public RequestCache(Context context, ResourceLoader loader) {
        this.loader = loader;
    }
}
