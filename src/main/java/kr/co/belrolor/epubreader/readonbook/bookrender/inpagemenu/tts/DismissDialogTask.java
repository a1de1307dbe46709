/*
 * Runnable that dismisses the given TTSSettingDialogFragment; the click listener posts it 100 ms
 * after tearing down playback, and every action value, 0 or otherwise, reaches the same dismiss()
 * call.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

public final class DismissDialogTask implements Runnable {
    public final int action;
    public final TTSSettingDialogFragment fragment;

    public DismissDialogTask(TTSSettingDialogFragment tTSSettingDialogFragment, int i) {
        this.action = i;
        this.fragment = tTSSettingDialogFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                this.fragment.dismiss();
                return;
            default:
                this.fragment.dismiss();
                return;
        }
    }
}
