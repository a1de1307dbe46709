package kr.co.belrolor.epubreader.readonbook.bookrender

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.telephony.TelephonyCallback
import android.view.View
import binding.ReadOnLoadingBinding
import app.background.CommonUtils
import app.background.DeviceModel
import helper.ReaderHelper
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.tts.TTSPageMoveType
import kr.co.belrolor.ebook.tts.TtsServiceController
import kr.co.belrolor.ebook.ui.module.ALBaseActivity
import kr.co.belrolor.lib.ui.WaitDialog
import loading.LoadingDialog2
import app.pelronex.AnnotationMemoDialog
import option.OptionDialog
import fontpicker.ConnectivityHelper
import app.reader.PageController
import app.reader.render.JsHighlightCallback
import settings.SettingManager
import app.tts.cursor.TtsCursor
import viewer.MainThreadTask2
import app.dispatch.ViewerController

class ReadONBookRenderActivity : ALBaseActivity(), View.OnClickListener {

    companion object
    {
        //setScreenBrightness
        @JvmField
        var systemMinBrightness = -1000
    }

    lateinit var bookCtrl: ViewerController
    var appLockRequired = false
    lateinit var context: ReadONBookRenderActivity
    var optionDialog: OptionDialog? = null
    var memoDialog: AnnotationMemoDialog? = null
    var loadingDialog: LoadingDialog2? = null
    var settingManager: SettingManager? = null
    var currentOrientation = 0
    var isConfigChanged = false
    var isServiceTts = false
    var selectionDialog: ImageViewerDialog? = null
    var fileListDialog: FileListDialog? = null
    var textToSpeech: TextToSpeech? = null
    var readerHelper: ReaderHelper? = null
    var telephonyCallback: TelephonyCallback? = null
    var binding: ReadOnLoadingBinding? = null
    var pendingAction: Runnable? = null
    val settingRequestCode: Int
    val cacheSize: Int
    var isTtsRun = false
    val uiHandler: Handler
    val uiHandler2: Handler
    val ttsCursor: TtsCursor
    val ttsState: coil.util.i

