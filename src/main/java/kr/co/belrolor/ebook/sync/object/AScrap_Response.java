/*
 * Scrap sync response. scrapEbookList stays null when the server sends no list.
 */
package kr.co.belrolor.ebook.sync.object;

import java.util.ArrayList;

import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapEbook;

public class AScrap_Response extends ARespBase {
    public ArrayList<ScrapEbook> scrapEbookList = null;
}
