package kr.co.belrolor.lib;

import android.view.InputDevice;

import android.support.v4.media.EbookUtils;

/** Input and status-bar facts of the device. */
public class SystemInfo {

    /** Whether an attached input device is a stylus. */
    public static boolean hasPen() {
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            if (device != null && device.supportsSource(InputDevice.SOURCE_STYLUS)) {
                return true;
            }
        }
        return false;
    }

    /** Phones and tablets always keep their status bar; an e-ink reader may hide it. */
    public static boolean hasFixedStatusBar() {
        return !EbookUtils.isEinkMode();
    }

    public static boolean hasNoStatusBar() {
        return EbookUtils.isEinkMode();
    }
}
