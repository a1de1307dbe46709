/*
 * Reports whether the device counts as a tablet and reads the cpub_env_setting flag. The flag is
 * stored separately per orientation, so getEnvSetting checks the current configuration on each
 * call and reads the landscape or portrait store to match.
 */
package kr.co.belrolor.ebook.cpviewer.viewmodel

import android.app.Application
import android.content.res.Configuration
import androidx.lifecycle.AndroidViewModel
import fontpicker.ConnectivityHelper

class AppViewModel(application: Application) : AndroidViewModel(application) {
    val context = getApplication<Application>().applicationContext
    var initialized = false

    fun isTablet(): Boolean {
        return android.support.v4.media.EbookUtils.isEinkMode() || androidx.media3.session.legacy.c_2.q() == 0
    }

    fun getEnvSetting(): Boolean {
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ConnectivityHelper.getInstance().getLandscapeBoolean(context, "cpub_env_setting")
        } else {
            return ConnectivityHelper.getInstance().getPortraitBoolean(context, "cpub_env_setting")
        }
    }
}
