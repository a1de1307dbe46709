/*
 * Payback result with amounts held as long values, plus an order code.
 */
package kr.co.belrolor.ebook.sync.object;

public class BuyPayBack_Response extends AResultBase {
    public long BuyPayBackAmount;
    public long EBookCashAmount;
    public long PayAmount;
    public String sellerOrderCd;
}
