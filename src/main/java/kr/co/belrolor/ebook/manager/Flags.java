/*
 * Holds one process-wide static switch, false until code sets it.
 */
package kr.co.belrolor.ebook.manager;

public abstract class Flags {

    public static boolean enabled;
}
