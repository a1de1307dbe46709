/*
 * Bookcase record for sync, holding category, display and sync fields plus the list of items it
 * contains.
 */
package kr.co.belrolor.ebook.sync.object;

import java.util.ArrayList;

import kr.co.belrolor.ebook.data.remote.model.bookcase.EbookCaseItem;

public class EbookCase {
    /**
     * caseType and sort start at 0, and both boolean flags start false.
     */
    public int caseType = 0;
    public String categoryId;
    public String categoryId2;
    public String fontColor;
    public int imageSeq;
    public int imageType;
    public String imageUrl;
    public String itemId;
    public String itemLastSyncDate;
    public String name;
    public String statusCd;
    public String syncDate;
    public int sort = 0;
    /**
     * Starts as an empty list, so callers can add items without a null check. A parsed payload
     * that contains the key replaces it.
     */
    public ArrayList<EbookCaseItem> ebookCaseItemList = new ArrayList<>();
    public boolean isDefaultDownload = false;
    public boolean isSelected = false;
    public String bookshelfId;
    public String caseSeq;
}
