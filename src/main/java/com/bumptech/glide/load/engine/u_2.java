package com.bumptech.glide.load.engine;

/** A resource under its shrunk name: the value it holds (a drawable, a bitmap, bytes). */
public interface u_2 {
    Object get();
}
