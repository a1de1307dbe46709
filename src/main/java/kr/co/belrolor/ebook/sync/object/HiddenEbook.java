/*
 * Display setting for one book, sent or received as JSON. It holds item, order and sale
 * identifiers and a display flag.
 */
package kr.co.belrolor.ebook.sync.object;

import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject;

public final class HiddenEbook extends AGsonObject {
    private boolean isDisplay;
    private String itemId;
    private String orderNo;
    private String saleType;
    /**
     * Final, set to "0" in the constructor, and has no setter, so every instance built through the
     * constructor carries the same route.
     */
    private final String displayRoute;

    public HiddenEbook() {
        this.displayRoute = "0";
    }

    public final String getDisplayRoute() {
        return this.displayRoute;
    }

    public final String getItemId() {
        return this.itemId;
    }

    public final String getOrderNo() {
        return this.orderNo;
    }

    public final String getSaleType() {
        return this.saleType;
    }

    /**
     * Starts false, the boolean default, until setDisplay or parsing changes it.
     */
    public final boolean isDisplay() {
        return this.isDisplay;
    }

    public final void setDisplay(boolean isDisplay) {
        this.isDisplay = isDisplay;
    }

    public final void setItemId(String str) {
        this.itemId = str;
    }

    public final void setOrderNo(String str) {
        this.orderNo = str;
    }

    public final void setSaleType(String str) {
        this.saleType = str;
    }
}
