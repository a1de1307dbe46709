/*
 * Empty abstract base of the closed, empty and error state classes.
 */
package kr.co.belrolor.ebook.cpviewer;

public abstract class ViewerState {
}
