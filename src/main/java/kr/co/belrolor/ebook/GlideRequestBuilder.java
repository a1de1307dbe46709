/*
 * Glide request builder whose overrides call the parent and cast the result back, so chained calls
 * keep the GlideRequestBuilder type and can still reach the extra helpers below.
 * GlideRequestManager.as creates these builders. Each override only narrows the return type, and
 * the option itself is set by RequestBuilder. Three helpers bundle fixed settings:
 * withPresetOption applies the DEFAULT downsample strategy, withThumbnailSize a fixed size
 * override, and withDiskCacheStrategy turns disk caching off.
 */
package kr.co.belrolor.ebook;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Takes the same arguments as RequestBuilder; the manager passes itself along with its glide
     * and context.
     */
    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // The cast holds as long as the parent returns this builder or a clone of it, since both
        // keep this runtime class.
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    /**
     * The parent clone() copies the request and its options into a new GlideRequestBuilder.
     */
    @Override
    public final GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> decode(@NonNull Class<?> cls) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(cls);
    }

    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy cacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(cacheStrategy);
    }

    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> lock() {
        // Call after every option is set, because Glide treats locked options as fixed.
        return (GlideRequestBuilder<TranscodeType>) super.lock();
    }

    public final GlideRequestBuilder<TranscodeType> withPresetOption() {
        // Calls the parent downsample directly, so the result equals
        // downsample(DownsampleStrategy.DEFAULT) on this class.
        return (GlideRequestBuilder<TranscodeType>) super.downsample(DownsampleStrategy.DEFAULT);
    }

    /**
     * Always asks for width 328 and height 212, the page thumbnail size; use override(width,
     * height) for other sizes.
     */
    public final GlideRequestBuilder<TranscodeType> withThumbnailSize() {
        return (GlideRequestBuilder<TranscodeType>) super.override(328, 212);
    }

    public final GlideRequestBuilder<TranscodeType> withDiskCacheStrategy() {
        // NONE keeps results out of Glide's disk cache, so a repeat load decodes again unless the
        // memory cache still holds it.
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height are target pixel sizes passed straight to Glide.
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> placeholder(int resId) {
        // resId is a drawable resource shown while the load is running.
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resId);
    }

    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> centerCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy option) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(option);
    }

    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> signature(@NonNull Key key) {
        // The key joins the cache key, so a new key makes Glide load afresh instead of reusing a
        // cached result.
        return (GlideRequestBuilder<TranscodeType>) super.signature(key);
    }

    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        // listener() replaces any listeners set before, while addListener() below keeps them and
        // appends one more.
        return (GlideRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @NonNull
    @Override
    public final GlideRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.addListener(listener);
    }
}
