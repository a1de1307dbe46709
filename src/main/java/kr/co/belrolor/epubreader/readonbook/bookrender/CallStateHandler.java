/*
 * Watches telephony call state and pauses the render activity's reading when a call rings or is
 * answered, but only while ttsState.b is nonzero.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

public final class CallStateHandler extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    public final ReadONBookRenderActivity activity;

    public CallStateHandler(ReadONBookRenderActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public final void onCallStateChanged(int state) {
        // Pause reading while the phone rings or a call is active.
        boolean dialing = (state == TelephonyManager.CALL_STATE_OFFHOOK
                            || state == TelephonyManager.CALL_STATE_RINGING);
        // The idle state never pauses, and nothing here resumes reading after a call ends.
        if (dialing && activity.ttsState.b != 0) {
            activity.pauseReading();
        }
    }
}
