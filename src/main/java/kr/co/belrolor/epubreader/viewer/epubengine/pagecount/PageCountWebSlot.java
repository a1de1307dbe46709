/*
 * Holds one counting slot: a q, its WebBridge and its PageCountJsBridge, kept together.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount;

import android.support.v4.media.session.q;

import bridge.WebBridge;

public final class PageCountWebSlot {
    public q mediaSession;
    public WebBridge chapterBinding;
    public PageCountJsBridge pageRenderer;
}
