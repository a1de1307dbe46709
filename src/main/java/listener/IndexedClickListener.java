package listener;

import android.view.View;

import kr.co.belrolor.ebook.audiobook.AudioPlayerController;
import kr.co.belrolor.epubreader.R;

/**
 * Kind 1 closes the audiobook drive mode and returns to the mode it was opened from: the folded
 * footer when viewId is the footer's drive button, the full player otherwise.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int viewId;
    public final int kind;
    public final Object target;

    public IndexedClickListener(int viewId, int kind, Object target) {
        this.viewId = viewId;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        AudioPlayerController controller = (AudioPlayerController) target;
        controller.isDriveMode = false;
        controller.driveLayout.setVisibility(View.GONE);
        if (viewId == R.id.audio_ib_footer_drive) {
            controller.switchPlayerMode(R.id.audio_ib_down);
        }
        controller.refreshLayout();
    }
}
