/*
 * Shows a long toast with the overbig-count message on the activity of the host reached through
 * the renderer's x0 field.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import com.google.android.gms.measurement.internal.q1_2;

import kr.co.belrolor.epubreader.AppResources;
import kr.co.belrolor.lib.ui.ALToast;

/** Runnable that shows the "overbig counted" toast. */
public final class OverbigToastTask implements Runnable {

    public final q1_2 renderer;

    public OverbigToastTask(q1_2 renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        // x0 must hold a PageCountCallback; any other type throws ClassCastException here.
        ALToast.longMSG(((PageCountCallback) renderer.x0).host.activity, AppResources.string.al_readers_pagecount_overbig_counted);
    }
}
