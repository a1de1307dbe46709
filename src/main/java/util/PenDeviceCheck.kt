package util

import android.content.Context
import android.hardware.input.InputManager
import android.view.InputDevice

import app.background.CommonUtils

/**
 * Records at first start whether the device has a stylus: KEY_PENDEVICE_CHECK is 2 with a pen
 * (the readers then offer pen gestures), 1 without.
 */
fun pendevice_check(context: Context) {
    val inputManager = context.getSystemService(Context.INPUT_SERVICE) as InputManager
    val hasPen = inputManager.inputDeviceIds.any {
        inputManager.getInputDevice(it)?.supportsSource(InputDevice.SOURCE_STYLUS) == true
    }
    CommonUtils.putInt(if (hasPen) 2 else 1, "KEY_PENDEVICE_CHECK")
}
