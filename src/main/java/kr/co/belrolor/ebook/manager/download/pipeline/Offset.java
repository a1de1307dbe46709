/*
 * Immutable holder for one int offset, stored as given with no range check.
 */
package kr.co.belrolor.ebook.manager.download.pipeline;

public final class Offset {
    public final int value;

    public Offset(int value) {
        this.value = value;
    }
}
