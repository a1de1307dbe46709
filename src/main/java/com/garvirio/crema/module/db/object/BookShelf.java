package com.garvirio.crema.module.db.object;

/**
 * Row of the BookShelf table. type "1" is the default shelf, "4" a shelf the user made;
 * serverSort "-1" marks a shelf deleted locally and not yet synced.
 */
public class BookShelf {
    public String bookshelfId;
    public String name;
    public String type;
    public String coverType;
    public String coverValue;
    public String coverUrl;
    public String sequence;
    public String serverCaseSeq;
    public String serverSort;
    public String makeTime;
    public String itemLastSyncDate;
    public String categoryId;
    public String categoryId2;
    public String fontColor;

    /**
     * Makes this a category shelf: categoryId is "cat1" or "cat1,cat2", the form the category list
     * shows. The shelf keeps its own name; the settings row shows the category's.
     */
    public void applyCategory(String categoryId, String categoryName) {
        String[] ids = categoryId == null ? new String[0] : categoryId.split(",");
        this.categoryId = ids.length > 0 ? ids[0] : "";
        this.categoryId2 = ids.length > 1 ? ids[1] : "0";
    }
}
