/*
 * Bookcase sync request. Device fields are filled on construction. The case list, lastSyncDate and
 * syncType are set by the caller before serializing.
 */
package kr.co.belrolor.ebook.sync.object;

import android.content.Context;

import app.background.CommonUtils;
import app.background.DeviceModel;

import java.util.ArrayList;

public class EbookCaseReq extends AReqBase {
    public String deviceType = DeviceModel.getModelDisplayName();
    public String deviceName = DeviceModel.deviceName;
    public ArrayList<EbookCase> ebookCaseList = new ArrayList<>();
    /**
     * version starts at 1 and guid starts empty. lastSyncDate and syncType stay null until set.
     */
    public int version = 1;
    public String guid = "";
    public String lastSyncDate;
    public String syncType;

    public EbookCaseReq(Context context) {
        this.deviceId = CommonUtils.getDeviceId(context);
    }

    @Override
    public String getMethodName() {
        return "RequestEbookCase";
    }
}
