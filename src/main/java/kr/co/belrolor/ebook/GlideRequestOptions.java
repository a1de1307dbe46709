package kr.co.belrolor.ebook;

import imagekey.ImageKey;
import imageoption.ImageOption;

/**
 * Each override casts the parent's result back to GlideRequestOptions, so chained calls keep this
 * type. A parent result of another type throws ClassCastException.
 */
public final class GlideRequestOptions extends com.bumptech.glide.request.e_2 {
    @Override
    public final com.bumptech.glide.request.a_2 a(com.bumptech.glide.request.a_2 options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public final com.bumptech.glide.request.a_2 b() {
        return (GlideRequestOptions) super.b();
    }

    /**
     * Calls the same parent a(...) as the override above, but is declared to return
     * GlideRequestOptions directly.
     */
    public final GlideRequestOptions applyFrom(com.bumptech.glide.request.e_2 o) {
        return (GlideRequestOptions) super.a(o);
    }

    @Override
    public final com.bumptech.glide.request.a_2 c_3() {
        return (GlideRequestOptions) super.c_3();
    }

    /**
     * clone() and c_3() both delegate to the parent c_3(), so both return the same result.
     */
    @Override
    public final Object clone() {
        return (GlideRequestOptions) super.c_3();
    }

    @Override
    public final com.bumptech.glide.request.a_2 d(Class cls) {
        return (GlideRequestOptions) super.d(cls);
    }

    @Override
    public final com.bumptech.glide.request.a_2 e(com.bumptech.glide.load.engine.i cacheStrategy) {
        return (GlideRequestOptions) super.e(cacheStrategy);
    }

    /**
     * Sets the flag on this instance and returns it, without calling the parent h().
     */
    @Override
    public final com.bumptech.glide.request.a_2 h() {
        this.H0 = true;
        return this;
    }

    @Override
    public final com.bumptech.glide.request.a_2 i(int width, int height) {
        return (GlideRequestOptions) super.i(width, height);
    }

    @Override
    public final com.bumptech.glide.request.a_2 j(int resId) {
        return (GlideRequestOptions) super.j(resId);
    }

    @Override
    public final com.bumptech.glide.request.a_2 k() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    public final com.bumptech.glide.request.a_2 m(ImageOption option) {
        return (GlideRequestOptions) super.m(option);
    }

    @Override
    public final com.bumptech.glide.request.a_2 n(ImageKey key) {
        return (GlideRequestOptions) super.n(key);
    }

    @Override
    public final com.bumptech.glide.request.a_2 o() {
        return (GlideRequestOptions) super.o();
    }

    @Override
    public final com.bumptech.glide.request.a_2 r() {
        return (GlideRequestOptions) super.r();
    }
}
