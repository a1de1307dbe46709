/*
 * Another field-free ViewerState that is exposed as one shared instance.
 */
package kr.co.belrolor.ebook.cpviewer;

public final class EmptyState extends ViewerState {
    public static final EmptyState instance = new EmptyState();
}