    fun moveTtsPage(isNext: Boolean) {
        // Does nothing unless ttsState.c is false and the cursor holds at least one segment.
        if (!ttsState.c && ttsCursor.segmentCount() > 0) {
            // Speech is stopped on whichever engine is in use, service or local, before the cursor
            // or page changes.
            if (isServiceTts) {
                val holder = TtsServiceController.holder
                if (holder.f(context).isSpeaking()) {
                    holder.f(context).stop()
                }
            } else {
                textToSpeech?.stop()
            }
            val curPage = bookCtrl.currentPageNumber()
            // A page number of -1 means there is no current page, so nothing moves.
            if (curPage != -1) {
                val ch = ConnectivityHelper.getInstance()
                val activity = context
                val isDoublePage = if (CommonUtils.isLandscape()) {
                    ch.getLandscapeDoublePage(activity, "epub_env_setting")
                } else {
                    ch.getPortraitDoublePage(activity, "epub_env_setting")
                }
                var targetPage = 1
                // 두 쪽 보기면 2쪽씩 이동
                val step = if (isDoublePage) 2 else 1
                if (isNext) {
                    val nextPage = curPage + step
                    // When the next page crosses a chapter boundary, the cursor is put on the last
                    // sentence of the last paragraph and reading continues from there instead of
                    // turning the page. If there are no paragraphs, the cursor is left as it is.
                    if (bookCtrl.isChapterBoundary(nextPage)) {
                        val paragraphs = ttsCursor.paragraphs
                        if (paragraphs != null) {
                            ttsCursor.paragraphIndex = paragraphs.size - 1
                            ttsCursor.sentenceIndex = paragraphs[ttsCursor.paragraphIndex].sentences.size - 1
                        }
                        readNextSentence()
                        return
                    }
                    ttsState.c(TTSPageMoveType.NEXT_PAGE)
                    bookCtrl.turnToPage(nextPage)
                    return
                }
                val prevPage = curPage - step
                // The previous page never goes below 1. For example, page 2 in double-page mode
                // gives 0, so the target stays 1, while page 5 gives 3.
                if (prevPage >= 1) {
                    targetPage = prevPage
                }
                if (bookCtrl.isChapterBoundary(targetPage)) {
                    ttsState.c(TTSPageMoveType.PREV_CHAPTER_LAST_PAGE)
                    ttsCursor.paragraphIndex = 0
                    readPrevSentence()
                    return
                }
                ttsState.c(TTSPageMoveType.PREV_PAGE)
                bookCtrl.turnToPage(targetPage)
                return
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data.toString().log()
        // Request 1601 only clears the app-lock flag. The data is handled only for the other
        // request and only when the result is OK.
        if (requestCode == 1601) {
            appLockRequired = false
            EbookConfig.rootPath
        } else if (requestCode == cacheSize && resultCode == RESULT_OK) {
            val wait = WaitDialog(this)
            wait.wait("\ud30c\uc77c\uc744 \ubcf5\uc0ac\uc911\uc785\ub2c8\ub2e4.", MainThreadTask2(12, this, data))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val orientation = newConfig.orientation
        // Dialogs are dismissed and dropped only when the orientation really changes, but the
        // layout reload runs on every configuration change. The option dialog reference is kept if
        // it was not showing, while the other three are cleared either way.
        if (currentOrientation != orientation) {
            currentOrientation = orientation
            loadingDialog?.isShowing
            val option = optionDialog
            if (option != null && option.isShowing) {
                option.dismiss()
                optionDialog = null
            }
            val selection = selectionDialog
            if (selection != null) {
                if (selection.isShowing) {
                    selection.dismiss()
                }
                selectionDialog = null
            }
            val fileList = fileListDialog
            if (fileList != null) {
                if (fileList.isShowing) {
                    fileList.dismiss()
                }
                fileListDialog = null
            }
            val memo = memoDialog
            if (memo != null) {
                if (memo.isShowing) {
                    memo.dismiss()
                }
                memoDialog = null
            }
        }
        isConfigChanged = true
        reloadViewerLayout()
        super.onConfigurationChanged(newConfig)
    }

    fun setScreenBrightness(brightness: Int) {
        val ch = ConnectivityHelper.getInstance()
        ch.writeInt(context, "epub_env_setting", brightness)

        if (systemMinBrightness == -1000) {
            val resolver = Resources.getSystem()
            //-1000이면 아직 값을 가져오지 않은 상태로 간주함
            var id =
                resolver.getIdentifier("config_screenBrightnessSettingMinimum", "integer", "android")
            if (id == 0) {
                //위에서 정상적으로 값을 가져올 수 없는 경우 다음 id 값 가져옴
                id = resolver.getIdentifier("config_screenBrightnessDim", "integer", "android")
            }
            // getIdentifier returns 0 when neither resource name exists. In that case, or when
            // reading the value fails, the sentinel stays -1000 and the lookup runs again on the
            // next call.
            if (id != 0) {
                try {
                    systemMinBrightness = resolver.getInteger(id)
                } catch (e: Resources.NotFoundException) {
                }
            }
        }
        // Maps 0..255 onto 0..1 and floors it at 0.005, so 128 gives about 0.502 while 0 and 1
        // both become 0.005.
        var jsbri = brightness.toFloat() / 255.0f
        if (jsbri <= 0.005f) {
            jsbri = 0.005f
        }
        var strBrightness = "" + 100 * jsbri
        if (strBrightness.indexOf(".") + 3 < strBrightness.length) {
            strBrightness = strBrightness.substring(0, strBrightness.indexOf(".") + 3)
        }
        val info = window.attributes
        info.screenBrightness = jsbri
        if (!DeviceModel.isOnyxModel()) {
            // Below a tenth of full brightness the window is also faded. For example, 0.05 gives
            // alpha 0.5, and the 0.005 floor gives 0.05. Onyx models keep their current alpha.
            if (jsbri <= 0.1f) {
                info.alpha = jsbri * 10
            } else {
                info.alpha = 1.0f
            }
        }
        window.attributes = info

        EbookConfig.setBrightness(context, brightness)
    }

    fun startWordSelection(showPopupOnly: Boolean) {
        val ctrl = bookCtrl
        val updateUI = BookActionTask(this, 0)
        val page = (ctrl.epubEngine.pageController as PageController).currentPage()
        if (page != null) {
            val bridge = page.bridge
            bridge.jsBridge.evaluateWithCallback("Eywa.selection.getSelectedWord", JsHighlightCallback(bridge, updateUI, 3), 0)
        }
        // Held in a Ref.IntRef so SelectedAreaCallback shares one mutable value with this method.
        // It is 1 when only the popup is shown.
        val oldwidth = Ref.IntRef() // 상황에 맞게 0 또는 1
        oldwidth.element = if (showPopupOnly) 1 else 0
        "oldwidth : ${oldwidth.element}".pLog()

        bookCtrl.showSelectedArea(SelectedAreaCallback(this, showPopupOnly, oldwidth))
        uiHandler2.post(BookActionTask2(this, 14))
    }

    fun deleteSelectedMemoHighlight() {
        val state = (bookCtrl.epubEngine.pageController as PageController).bookAdapterState
        // Nothing is evaluated when the adapter has no state.
        if (state != null) {
            state.currentPage().bridge.jsBridge.evaluate("Eywa.selection.delSelectedCurrentMemoHighlightID")
        }
    }
}
