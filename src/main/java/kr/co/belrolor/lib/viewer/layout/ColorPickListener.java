/*
 * Callback that receives the int color a picker view has just chosen.
 */
package kr.co.belrolor.lib.viewer.layout;

public interface ColorPickListener {
    void onColorPicked(int clr);
}
