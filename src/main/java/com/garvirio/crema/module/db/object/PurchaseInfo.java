/*
 * Holds every purchase column as public text and derives set and rental flags from them. Each
 * check goes through isEmpty and toInt, so null, empty or non-numeric values read as absent or
 * zero instead of throwing.
 */
package com.garvirio.crema.module.db.object;

/**
 * Row of the legacy PurchaseInfo table, kept until BookDbSync moves it to Room. A set row has a
 * parentCode and no setItemId of another item; its children carry both.
 */
public class PurchaseInfo {
    public String purchaseListSeq;
    public String userNo;
    public String itemId;
    public String originItemId;
    public String ebookId;
    public String ebookCode;
    public String oid;
    public String title;
    public String authorName;
    public String publishingName;
    public String language;
    public String rating;
    public String saleType;
    public String sellerOrderCd;
    public String setItemId;
    public String parentCode;
    public String serialNumber;
    public String payDate;
    public String orderDate;
    public String fileSize;
    public String cat1;
    public String cat2;
    public String contentsType;
    public String thumbnailUrl;
    public String publishTime;
    public String drmType;
    public String productType;
    public String productType_old;
    public String productCode_old;
    public String rentPeriod;
    public String rentStartDate;
    public String rentEndDate;
    public String rentEndDateS;
    public String rentDownloadDate;
    public String isRentDownload;
    public String isBuyPayBack;
    public String buyPayBackDay;

    /**
     * Example: parentCode "P", setItemId "S1" and itemId "B7" give true; setItemId "B7", equal to
     * itemId, gives false, as does an empty parentCode.
     */
    public boolean isSetChild() {
        return !isEmpty(parentCode) && !isEmpty(setItemId) && !setItemId.equals(itemId);
    }

    /**
     * A row with a parentCode whose setItemId is empty or equals its own itemId counts as the set
     * itself.
     */
    public boolean isSet() {
        return !isEmpty(parentCode) && !isSetChild();
    }

    public boolean isRentType() {
        return toInt(rentPeriod) > 0;
    }

    /**
     * Only a value that parses to 1, such as "1" or "01", counts as downloaded.
     */
    public boolean isRentDownloaded() {
        return toInt(isRentDownload) == 1;
    }

    public boolean isBuyPayBack() {
        return toInt(isBuyPayBack) > 0;
    }

    static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * parseInt throws for null, text, or values past the int range such as "3000000000"; each of
     * these cases returns 0.
     */
    static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
