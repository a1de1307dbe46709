/*
 * Dialog button handler for renaming a device, whose behaviour is chosen by which constructor
 * built it. Action 0 hands the fragment, device, EditText, dialog and button index to the
 * fragment's static onDeviceRenameClick$lambda$1. Action 1 copies the EditText text into the
 * DeviceInfo and asks the fragment to update that device.
 */
package kr.co.belrolor.ebook.ui.setting;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garvirio.crema.module.db.object.DeviceInfo;

public final class DeviceNameDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final DeviceManageFragment fragment;
    public final DeviceInfo deviceInfo;
    public final EditText editText;

    /**
     * The argument order device, text field, fragment selects action 1, so swapping to the other
     * constructor's order silently changes the behaviour.
     */
    public DeviceNameDialogListener(DeviceInfo deviceInfo, EditText editText, DeviceManageFragment deviceManageFragment) {
        this.action = 1;
        this.deviceInfo = deviceInfo;
        this.editText = editText;
        this.fragment = deviceManageFragment;
    }

    public DeviceNameDialogListener(DeviceManageFragment deviceManageFragment, DeviceInfo deviceInfo, EditText editText) {
        this.action = 0;
        this.fragment = deviceManageFragment;
        this.deviceInfo = deviceInfo;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DeviceInfo deviceInfo = this.deviceInfo;
        EditText editText = this.editText;
        DeviceManageFragment deviceManageFragment = this.fragment;
        switch (this.action) {
            case 0:
                DeviceManageFragment.onDeviceRenameClick$lambda$1(deviceManageFragment, deviceInfo, editText, dialogInterface, i);
                return;
            default:
                // The DeviceInfo is changed in place before the request is made, so it carries the
                // new name whatever the request later does.
                deviceInfo.deviceName = editText.getText().toString();
                deviceManageFragment.requestDeviceUpdate(deviceInfo);
                return;
        }
    }
}
