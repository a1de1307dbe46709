package prefs

import android.support.v4.media.EbookUtils

/**
 * What the device itself decides. On the e-ink readers the app knows, the device handles its own
 * screen timeout, so a viewer that "follows the device" keeps the screen on only elsewhere.
 */
object DeviceInfo {
    @JvmStatic
    fun isEnabled(): Boolean = EbookUtils.isEinkDevice()
}
