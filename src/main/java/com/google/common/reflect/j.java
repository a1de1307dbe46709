package com.google.common.reflect;

/**
 * A holder of three objects under its shrunk name: as the page-curl renderer's caches
 * (RenderHolder.invalidation, made by BookRenderController2) w0 is the render store and x0 and y0
 * the two entry caches, the second one holding the GL mesh slots by name.
 */
public final class j {
    public final int kind;
    public final boolean flag;
    public Object w0;
    public Object x0;
    public Object y0;

    public j(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
