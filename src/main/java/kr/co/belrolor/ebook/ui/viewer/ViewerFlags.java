/*
 * Holds one process-wide mutable switch that stays false until some code sets it.
 */
package kr.co.belrolor.ebook.ui.viewer;

public abstract class ViewerFlags {
    public static boolean enabled = false;
}
