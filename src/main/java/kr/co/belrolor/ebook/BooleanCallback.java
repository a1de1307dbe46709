/*
 * Single-method callback that hands one boolean result to its receiver.
 */
package kr.co.belrolor.ebook;

public interface BooleanCallback {
    void onBoolean(boolean z);
}
