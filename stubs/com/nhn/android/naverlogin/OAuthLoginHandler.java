// Stand-in for the Naver login SDK's result handler (the Naver login SDK is not served by any
// registry here). The login posts its outcome to this handler, which calls run on its looper.
package com.nhn.android.naverlogin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class OAuthLoginHandler extends Handler {

    public OAuthLoginHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        run(msg.what == 1);
    }

    public abstract void run(boolean success);
}
