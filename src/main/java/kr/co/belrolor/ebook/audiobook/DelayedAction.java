package kr.co.belrolor.ebook.audiobook;

public final class DelayedAction implements java.lang.Runnable
{

    public final int kind;
    public final java.lang.Object target;


    public DelayedAction(int _kind, java.lang.Object _target)
    {
        kind = _kind;
        target = _target;
    }

    @Override
    public final void run()
    {
        // The target's type must match kind: 0 a controller, 1 a UI handler, 4 a notes adapter, anything else a
        // player holder. A mismatch throws ClassCastException.
        switch (kind)
        {
        case 0:
            ((AudioPlayerController)target).updateCoverImages();
            ((AudioPlayerController)target).setPlaylistTab(1);
            return;

        case 1:
            ((UiUpdateHandler)target).activity.loadingOverlay.setVisibility(android.view.View.GONE);
            return;

        case 4:
            // A reader note was deleted: the list redraws once its slide-out animation is over.
            ((app.pelronex.PelroNexAdapter)target).notifyDataSetChanged();
            return;

        default:
            ((PlayerHolder)target).audioPlayer.updateCoverImages();
            ((PlayerHolder)target).audioPlayer.setPlaylistTab(1);
            return;
        }
    }
}
