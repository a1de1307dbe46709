/*
 * Collects two kinds of flow value from the viewer activity, chosen by kind. With kind 0, each
 * value is a ViewerState. A closed state builds the PDF or CPUB fragment that matches the book's
 * contents type, installs it and refreshes the UI. An error state shows a toast and finishes the
 * activity. Any other kind receives a preferences file name and, when that file's viewer
 * brightness flag is set, applies the stored brightness.
 */
package kr.co.belrolor.ebook.cpviewer

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import app.background.DeviceModel
import fontpicker.ConnectivityHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.ui.module.BaseFragment
import kr.co.belrolor.lib.ui.ALToast

class ViewerFlowCollector(
    val activity: ViewerActivity,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                when (value as ViewerState) {
                    is OpenedState -> {}
                    is ClosedState -> {
                        val contentsType = activity.viewModel.getBookInfo().contentsType
                        var fragment: BaseFragment? = null
                        var fragmentTag: String? = null
                        // Matching ignores case. EPUB_COMIC, CPUB and USER_ZIP share the comic
                        // fragment, and any other type throws IllegalArgumentException out of
                        // emit.
                        when (contentsType.uppercase()) {
                            "PDF" -> {
                                fragment = CremaPDFMainFragment()
                                fragmentTag = "CremaPDFMainFragment"
                            }

                            "EPUB_COMIC", "CPUB", "USER_ZIP" -> {
                                fragment = CremaCPUBMainFragment()
                                val elibUserId: String? = null
                                if (!TextUtils.isEmpty(elibUserId)) {
                                    elibUserId!!
                                }
                                fragmentTag = "CremaCPUBMainFragment"
                            }
                            else -> throw IllegalArgumentException("지원하지 않는 컨텐츠 타입입니다: $contentsType")
                        }
                        // The activity records currentFragment first; SyncCallback reads it to
                        // reach the PDF fragment.
                        activity.currentFragment = fragment
                        activity.startFragment(activity.binding.contentFrame.id, fragment, fragmentTag, true)
                        // The UI refresh runs in the activity's lifecycle scope, so it is
                        // cancelled if the activity is destroyed.
                        activity.lifecycleScope.launch {
                            activity.runUpdateUI()
                        }
                    }
                    is ErrorState -> {
                        ALToast.shortMSG(activity, "내부 오류로 책장으로 돌아갑니다. 도서 파일 오류")
                        activity.finish()
                    }
                }
            }
            else -> {
                val settingsName = value as String
                ConnectivityHelper.getInstance()
                // Brightness is left alone on Crema S devices, and also when the flag is missing
                // or false in that preference file.
                if (!DeviceModel.isCremaS) {
                    val brightInViewer =
                        activity.getSharedPreferences(settingsName, 0)
                            .getBoolean("BrighInViewer_ALADIN", false)
                    if (brightInViewer) {
                        val value1 =
                            ConnectivityHelper.getInstance().getBrightness(activity, settingsName)
                        activity.setBrightness(value1)
                    }
                }
            }
        }
    }
}
