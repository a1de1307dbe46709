package com.bumptech.glide.load.engine.bitmap_recycle;

/** The bitmap pool under its shrunk name: a bitmap resource gives its bitmap back to it. */
public interface a_2 extends BitmapPool {
}
