package kr.co.belrolor.epubreader.readonbook.bookrender

import kr.co.belrolor.epubreader.definition.FontStyle

suspend fun ReadONBookRenderActivity.reloadCurrentWebview(
    fontStyle: FontStyle, forceReloading: Boolean
) {
    // Passes the current environment setting along with the requested style.
    bookCtrl.relayoutPage(
        fontStyle, curEnvSetting, forceReloading
    )
}
