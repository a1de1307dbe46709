package kr.co.belrolor.epubreader.readonbook.bookrender

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.epubreader.definition.FontStyle

class FontReloader(@JvmField val activity: ReadONBookRenderActivity) {

    /**
     * apply is passed through as doZoom.
     */
    fun onReloadCurWebview(fontStyle: FontStyle, apply: Boolean) {
        // keep the settings as they were before the first change
        if (activity.originalEnvSetting == null) {
            activity.originalEnvSetting = activity.settingManager.loadEnvSetting()
        }
        // Launched on the main dispatcher, so the WebView reload runs on the UI thread whatever
        // thread calls this.
        CoroutineScope(Dispatchers.Main).launch {
            activity.reloadCurrentWebview(fontStyle, apply)
        }
    }

    /** FontSettingDialog's name for the reload: the page shown takes the style. */
    fun reloadFont(fontStyle: FontStyle, apply: Boolean) = onReloadCurWebview(fontStyle, apply)
}
