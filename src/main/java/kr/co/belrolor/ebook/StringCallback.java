/*
 * Single-method callback that delivers one String value to its receiver.
 */
package kr.co.belrolor.ebook;

public interface StringCallback {
    void onString(String s);
}
