/*
 * Holds one ReadONBookRenderActivity in a final field so that it can be handed on.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

public final class ActivityHolder {
    public final ReadONBookRenderActivity activity;

    public ActivityHolder(ReadONBookRenderActivity activity) {
        this.activity = activity;
    }
}
