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
}
