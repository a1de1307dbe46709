// Stand-in for the Radaee PDF engine's plug-in callback hub: hands annotation taps on to a
// registered listener, if any.
package com.radaee.util;

import com.radaee.pdf.Page;

public class RadaeePluginCallback {
    public interface PDFAnnotListener {
        void onAnnotTapped(Page.Annotation annot);
    }

    private static final RadaeePluginCallback instance = new RadaeePluginCallback();
    private PDFAnnotListener listener;

    public static RadaeePluginCallback getInstance() {
        return instance;
    }

    public void setListener(PDFAnnotListener listener) {
        this.listener = listener;
    }

    public void onAnnotTapped(Page.Annotation annot) {
        if (listener != null) listener.onAnnotTapped(annot);
    }
}
