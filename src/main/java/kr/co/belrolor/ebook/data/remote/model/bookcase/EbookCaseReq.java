/*
 * Request body for the e-book bookcase call. It adds device type and name, a list of EbookCase
 * entries, sync type, last sync date, version 1 and a guid to AReqBase, and reports its remote
 * method as RequestEbookCase.
 */
package kr.co.belrolor.ebook.data.remote.model.bookcase;

import app.background.DeviceModel;
import app.background.CommonUtils;

import android.content.Context;

import java.util.ArrayList;

import kr.co.belrolor.ebook.sync.object.AReqBase;
import kr.co.belrolor.ebook.sync.object.EbookCase;

public class EbookCaseReq extends AReqBase {
    public String deviceType = DeviceModel.getModelDisplayName();
    public String deviceName = DeviceModel.deviceName;
    /**
     * Starts empty rather than null, so a request with no entries serializes an empty list.
     */
    public ArrayList<EbookCase> ebookCaseList = new ArrayList<EbookCase>();
    public String syncType;
    public String lastSyncDate;
    public int version = 1;
    public String guid = "";

    /**
     * 전자책 서재 정보 요청
     * @param context
     */
    public EbookCaseReq(Context context){
        super();
        // deviceId is inherited from AReqBase; it is filled here because the superclass
        // constructor takes no Context.
        this.deviceId = CommonUtils.getDeviceId(context);
    }

    @Override
    public String getMethodName(){
        return "RequestEbookCase";
    }
}
