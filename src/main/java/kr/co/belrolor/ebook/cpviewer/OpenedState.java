/*
 * Viewer state placed between two ClosedState values so that the comic fragment reopens.
 */
package kr.co.belrolor.ebook.cpviewer;

public final class OpenedState extends ViewerState {
    /**
     * The only instance; assigning it ensures a following ClosedState gets collected again.
     */
    public static final OpenedState instance = new OpenedState();
}
