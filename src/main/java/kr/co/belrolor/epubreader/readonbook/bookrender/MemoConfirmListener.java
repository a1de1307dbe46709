/*
 * Receives the text saved from the memo input. It resumes reading if ttsState reports running. A
 * non-empty memo is stored in the held log request, which is then handed to a MultiTaskRunnable
 * run under a wait dialog. In every case the memo controller is dismissed if one exists.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.text.TextUtils;

import app.background.MultiTaskRunnable;
import kr.co.belrolor.ebook.sync.object.LogServiceReq;
import kr.co.belrolor.epubreader.AppResources;
import kr.co.belrolor.lib.ui.WaitDialog;
import app.pelronex.MemoCallback;

public final class MemoConfirmListener implements MemoCallback {
    public final ReadONBookRenderActivity activity;
    public final LogServiceReq logRequest;

    public MemoConfirmListener(ReadONBookRenderActivity activity, LogServiceReq logRequest) {
        this.activity = activity;
        this.logRequest = logRequest;
    }


    @Override
    public final void onSave(String memo) {
        ReadONBookRenderActivity bookRenderActivity = this.activity;

        // Reading resumes only when isRunning() is true; in any other state it is left as it is.
        if (bookRenderActivity.ttsState.isRunning()) bookRenderActivity.resumeReading();

        boolean saveLog = false;
        // TextUtils.isEmpty treats null and "" alike, so either one skips the request and leaves
        // logRequest.memo unchanged.
        if (!TextUtils.isEmpty(memo)) {
            if (!TextUtils.isEmpty(memo)) this.logRequest.memo = memo;
            saveLog = true;
        }

        if (saveLog) {
            int savingMessage = AppResources.string.ing;

            // Send the request with the memo while a wait dialog is shown.
            new WaitDialog(bookRenderActivity).wait(savingMessage, new MultiTaskRunnable(this, this.logRequest, bookRenderActivity, 15));
        }
        // This runs whether or not a request was sent, so the memo UI also closes on empty input.
        if (bookRenderActivity.memoController != null) bookRenderActivity.memoController.dismiss();
    }

}
