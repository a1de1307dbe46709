/*
 * A field-free ViewerState that is exposed as one shared instance.
 */
package kr.co.belrolor.ebook.cpviewer;

public final class ClosedState extends ViewerState {
    public static final ClosedState instance = new ClosedState();
}
