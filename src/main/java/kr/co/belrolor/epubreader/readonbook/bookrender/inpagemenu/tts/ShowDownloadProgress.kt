/*
 * Writes the percentage p into the wait dialog's message and gauge. The shown caller posts it to
 * the main thread because it changes UI.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts

import kr.co.belrolor.lib.ui.WaitDialog

fun updateDownloadProgress(progresDialog: WaitDialog, p: Int){
    progresDialog.updateMessageWithProgressAndGauge(
        "\uc74c\uc131 \ud30c\uc77c\uc744 \ub2e4\uc6b4\ub85c\ub4dc \uc911\uc785\ub2c8\ub2e4.",
        p
    )
}
