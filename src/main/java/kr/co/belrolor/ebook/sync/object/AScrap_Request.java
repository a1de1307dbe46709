package kr.co.belrolor.ebook.sync.object;

import android.content.Context;

import j6.DeviceIdProvider;
import j6.DeviceInfo;

import java.util.ArrayList;

public class AScrap_Request extends AReqBase {
    /**
     * These initializers run before the constructor body, so all three device fields are set on
     * construction.
     */
    public String deviceType = DeviceInfo.getDeviceType();
    public String deviceName = DeviceInfo.deviceName;
    public ArrayList<ScrapEbook> scrapEbookList = new ArrayList<>();

    public AScrap_Request(Context context) {
        this.deviceId = DeviceIdProvider.getDeviceId(context);
    }

    @Override
    public String getMethodName() {
        // Server method name for this request.
        return "RequestScrapSync";
    }
}
