/*
 * Paged purchase-list request. The chunk row, total and remaining counts start at 0, and syncDate
 * starts null.
 */
package kr.co.belrolor.ebook.sync.object;

public class PurchaseList_Req extends AReqBase {
    public String syncDate;
    public int chunkRowNumber = 0;
    public int totalCount = 0;
    public int remainCount = 0;

    @Override
    public String getMethodName() {
        return "GetPurchaseListV3";
    }
}
