package kr.co.belrolor.ebook.data.remote.model.bookcase;

/**
 * One book on a synced shelf. itemSeq is numbered by the server ("0" until then); statusCd is
 * C, U, D or S as for shelves.
 */
public class EbookCaseItem {
    public String itemId;
    public String itemCode;
    public String statusCd;
    public String caseSeq;
    public String itemSeq;
    public String syncDate;
}
