/*
 * Shows fixed user notices for the audio player on the Looper passed to the constructor. Each
 * message code picks one toast: short ones for the chapter, initialization and load notices, and
 * long ones for the bookmark and sync notices. Codes not listed are ignored.
 */
package kr.co.belrolor.ebook.audiobook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.background.CommonUtils;
import kr.co.belrolor.epubreader.R;
import kr.co.belrolor.lib.ui.ALToast;

public final class ToastHandler extends Handler {

    public final AudioPlayerController activity;

    public ToastHandler(AudioPlayerController activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1101:
                ALToast.shortMSG(activity.contextActivity, "마지막 챕터가 종료되었습니다.");
                return;

            case 1100:
                ALToast.shortMSG(activity.contextActivity, "첫 챕터입니다.");
                return;

            case 1103:
                ALToast.shortMSG(activity.contextActivity, "초기화 오류입니다.");
                return;

            case 1104:
                ALToast.shortMSG(activity.contextActivity, "불러올 수 없음");
                return;

            case 1105:
                // The bookmark text is built from the controller's current position when the
                // message is handled, not when it was sent.
                String formattedTime = CommonUtils.formatTime(activity.currentPositionMs);
                ALToast.longMSG(activity.contextActivity, formattedTime.concat("에 책갈피가 추가되었습니다."));
                return;

            case 1106:
                ALToast.longMSG(activity.contextActivity, R.string.sync_completed);
                return;
        }
    }
}
