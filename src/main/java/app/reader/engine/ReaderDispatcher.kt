/*
 * Routes several UI and network callbacks through one object, and each callback casts the shared
 * payload to the type it needs, so an instance only works for the callbacks that match the object
 * it was built with. Retrofit results are routed by kind: 28 goes to a PurchaseInvoker and any
 * other value to a CoverUpdateCallback, and either target gets null when the call does not
 * succeed. The font paths reach a ShareImageActivity through the share dialog's listener payload
 * and save the chosen name under one preference key.
 */
package app.reader.engine

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.book.query.BookInfoBundle
import app.background.CommonUtils
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.controls.FontControlListener
import com.garvirio.crema.module.db.`object`.FontInfo
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.ShareImageActivity
import kr.co.belrolor.ebook.ShareImageSettingDialog
import kr.co.belrolor.ebook.audiobook.CoverUpdateCallback
import kr.co.belrolor.ebook.audiobook.PlaybackListener
import kr.co.belrolor.ebook.cpviewer.dialog.SettingDialogFragment
import kr.co.belrolor.ebook.data.remote.model.log.ImageShareLog
import kr.co.belrolor.ebook.data.remote.model.purchase.ItemResponse
import kr.co.belrolor.ebook.ui.purchase.PurchaseInvoker
import kr.co.belrolor.epubreader.readonbook.bookrender.FontSettingDialog
import kr.co.belrolor.lib.viewer.layout.ColorChangeListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReaderDispatcher : FontControlListener, PlaybackListener, ColorChangeListener, Callback<Any?> {

    // Selects which behaviour this instance provides.
    @JvmField
    val kind: Int

    @JvmField
    val payload: Any

    /**
     * Finds the progress views by a tag built from the item id, looking in MainFragment first and
     * then SetBookshelfFragment. For example, item 7 at 45 sets the bar tagged "read_progress7" to
     * 45 and its text to "45%". A negative percent skips the views, but the reading layout is
     * still refreshed.
     */
    fun updateReadProgress(bookinfo: BookInfoBundle, i_percent: Int) {
        val activity = payload as MainActivity
        if (i_percent >= 0) {
            val dspRatio = i_percent
            val fragment = activity.findFragment("MainFragment")
                ?: activity.findFragment("SetBookshelfFragment")

            // The percent text is only looked up when a matching progress bar exists.
            fragment?.view?.findViewWithTag<ProgressBar?>(
                "read_progress" + bookinfo.bookInfoRecord.itemId)
                ?.apply {
                    this.progress = dspRatio
                    fragment?.view?.findViewWithTag<TextView?>("read_progress_txt" + bookinfo.bookInfoRecord.itemId)?.apply {
                        this.text = "$dspRatio%"
                    }
                }
        }
        activity.apply {
            // A missing audio window counts as not showing, so false is passed.
            this@apply.setCurReadingBookLayout(this@apply.audioWindow?.isShowing ?: false)
        }
    }

    override fun onFontViewClicked(view: View) {
    }

    override fun onColorChanged(i_color: Int) {
        // The colour is stored as a hex string before the selection is refreshed.
        val dialog = payload as SettingDialogFragment
        dialog.selectedColor = FontSettingDialog.colorToHex(i_color)

        dialog.updateColorSelection()
    }

    /**
     * In the code here, kind only affects the Retrofit callbacks.
     */
    constructor(kind: Int, obj: Any) {
        this.kind = kind
        payload = obj
    }

    // The third argument is ignored.
    constructor(kind: Int, obj: Any, extra: Any?) {
        this.kind = kind
        payload = obj
    }

    override fun onFontSelected(page: Int, title: String) {
    }

    /**
     * Opens the file chooser on the ShareImageActivity held by the listener's payload.
     */
    override fun onDownloadFinished() {
        val c = (payload as ShareImageSettingDialog).listener
        c.apply {
            val intentLoadSelectPhoto = Intent(Intent.ACTION_GET_CONTENT)
            // Any MIME type is offered. The result arrives in onActivityResult as ACTVTITY_REQUEST_FILE_PICKER.
            intentLoadSelectPhoto.type = "*/*"

            // 파일 선택 화면 실행
            (c.payload as ShareImageActivity).startActivityForResult(Intent.createChooser(intentLoadSelectPhoto, "작업 선택"), ShareImageActivity.ACTVTITY_REQUEST_FILE_PICKER)
        }
    }



    /**
     * Keeps the style's current font name, resets the controller's font, and then writes that name
     * back. The face and path come from a new FontInfo whose only field set here is fontPosType
     * "in_app". Either `!!` throws if the style or the name is null.
     */
    override fun onDownloadStarted() {
        (payload as ShareImageSettingDialog).run {
            style!!.run {
                style = this
                val font_alias = m_szFontName
                var m_fontInfo = FontInfo().apply {
                    this.fontPosType = "in_app" }

                controller.resetFont()
                val fontName = font_alias!!

                style!!.apply {
                    m_szFontName = fontName
                    m_szFontFace = m_fontInfo.fontFamily
                    m_szFontLocalPath = m_fontInfo.path
                }
                // Stored under the same key that onFontDownloadRequested uses.
                CommonUtils.putString("AL_LAST_SELECTED_FONT_TYPE_2022", fontName)
            }
        }
    }

    /**
     * isSuccessful is true only for HTTP status codes 200 to 299. A successful body is cast to the
     * type the target expects, and any other response passes null.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            28 -> {
                val raw = response.raw()
                val invoker = payload as PurchaseInvoker
                if (raw.isSuccessful) {
                    invoker.invoke(response.body() as ImageShareLog?)
                } else {
                    call.toString()
                    invoker.invoke(null)
                }
            }

            else -> {
                val raw = response.raw()
                val callback = payload as CoverUpdateCallback
                if (raw.isSuccessful) {
                    callback.invoke(response.body() as ItemResponse?)
                } else {
                    call.toString()
                    callback.invoke(null)
                }
            }
        }
    }

    /**
     * Only index 1 does anything: it shows the name, applies the font with its info and saves the
     * name. Any other index is ignored.
     */
    override fun onFontDownloadRequested(idx: Int, name: String, info: FontInfo?) {
        when (idx){
            1->{
                val handler = (payload as ShareImageSettingDialog).listener
                val activity = handler.payload as ShareImageActivity
                activity.selectedFontText.apply{
                    this.text = name
                }
                ShareImageActivity.applyFont(activity, name, info)
                CommonUtils.putString(
                    "AL_LAST_SELECTED_FONT_TYPE_2022",
                    name
                )
            }
        }

    }


    /**
     * Network failures also pass null to the same target that onResponse uses, so a receiver gets
     * the same null for an HTTP error and for a failed call.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when (kind){
            28 -> {
                call.toString()
                t.toString()
                (payload as PurchaseInvoker).invoke(null)
            }
            else->{
                call.toString()
                t.toString()
                (payload as CoverUpdateCallback).invoke(null)
            }
        }
    }


}
