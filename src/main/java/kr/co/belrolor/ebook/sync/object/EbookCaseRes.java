/*
 * Bookcase sync response. ebookCaseList stays null if the server omits it.
 */
package kr.co.belrolor.ebook.sync.object;

import java.util.ArrayList;

public class EbookCaseRes extends ARespBase {
    public String lastSyncDate;
    public ArrayList<EbookCase> ebookCaseList = null;
}
