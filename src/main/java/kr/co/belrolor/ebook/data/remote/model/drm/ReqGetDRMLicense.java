/*
 * DRM license request body built on ReqBaseObject. Its fields describe the product, the rental
 * window, the sale type and the customer and order identifiers, and three methods return remote
 * method names for fetching a license, updating a download and fetching a license in V2 form.
 * setData copies explicit product, rental and sale-type values onto the fields.
 * setDataAladinLicense copies them from a PurchaseInfo instead and recomputes the rental window
 * when the rental has not yet been downloaded.
 */
package kr.co.belrolor.ebook.data.remote.model.drm;

import app.background.CommonUtils;

import android.content.Context;

import com.garvirio.crema.module.db.object.PurchaseInfo;

import java.util.Date;

import kr.co.belrolor.ebook.data.remote.model.base.ReqBaseObject;

public class ReqGetDRMLicense extends ReqBaseObject {
	/**
	 * Fields default to empty strings so that unset values serialize as "" instead of being
	 * dropped, because the shared Gson omits nulls.
	 */
	public String drmType = "";
	public String productType = "";
	public String productCode = "";
	public String ebookCode = "";
	public String rentPeriod = "";
	public String rentStartDate = "";
	public String rentEndDate = "";
	public String saleType= "";
	public String custKey= "";

	public String orderNo= "";
	public String oid= "";
	public String itemId= "";
	public String ebookId= "";
	public String licenseId= "";

	public ReqGetDRMLicense(Context ctx) {
		super(ctx);
	}

	/**
	 * These return only method-name strings; the caller picks which remote call this body is sent
	 * with.
	 */
	public String methodLicense() {
		return "GetLicense";
	}

	public String methodDown() {
		return "UpdateDownload";
	}

	public String methodLicense2() {
		return "GetLicenseV2";
	}


	public void setData(String orderNo, String oid, String drmType, String productType, String productCode, String ebookCode, String itemId, String ebookId, String rentPeriod, String rentStartDate, String rentEndDate, String saleType, String custKey) {
		this.drmType = drmType;
		this.productType = productType;
		this.productCode = productCode;
		this.ebookCode = ebookCode;
		this.rentPeriod = rentPeriod;
		this.rentStartDate = rentStartDate;
		this.rentEndDate = rentEndDate;
		this.saleType = saleType;
	}

	public void setDataAladinLicense(PurchaseInfo purchase, String defaultLicenseId) {
		// replaceFirst treats "A" as a regex and removes only the first A, wherever it is: "A123"
		// becomes "123". A null userNo throws NullPointerException.
		custKey = purchase.userNo.replaceFirst("A", "");// custKey는 A를 제거하고 보내준다.
		drmType = purchase.drmType;
		productType = purchase.productType_old != null ? purchase.productType : purchase.productType_old;
		productCode = purchase.productCode_old;
		ebookCode = purchase.ebookCode;
		rentPeriod = purchase.rentPeriod;
		rentStartDate = purchase.rentStartDate;
		rentEndDate = purchase.rentEndDate;
		if (!purchase.isRentDownloaded()) {	// 대여 다운로드 전이면 rentStartDate, rentEndDate를 새로 정한다.
			// The new start is the current date, which is then parsed with the pattern
			// yyyy-MM-dd'T'HH:mm:ssZ, so the two formats have to agree for parseDate to yield a
			// Date.
			rentStartDate = CommonUtils.getCurrentDate();
			Date startDate = CommonUtils.parseDate(rentStartDate, "yyyy-MM-dd'T'HH:mm:ssZ");
			// rentPeriod is a count of days. For example, "7" gives start + 7 × 86,400,000 ms,
			// which is seven days later. The L suffix makes the product a long so long periods do
			// not overflow an int, and a non-numeric rentPeriod throws NumberFormatException.
			Date endDate = new Date(startDate.getTime() + Integer.parseInt(rentPeriod) * 86400000L);
			rentEndDate = CommonUtils.formatDate(endDate.getTime());
		}
		saleType = purchase.saleType;

		orderNo = purchase.sellerOrderCd;
		oid = purchase.oid;
		itemId = purchase.itemId;
		ebookId = purchase.ebookId;
		// The license id is not taken from the purchase; it comes from the caller's default.
		licenseId = defaultLicenseId;
	}
}
