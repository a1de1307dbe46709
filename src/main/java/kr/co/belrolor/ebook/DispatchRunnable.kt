/*
 * Runs one of five jobs chosen by kind, casting target and payload to the types that job needs.
 * Kind 0 imports a user-picked TTF or OTF font into the font database. Kinds 1 and 2 hand a File
 * or a Ref to MainActivity's static processors. Kind 3 hides the audio player and reloads a
 * MainFragment, and any other kind queues a PurchaseRecord in the PurchaseFragment's download
 * manager. The font import runs on whichever thread calls run(); only its result messages are
 * posted to the main dispatcher through the activity's lifecycleScope.
 */
package kr.co.belrolor.ebook

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.FontInfo
import java.io.File
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.ui.main.MainFragment
import kr.co.belrolor.ebook.ui.purchase.PurchaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import app.background.CommonUtils

class DispatchRunnable(val target: AppCompatActivity,
                       val payload: Any,
                       val kind: Int) : Runnable {


    override fun run() {
        // Each branch casts target and payload without checking, so a kind paired with the wrong
        // types throws ClassCastException; in kind 0 the Uri cast sits outside the try, so it is
        // not caught either.
        when(kind){
            0->{ // load font
                // Kind 0 expects the quote-image screen (ShareImageActivity) and the Uri of a
                // picked font file.
                val activity = target
                val uri = payload as Uri

                try{
                    // Blocks the running thread for 500 ms before any file work starts.
                    Thread.sleep(500)
                    val dirFont = File(CommonUtils.getRootPath()+"userfont/")
                    // mkdir creates only the last directory level, so the root path returned by
                    // getRootPath must already exist.
                    if(!dirFont.exists()) dirFont.mkdir()


                    val path: String?

                    path = CommonUtils.getFileName(activity, uri)
                    // The extension is taken after the last dot, so "Nanum.ttf" gives "ttf"; with
                    // no dot, lastIndexOf returns -1, so the whole name becomes the extension.
                    var fontExt: String? = null
                    if (path != null)
                        fontExt =
                            path.substring(path.lastIndexOf(".") + 1)

                    // The match is case-sensitive, so a name ending in "TTF" takes the
                    // invalid-font branch.
                    if (fontExt != null && (fontExt.endsWith("ttf") || fontExt.endsWith(
                            "otf"
                        ))
                    ) {
                        val opener = DBHelper.getInstance(activity)
                        // The base name without its extension ("Nanum.ttf" becomes "Nanum") is the
                        // font family used to detect an earlier import; a non-null row skips the
                        // copy and shows the already-installed message.
                        val fontName = path!!.substring(0, path.lastIndexOf("."))

                        val fontInfo = opener.selectFontInfoFromFontFamily(fontName)

                        if (fontInfo == null) {

                            // Copies the picked content into fonts/userfont and returns the new
                            // file's path; that file's length becomes the stored size.
                            val filePath =
                                CommonUtils.copyToDirectory(
                                    activity,
                                    uri,
                                    "fonts/userfont",
                                    false
                                )
                            val size = File(filePath).length()
                            val fi = FontInfo()

                            // fontName keeps the extension while fontFamily drops it, and
                            // fontFamily is the value looked up above, so importing the same file
                            // name a second time lands in the else branch.
                            fi.fontName = path
                            fi.fontPosType = "fontcustom"
                            fi.fontFamily = path.take(path.lastIndexOf("."))
                            fi.url = filePath
                            fi.path = filePath
                            fi.downloaded = "true"
                            fi.version = "1.0"
                            fi.updateDate = ""
                            fi.fileSize = "" + CommonUtils.formatFileSize(size)
                            opener.insertFontInfo(fi)



                            // The database insert has already happened on the running thread; only
                            // the message hops to the main dispatcher.
                            activity.lifecycleScope.launch(Dispatchers.Main) {
                                installFontMessage(activity,path,fi)
                            }

                        } else {
                            activity.lifecycleScope.launch(Dispatchers.Main) {
                                installedFontMessage(activity)
                            }

                        }

                    } else {

                        activity.lifecycleScope.launch(Dispatchers.Main) {
                            invalidFontMessage(activity)
                        }
                    }
                }catch (e : Exception){
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        fontErrorMessage(activity)
                    }
                }

            }
            1->{
                MainActivity.processFile(target as MainActivity, payload as File)
            }
            2->{
                MainActivity.processUnzippedFile(target as MainActivity, payload as Ref.ObjectRef<*>)
            }
            3->{
                val activity = target as MainActivity
                val fragment = payload as MainFragment

                // The audio player layout is flagged smartHide before the fragment reloads all its
                // views.
                activity.audioPlayerLayout?.smartHide = true

                fragment.reloadAllView(true)

            }
            else->{
                val activity = target as MainActivity
                val record = payload as PurchaseRecord

                // The fragment is found by tag; if no fragment has that tag, the null result fails
                // the non-null cast and throws.
                val purchaseFragment = activity.findFragment("PurchaseFragment") as PurchaseFragment
                purchaseFragment.addToDownLoadManager(record)
            }
        }
    }
    private fun installedFontMessage(activity : AppCompatActivity) {
    }
    private fun installFontMessage(activity : AppCompatActivity,path : String?, fontinfo : FontInfo) {
    }
    private fun invalidFontMessage(activity : AppCompatActivity) {
    }

    private fun fontErrorMessage(activity : AppCompatActivity) {
    }
}
