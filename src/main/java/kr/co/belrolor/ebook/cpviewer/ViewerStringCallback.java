/*
 * String callback that finishes the viewer activity through finishAndLogStatus4 with the path
 * given at construction. Neither the received string nor the mode changes the outcome, because
 * both branches make the same call.
 */
package kr.co.belrolor.ebook.cpviewer;

import kr.co.belrolor.ebook.StringCallback;

public final class ViewerStringCallback implements StringCallback {

    public final int method;
    public final ViewerActivity activity;
    public final String path;

    public ViewerStringCallback(ViewerActivity activity, String path, int method) {
        this.method = method;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onString(String result) {
        switch (method) {
            case 0: {
                int flag = ViewerActivity.stableFlag;
                activity.finishAndLogStatus4(path);
                return;
            }
            default: {
                int flag = ViewerActivity.stableFlag;
                activity.finishAndLogStatus4(path);
                return;
            }
        }
    }
}
