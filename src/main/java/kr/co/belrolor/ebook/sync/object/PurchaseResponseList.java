/*
 * Paged purchase-list response holding one chunk of EbookInfo records, plus a sync date and chunk
 * counters that mirror those in PurchaseList_Req. Success follows AlResponse.isSuccess, so only a
 * positive resultCode counts.
 */
package kr.co.belrolor.ebook.sync.object;

import java.util.ArrayList;

public class PurchaseResponseList extends AlResponse {
    public ArrayList<EbookInfo> ebookList;
    public String syncDate;
    /**
     * A response that omits these keys leaves all three counters at 0.
     */
    public int chunkRowNumber = 0;
    public int totalCount = 0;
    public int remainCount = 0;

    /**
     * Non-static inner class holding one purchased item. Its own ebookList field lets an item
     * carry nested EbookInfo entries of the same shape, so a reader walking items may need to
     * recurse.
     */
    public class EbookInfo {
        public String authorName;
        public String cancelDate;
        public String contentsModDate;
        public String contentsType;
        public String coverUrl;
        public String description;
        public String drmType;
        public String ebookCode;
        public String ebookId;
        public ArrayList<EbookInfo> ebookList;
        public String epubId;
        public String fileSize;
        /**
         * Every flag and date here is a string, including isDiaplay as spelled. Gson matches these
         * unannotated fields by exact field name, so renaming one breaks parsing.
         */
        public String isDiaplay;
        public String isRentDownload;
        public String itemCode;
        public String itemId;
        public String itemName;
        public String itemType;
        public String language;
        public String nextItemId;
        public String oid;
        public String orderDate;
        public String orderNo;
        public String orderType;
        public String originItemCode;
        public String originItemId;
        public String originItemType;
        public String productCode;
        public String productType;
        public String publishingName;
        public String rating;
        public String rentDownloadDate;
        public String rentEndDate;
        public String rentPeriod;
        public String rentStartDate;
        public String saleType;
        public String serialNumber;
        public String statusCd;
        public String title;
        /**
         * Fields from payDate down start as empty strings, while the fields above start null.
         */
        public String payDate = "";
        public String buyPayBackDay = "";
        public String isBuyPayBack = "";
        public String setItemId = "";
        public String cat1 = "";
        public String cat1Name = "";
        public String cat2 = "";
        public String cat2Name = "";
        public String publishTime = "";
        public String prevItemId = "";
        public String isFinished = "";

        public EbookInfo() {
        }
    }
}
