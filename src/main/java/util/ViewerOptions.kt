package util

import androidx.media3.session.legacy.c_2

/**
 * Options of the comic viewer read where its gestures need them. Tap paging follows the comic's
 * touch-area setting (cpub_env_setting); its last type, 3 ("Off"), turns it off.
 */
object ViewerOptions {
    @JvmStatic
    fun isTapPagingEnabled(): Boolean = c_2.A("cpub_env_setting") != 3
}
