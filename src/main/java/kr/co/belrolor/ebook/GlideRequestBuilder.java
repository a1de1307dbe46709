package kr.co.belrolor.ebook;

import android.content.Context;

import imagekey.ImageKey;
import imagelistener.ImageRequestListener;
import imageoption.ImageOption;
import imagepreset.ImagePresets;

/**
 * Overrides cast parent results back to GlideRequestBuilder so chained calls keep this type. A
 * parent result of another type throws ClassCastException.
 */
public final class GlideRequestBuilder extends com.bumptech.glide.i {
    public GlideRequestBuilder(com.bumptech.glide.b_2 glide, com.bumptech.glide.k_2 requestManager, Context context) {
        super(glide, requestManager, context);
    }

    /**
     * Delegates to t_3 rather than the parent a(), so a(options) and t_3(options) behave alike.
     */
    @Override
    public final com.bumptech.glide.request.a_2 a(com.bumptech.glide.request.a_2 options) {
        return (GlideRequestBuilder) super.t_3(options);
    }

    @Override
    public final com.bumptech.glide.request.a_2 c_3() {
        return (GlideRequestBuilder) super.v_4();
    }

    /**
     * Both clone() and c_3() delegate to v_4(), so they give the same result.
     */
    @Override
    public final Object clone() {
        return (GlideRequestBuilder) super.v_4();
    }

    @Override
    public final com.bumptech.glide.request.a_2 d(Class cls) {
        return (GlideRequestBuilder) super.d(cls);
    }

    @Override
    public final com.bumptech.glide.request.a_2 e(com.bumptech.glide.load.engine.i cacheStrategy) {
        return (GlideRequestBuilder) super.e(cacheStrategy);
    }

    /**
     * Sets the flag on this instance and returns it, without calling the parent h().
     */
    @Override
    public final com.bumptech.glide.request.a_2 h() {
        this.H0 = true;
        return this;
    }

    public final GlideRequestBuilder withPresetOption() {
        return (GlideRequestBuilder) super.m(ImagePresets.DEFAULT_PRESET);
    }

    /**
     * Always asks for width 328 and height 212; use i(width, height) for other sizes.
     */
    public final GlideRequestBuilder withFixedSize() {
        return (GlideRequestBuilder) super.i(328, 212);
    }

    public final GlideRequestBuilder withDiskCacheStrategy() {
        return (GlideRequestBuilder) super.e(com.bumptech.glide.load.engine.i.b);
    }

    @Override
    public final com.bumptech.glide.request.a_2 i(int width, int height) {
        return (GlideRequestBuilder) super.i(width, height);
    }

    @Override
    public final com.bumptech.glide.request.a_2 j(int resId) {
        return (GlideRequestBuilder) super.j(resId);
    }

    @Override
    public final com.bumptech.glide.request.a_2 k() {
        return (GlideRequestBuilder) super.k();
    }

    @Override
    public final com.bumptech.glide.request.a_2 m(ImageOption option) {
        return (GlideRequestBuilder) super.m(option);
    }

    /**
     * Makes the same call as j(resId), under a name that returns GlideRequestBuilder.
     */
    public final GlideRequestBuilder placeholder(int resId) {
        return (GlideRequestBuilder) super.j(resId);
    }

    @Override
    public final com.bumptech.glide.request.a_2 n(ImageKey key) {
        return (GlideRequestBuilder) super.n(key);
    }

    @Override
    public final com.bumptech.glide.request.a_2 o() {
        return (GlideRequestBuilder) super.o();
    }

    @Override
    public final com.bumptech.glide.request.a_2 r() {
        return (GlideRequestBuilder) super.r();
    }

    @Override
    public final com.bumptech.glide.i s() {
        return (GlideRequestBuilder) super.s();
    }

    @Override
    public final com.bumptech.glide.i t_3(com.bumptech.glide.request.a_2 options) {
        return (GlideRequestBuilder) super.t_3(options);
    }

    @Override
    public final com.bumptech.glide.i v_4() {
        return (GlideRequestBuilder) super.v_4();
    }

    /**
     * Goes through y(listener) rather than the parent x(listener).
     */
    @Override
    public final com.bumptech.glide.i x(ImageRequestListener listener) {
        return (GlideRequestBuilder) y(listener);
    }
}
