/*
 * Page cache entry holding a page renderer with its number, reference count and timestamp.
 */
package app.reader.page;

import app.jallavo.JallaVoRenderer;

public final class PageSlot {
    public JallaVoRenderer page;
    public int pageNumber;
    public int refCount;
    public long timestamp;
}
