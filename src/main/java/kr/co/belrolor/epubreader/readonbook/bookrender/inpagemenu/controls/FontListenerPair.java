/*
 * Holder binding a FontSelectionPanel and a FontControlListener together; both final references
 * are set once in the constructor, null included if null is passed.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.controls;

public final class FontListenerPair {
    public final FontSelectionPanel controller;
    public final FontControlListener listener;

    public FontListenerPair(FontSelectionPanel fontSelectionPanel, FontControlListener fontControlListener) {
        this.controller = fontSelectionPanel;
        this.listener = fontControlListener;
    }
}
