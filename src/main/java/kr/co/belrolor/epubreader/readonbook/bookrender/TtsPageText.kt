package kr.co.belrolor.epubreader.readonbook.bookrender

import android.content.Intent
import app.dispatch.ViewerController
import org.json.JSONArray

/**
 * Read-aloud starts on the page shown (TtsStartRunnable): the page's script lists the chapter's
 * text blocks, the one read from (at the XPath, or the page's first visible block when there is
 * none) marked by its offset, in the form the text-list receiver (app.calsalia.DispatchReceiver)
 * reads, JSON objects {text, xpath, offset} joined by "/:", and the list comes back to the reader
 * as its TTSINITLIST broadcast.
 * [restart] (the reader's restartPending) changes nothing in the list the page gives.
 */
fun ViewerController.initTts(xPath: String?, restart: Boolean) {
    val page = pageController.currentPage ?: return
    page.webBridge.evaluate("TTSCalc.init", { value ->
        // The script's result comes as a JavaScript literal (a quoted string).
        val list = if (value == null || value == "null") "" else JSONArray("[$value]").getString(0)
        hostActivity.sendBroadcast(Intent("kr.co.belrolor.TTSINITLIST")
            .setPackage(hostActivity.packageName).putExtra("list", list))
    }, xPath ?: "")
}
