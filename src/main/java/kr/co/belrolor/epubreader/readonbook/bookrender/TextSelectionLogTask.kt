/*
 * When run, turns the selection range in mResult into a LogServiceReq and opens an annotation memo
 * dialog, with a MemoConfirmListener that receives that request. mResult is read as
 * "startPath:startOffset;endPath:endOffset"; fewer than two ";" parts or no stored login ends the
 * task with no dialog.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import app.account.SnsLoginStore
import app.pelronex.AnnotationMemoDialog
import kr.co.belrolor.ebook.sync.`object`.LogServiceReq
import task.Task

/**
 * 텍스트 선택 로그 Task
 *
 * 선택 범위 결과로 로그 요청을 만들고 메모 다이얼로그 표시
 */
class TextSelectionLogTask(
    private val activity: ReadONBookRenderActivity,
    private val setText: String
) : Task() {

    override fun run() {
        // For example "/4/2:10;/4/6:3" gives start path "/4/2" with offset "10" and end path
        // "/4/6" with offset "3"; a part with no ":" gives an empty offset.
        val token = mResult.split(";").toTypedArray()
        if (token.size < 2) return

        val tmptoken0 = token[0].split(":").toTypedArray()
        val tmptoken1 = token[1].split(":").toTypedArray()

        val mRequest = LogServiceReq()
        val loginResult = SnsLoginStore.loadSnsLogin()

        if (loginResult == null || loginResult.loginResult == null) {
            return
        }

        mRequest.custKey = loginResult.loginResult!!.Custkey
        mRequest.itemId = activity.getBookInfo().bookInfoRecord.itemId
        mRequest.chapterNo = "${activity.bookCtrl.epubEngine.J()}"
        mRequest.startPath = tmptoken0[0]
        mRequest.startOffSet = if (tmptoken0.size > 1) tmptoken0[1] else ""
        mRequest.endPath = tmptoken1[0]
        mRequest.endOffSet = if (tmptoken1.size > 1) tmptoken1[1] else ""
        mRequest.selectedText = setText
        mRequest.memo = ""

        val dialog = AnnotationMemoDialog(
            activity,
            1,
            setText,
            MemoConfirmListener(activity, mRequest)
        )
        // The dialog is stored on the activity before it is shown.
        activity.memoDialog = dialog
        dialog.show()
    }
}
