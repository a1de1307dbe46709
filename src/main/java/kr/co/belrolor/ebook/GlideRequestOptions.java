/*
 * RequestOptions subclass used as the default options of GlideRequestManager. Its overrides call
 * the parent and cast the result back, so chained option calls keep this type. applyFrom serves
 * the manager's setRequestOptions by copying a plain RequestOptions into an instance of this
 * class. autoClone and lock decide whether later calls change this object or a copy of it.
 */
package kr.co.belrolor.ebook;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions {
    @NonNull
    @Override
    public final GlideRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into this one; where both set the same option, the given value
        // wins.
        return (GlideRequestOptions) super.apply(options);
    }

    @NonNull
    @Override
    public final GlideRequestOptions autoClone() {
        // After autoClone, a change to a locked instance edits a clone instead of failing, so
        // shared defaults stay as they were.
        return (GlideRequestOptions) super.autoClone();
    }

    /**
     * Calls the same parent apply(...) as the override above, but is declared to return
     * GlideRequestOptions directly.
     */
    public final GlideRequestOptions applyFrom(RequestOptions o) {
        return (GlideRequestOptions) super.apply(o);
    }

    /**
     * The parent clone() copies every option into a new GlideRequestOptions.
     */
    @Override
    public final GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @NonNull
    @Override
    public final GlideRequestOptions decode(@NonNull Class<?> cls) {
        return (GlideRequestOptions) super.decode(cls);
    }

    @NonNull
    @Override
    public final GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy cacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(cacheStrategy);
    }

    @NonNull
    @Override
    public final GlideRequestOptions lock() {
        // Locks these options as fixed, so set every option first.
        return (GlideRequestOptions) super.lock();
    }

    @NonNull
    @Override
    public final GlideRequestOptions override(int width, int height) {
        // Requests a target size in pixels, the same setting the builder's override makes per
        // request.
        return (GlideRequestOptions) super.override(width, height);
    }

    @NonNull
    @Override
    public final GlideRequestOptions placeholder(int resId) {
        return (GlideRequestOptions) super.placeholder(resId);
    }

    @NonNull
    @Override
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @NonNull
    @Override
    public final GlideRequestOptions downsample(@NonNull DownsampleStrategy option) {
        return (GlideRequestOptions) super.downsample(option);
    }

    @NonNull
    @Override
    public final GlideRequestOptions signature(@NonNull Key key) {
        // The key becomes part of the cache key of every request using these options.
        return (GlideRequestOptions) super.signature(key);
    }
}
