package kr.co.belrolor.ebook.sync.object;

import java.util.ArrayList;

public class AScrap_Response extends ARespBase {
    /**
     * Null, not empty, when the response has no list.
     */
    public ArrayList<ScrapEbook> scrapEbookList = null;
}
