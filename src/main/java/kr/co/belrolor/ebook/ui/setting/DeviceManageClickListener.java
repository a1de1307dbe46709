/*
 * Handles a click on a device row. It records on the fragment whether the row is the current
 * device, then shows an OK/Cancel alert whose confirm handler is a DeviceDeleteClickListener.
 */
package kr.co.belrolor.ebook.ui.setting;

import android.view.View;

import com.garvirio.crema.module.db.object.DeviceInfo;

import kr.co.belrolor.lib.ui.Alert;

public final class DeviceManageClickListener implements View.OnClickListener {
    public final DeviceManageFragment fragment;
    public final boolean isMyDevice;
    public final DeviceInfo device;

    public DeviceManageClickListener(boolean z, DeviceManageFragment deviceManageFragment, DeviceInfo deviceInfo) {
        this.isMyDevice = z;
        this.fragment = deviceManageFragment;
        this.device = deviceInfo;
    }

    @Override
    public final void onClick(View view) {
        DeviceInfo device = this.device;
        DeviceManageFragment this$0 = this.fragment;
        int messageId;
        // The flag is written before the alert appears, so the fragment already holds it when the
        // alert's handler later runs.
        if (this.isMyDevice) {
            this$0.setMIsMyDevice(true);
            messageId = 2132017946;
        } else {
            this$0.setMIsMyDevice(false);
            messageId = 2132017943;
        }
        // The two calls differ only in the action code. It is 0 when the fragment reports the
        // login-device limit reached and 1 otherwise; the message number passed is the same in
        // both.
        if (this$0.getMIsLoginDeviceMax()) {
            Alert.OKCancel(this$0.getActivity(), messageId, new DeviceDeleteClickListener(this$0, device, 0));
        } else {
            Alert.OKCancel(this$0.getActivity(), messageId, new DeviceDeleteClickListener(this$0, device, 1));
        }
    }
}
