package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.a_2;
import com.bumptech.glide.load.engine.u_2;

/** A bitmap resource under its shrunk name: the bitmap, returned to its pool on recycle. */
public final class d_2 implements u_2 {
    public final Bitmap bitmap;
    public final a_2 pool;

    public d_2(Bitmap bitmap, a_2 pool) {
        this.bitmap = bitmap;
        this.pool = pool;
    }

    @Override
    public Bitmap get() {
        return this.bitmap;
    }

    public void recycle() {
        if (this.pool != null) {
            this.pool.put(this.bitmap);
        }
    }
}
