/*
 * Request for the UpdateDeleteList method, carrying ebook ids copied from purchase records, each
 * marked isDelete true by default. EbookIdInfo is an inner class, so each instance needs an
 * enclosing request.
 */
package kr.co.belrolor.ebook.sync.object;

import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject;

import com.garvirio.crema.module.db.object.PurchaseInfo;

import java.util.ArrayList;

/**
 * 도서 삭제 목록 업데이트 요청
 */
public class PurchaseRental_Delete_Req extends AReqBase {

	public ArrayList<EbookIdInfo> ebookList = new ArrayList<>();
	
	@Override
	public String getMethodName() {
		return "UpdateDeleteList";
	}
	
	public class EbookIdInfo extends AGsonObject {
		public String oid;				// 구매번호
		public String itemId;			// 아이템 코드
		public String productCode;		// 상품코드
		public String ebookCode;		// 전자책 코드
		public String saleType;			// 판매타입
		public boolean isDelete = true;	// 삭제 여부
		
		public EbookIdInfo(PurchaseInfo purchaseInfo) {
			oid = purchaseInfo.oid;
			itemId = purchaseInfo.itemId;
			// Set to "0" rather than copied from the purchase record.
			productCode = "0";
			ebookCode = purchaseInfo.ebookCode;
			saleType = purchaseInfo.saleType;
		}
	}
	
}
