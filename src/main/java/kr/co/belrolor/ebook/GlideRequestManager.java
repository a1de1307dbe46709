package kr.co.belrolor.ebook;

import android.content.Context;

import imagemanager.ManagerLifecycle;
import imagemanager.ManagerTreeNode;

public final class GlideRequestManager extends com.bumptech.glide.k_2 {
    public GlideRequestManager(com.bumptech.glide.b_2 glide, ManagerLifecycle lifecycle, ManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Builds a GlideRequestBuilder bound to this manager, using the inherited v0 and w0.
     */
    @Override
    public final com.bumptech.glide.i d() {
        return new GlideRequestBuilder(v0, this, w0);
    }

    /**
     * The cast holds only when the parent returns a GlideRequestBuilder; otherwise it throws
     * ClassCastException.
     */
    @Override
    public final com.bumptech.glide.i e() {
        return (GlideRequestBuilder) super.e();
    }

    public final GlideRequestBuilder requestBuilder() {
        return (GlideRequestBuilder) super.e();
    }

    /**
     * The parent j always receives a GlideRequestOptions: any other instance is first copied into
     * a new one through applyFrom.
     */
    @Override
    public final void j(com.bumptech.glide.request.e_2 o) {
        if (o instanceof GlideRequestOptions) {
            super.j(o);
            return;
        }
        super.j(new GlideRequestOptions().applyFrom(o));
    }
}
