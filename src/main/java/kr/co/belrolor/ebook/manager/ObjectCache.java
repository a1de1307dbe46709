/*
 * Process-wide static map with raw types, never cleared or bounded here.
 */
package kr.co.belrolor.ebook.manager;

import java.util.HashMap;

public abstract class ObjectCache {
    public static final HashMap cache = new HashMap();
}
