/*
 * Callback that receives the new color as an int when it changes.
 */
package kr.co.belrolor.lib.viewer.layout;

public interface ColorChangeListener {
    void onColorChanged(int currentColor);
}
