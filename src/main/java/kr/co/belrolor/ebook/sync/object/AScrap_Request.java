/*
 * Scrap sync request. The device model, name and id are filled when the object is built, and
 * scrapEbookList starts empty for the caller to fill before serializing.
 */
package kr.co.belrolor.ebook.sync.object;

import android.content.Context;

import app.background.CommonUtils;
import app.background.DeviceModel;

import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapEbook;

import java.util.ArrayList;

public class AScrap_Request extends AReqBase {
    /**
     * Field initializers run before the constructor body, so deviceType and deviceName are set
     * before deviceId.
     */
    public String deviceType = DeviceModel.getModelDisplayName();
    public String deviceName = DeviceModel.deviceName;
    public ArrayList<ScrapEbook> scrapEbookList = new ArrayList<>();

    public AScrap_Request(Context context) {
        this.deviceId = CommonUtils.getDeviceId(context);
    }

    @Override
    public String getMethodName() {
        return "RequestScrapSync";
    }
}
