/*
 * Runnable that reports an internal error with a short toast and closes the reading activity; the
 * toast text says it returns to the bookshelf. Each branch shows a message with its own code. When
 * EbookConfig.rootPath is set, it clears the current-reading book info and marks skipDestroy, and
 * in every branch it then calls finish(). The toast is shown through context, while skipDestroy
 * and finish() use activity.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.support.v4.media.EbookUtils;
import kr.co.belrolor.ebook.data.EbookConfig;
import kr.co.belrolor.lib.ui.ALToast;

public final class ErrorToastFinisher implements Runnable {
    public final ReadONBookRenderActivity context;   // Toast용
    public final ReadONBookRenderActivity activity;  // finish용
    public final int type;

    public ErrorToastFinisher(ReadONBookRenderActivity context, ReadONBookRenderActivity activity, int type) {
        this.context  = context;
        this.activity = activity;
        this.type     = type;
    }

    @Override public void run() {
        // Types 0 and 1 each pick their own error code in the message, and any other value falls
        // to the default code. Apart from the message, the three branches run the same steps.
        switch(type) {
            case 0 : {
                ALToast.shortMSG(context, "내부 오류로 책장으로 돌아갑니다. 0806-1");

                // When rootPath is null, EbookUtils.clearReadingNowBookInfo() is skipped and skipDestroy keeps its value.
                // Either way finish() still runs.
                if (EbookConfig.rootPath == null) {
                    // do nothing!

                } else {
                    EbookUtils.clearReadingNowBookInfo();
                    // The flag is written before finish() is called, so it is already in place
                    // when the activity's teardown runs.
                    activity.skipDestroy = true;
                }

                // finish() sits outside the rootPath check, so the activity closes whether or not
                // the book info was cleared.
                activity.finish();
                return;
            }

            case 1 : {
                ALToast.shortMSG(context, "내부 오류로 책장으로 돌아갑니다. 0723-3");

                // Same rootPath check as case 0; only the message code differs.
                if (EbookConfig.rootPath == null) {
                    // do nothing!

                } else {
                    EbookUtils.clearReadingNowBookInfo();
                    activity.skipDestroy = true;
                }

                activity.finish();
                return;
            }

            default: {
                ALToast.shortMSG(context, "내부 오류로 책장으로 돌아갑니다. 0723-2");

                if (EbookConfig.rootPath == null) {
                    // do nothing!

                } else {
                    EbookUtils.clearReadingNowBookInfo();
                    activity.skipDestroy = true;
                }

                activity.finish();
                return;
            }
        }
    }
}
