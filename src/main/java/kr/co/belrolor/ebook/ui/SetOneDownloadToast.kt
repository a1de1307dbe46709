/*
 * Shows the short expired message; it is called on the Main dispatcher.
 */
package kr.co.belrolor.ebook.ui

import kr.co.belrolor.lib.ui.ALToast

internal suspend fun DownAndOpenFileDialog.setOneDownloadToast()
{
    ALToast.shortMSG(context, "만료되었습니다.")
}
