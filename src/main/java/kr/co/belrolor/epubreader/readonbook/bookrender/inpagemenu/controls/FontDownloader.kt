/*
 * Downloads a font file from a URL to a local path and, when that succeeds, marks the font's info
 * record as downloaded in the database and tells the selection panel. startDownload runs
 * downloadFont on an IO coroutine, which streams the data in 8192-byte chunks and posts percentage
 * progress to the wait dialog on Main. The database update then runs on Main. On any exception the
 * partly written file is deleted and an alert is shown on Main.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.controls

import com.garvirio.crema.module.db.DBHelper
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.WaitDialog
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FontDownloader(
    private val panel: FontSelectionPanel,
    private val url: String?,
    private val filePath: String?,
    private val fontName: String
) {
    private var waitDialog: WaitDialog? = null

    fun startDownload() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                downloadFont()
                withContext(Dispatchers.Main) {
                    val dbHelper = DBHelper.getInstance(panel.context)
                    // The panel's in-memory map is checked first and the database second. If
                    // neither has the font, the wait dialog is dismissed and the database is left
                    // unchanged.
                    var info = panel.fontInfoMap?.get(fontName)
                    if (info == null) {
                        info = dbHelper.selectFontInfo(fontName)
                    }
                    if (info == null) {
                        dismissWaitDialog()
                    } else {
                        info.downloaded = "true"
                        info.toJson()
                        dbHelper.insertFontInfo(info)
                        panel.onFontDownloaded()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    e.message
                    // 실패 시 받다 만 파일 삭제
                    File(filePath).delete()
                    Alert.OK(panel.context, "폰트 다운로드에 실패했습니다.")
                }
            }
        }
    }

    /**
     * Performs blocking network and file I/O, so it runs inside startDownload's IO coroutine.
     */
    fun downloadFont() {
        val urlObj = URL(url)
        // This connection gives only the content length. The bytes are read from a second stream
        // opened by openStream.
        val conn = urlObj.openConnection()
        conn.connect()
        val fileLength = conn.contentLength
        val inputStream = BufferedInputStream(urlObj.openStream())
        val outputStream = FileOutputStream(filePath)
        val data = ByteArray(8192)
        var total: Long = 0
        var count: Int
        try {
            while (inputStream.read(data).also { count = it } != -1) {
                total += count
                // The product is computed in Long before toInt, so it does not overflow Int. For
                // example, 4096 bytes of a 16384-byte file gives 100*4096/16384 = 25.
                val progress = (100 * total / fileLength).toInt()
                CoroutineScope(Dispatchers.Main).launch {
                    waitDialog?.updateMessage("${fontName} 폰트 다운로드 중... (${progress}%)")
                }
                outputStream.write(data, 0, count)
            }
        } finally {
            outputStream.flush()
            outputStream.close()
            inputStream.close()
        }
    }

    /**
     * Clearing the reference makes a second call do nothing.
     */
    fun dismissWaitDialog() {
        waitDialog?.dismiss()
        waitDialog = null
    }
}
