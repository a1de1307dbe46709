/*
 * Request body for a scrap sync call: it names its remote method through getMethodName and carries
 * the device's type, label and id along with a list of ScrapEbook entries.
 */
package kr.co.belrolor.ebook.data.remote.model.scrap;

import app.background.CommonUtils;
import app.background.DeviceModel;

import android.content.Context;

import java.util.ArrayList;

import kr.co.belrolor.ebook.sync.object.AReqBase;

public class AScrap_Request extends AReqBase {

    @Override
    public String getMethodName() {
        return "RequestScrapSync";
    }

    public String deviceType;
    public String deviceName;
    public ArrayList<ScrapEbook> scrapEbookList;

    public AScrap_Request(Context context) {
        // Starts with an empty list, so callers can add entries without a null check.
        this.scrapEbookList = new ArrayList<>();
        this.deviceType = DeviceModel.getModelDisplayName();
        this.deviceName = DeviceModel.deviceLabel;

        // deviceId is inherited from AReqBase. Only this value needs the Context; type and name
        // come from static DeviceModel members.
        this.deviceId = CommonUtils.getDeviceId(context);
    }
}
