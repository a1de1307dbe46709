/*
 * Holds two untyped page lists, loaded and pending, both initially null.
 */
package app.page.list;

import java.util.ArrayList;

public final class PageLists {
    public ArrayList loadedPages;
    public ArrayList pendingPages;
}
