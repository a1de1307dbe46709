/*
 * RequestManager subclass that makes Glide hand out GlideRequestBuilder and keep its default
 * options as GlideRequestOptions. as() builds each builder from this manager's glide and context.
 * Because the parent asDrawable() goes through as(), asDrawable() and requestBuilder() get a
 * GlideRequestBuilder they can cast. setRequestOptions converts any other RequestOptions before
 * passing it on.
 */
package kr.co.belrolor.ebook;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Builds a GlideRequestBuilder bound to this manager, using the inherited glide and context.
     */
    @NonNull
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public GlideRequestBuilder<android.graphics.drawable.Drawable> asDrawable() {
        return (GlideRequestBuilder<android.graphics.drawable.Drawable>) super.asDrawable();
    }

    public final GlideRequestBuilder<android.graphics.drawable.Drawable> requestBuilder() {
        // Gives the same result as asDrawable(), but through a final method that subclasses cannot
        // change.
        return (GlideRequestBuilder<android.graphics.drawable.Drawable>) super.asDrawable();
    }

    /**
     * The parent always receives a GlideRequestOptions: any other instance is first copied into
     * a new one through applyFrom.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions o) {
        if (o instanceof GlideRequestOptions) {
            // Already the subclass, so it is passed on without a copy.
            super.setRequestOptions(o);
            return;
        }
        super.setRequestOptions(new GlideRequestOptions().applyFrom(o));
    }
}
