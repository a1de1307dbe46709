/*
 * Keeps one connector per process that starts, binds and drives the audiobook playback service.
 * Callers get it through the holder and then call play. If a service is already bound, play loads
 * the book into it; otherwise it starts the service in the foreground and binds a new connection
 * that carries the start position. The controls and getters forward to the service field and give
 * a no-op, zero or false while it is null, so a non-null service is what counts as bound. release
 * unbinds, stops the service and clears the playback fields.
 */
package kr.co.belrolor.ebook.audiobook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import app.book.query.BookInfoBundle;
import app.background.AppConstants;
import app.background.AppPrefs;
import app.background.CommonUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kr.co.belrolor.ebook.ui.viewer.ViewerRunnerCompanionStartViewer3Kt;

public final class AudioBookConnector
{

    /**
     * Volatile, so the double-checked creation in the holder publishes a fully set-up connector to
     * other threads.
     */
    public static volatile AudioBookConnector instance;
    /**
     * Shared holder whose e method returns the same connector as the static getters.
     */
    public static final Holder lock = new Holder();
    public Context context;
    public BookInfoBundle playlist;
    /**
     * Chapter records of the current playlist, kept with the bundle each time play accepts input.
     */
    public ArrayList<app.data.TextRecord> items;
    public AudioServiceConnection connection;
    public AudioBookService service;
    public boolean bound;
    public PlayerHolder playerHolder;

    /** Holds the one connector of the process, made on first use with the application context. */
    public static final class Holder
    {
        public final AudioBookConnector e(Context ctx)
        {
            return getConnector(ctx);
        }

        public static AudioBookConnector getConnector(Context ctx)
        {
            // Double-checked locking: the unlocked check avoids locking once the connector exists,
            // and the locked check stops two threads from each creating one.
            if (instance == null)
            {
                synchronized (Holder.class)
                {
                    if (instance == null)
                    {
                        AudioBookConnector connector = new AudioBookConnector();
                        // Only the application context is kept, so the process-wide connector does
                        // not hold on to an activity.
                        connector.context = ctx.getApplicationContext();
                        instance = connector;
                    }
                }
            }
            return instance;
        }
    }

    public static AudioBookConnector getInstance(Context ctx)
    {
        return Holder.getConnector(ctx);
    }

    public static AudioBookConnector bindTo(Context ctx)
    {
        return Holder.getConnector(ctx);
    }

    /** Opens the audiobook player for the book on the main activity. */
    public static void startActivity(Activity activity, BookInfoBundle bundle)
    {
        // Started UNDISPATCHED on a new main scope, so the coroutine runs inline on the caller
        // until its first suspension point.
        BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.UNDISPATCHED,
                (scope, continuation) -> ViewerRunnerCompanionStartViewer3Kt.startViewerPlayer(scope, activity, bundle, continuation));
    }

    public final boolean isActive()
    {
        return isBound();
    }

    public final void release()
    {
        int logLevel = AppConstants.BASE_CODE;
        AudioServiceConnection serviceconnection;
        try
        {
            serviceconnection = connection;
            if (serviceconnection != null)
            {
                // Unbinding first drops this binding, because a bound service keeps running while
                // a binding remains.
                context.unbindService(connection);
            }
            if (service != null)
            {
                service.stopService(new Intent(context, AudioBookService.class));
                service.onDestroy();
            }
            // These fields are cleared only when every step above succeeds; any exception is
            // caught and ignored, and the fields keep their values.
            playlist = null;
            service = null;
            connection = null;
        }
        catch (Exception ex)
        {
            ex.toString();
            int errorLogLevel = AppConstants.BASE_CODE;
        }
    }

    public final long getPosition()
    {
        return service != null ? service.getCurrentPosition() : 0L;
    }

    public final long getDuration()
    {
        return service != null ? service.getDuration() : 0L;
    }

    public final int getCurrentIndex()
    {
        return service != null ? service.currentIndex : 0;
    }

    public final boolean isPlaying()
    {
        return service != null ? service.isPlaying() : false;
    }

    public final boolean isBound()
    {
        return service != null;
    }

    public final void pauseByUser(final boolean saveProgress, final boolean force)
    {
        if (service != null)
        {
            service.pause(AudioBookService.PauseReason.USER, force);
            // Progress is saved only when saveProgress is set and a player holder exists; the
            // index and position are read after the pause.
            if (saveProgress && playerHolder != null)
            {
                int idx = getCurrentIndex();
                long pos = getPosition();
                playerHolder.audioPlayer.saveChapterProgress(idx, pos);
                playerHolder.audioPlayer.syncBookRecord("U", force);
            }
        }
    }

    public final void seekTo(final long position)
    {
        if (service != null && service.player != null)
            service.player.seekTo(position);
    }

    public final void setSpeed(final float speed)
    {
        // Zero or negative speeds are ignored. The speed is stored on the service even when it has
        // no player yet, and the service state is then refreshed.
        if (service != null && speed > 0.0F)
        {
            service.playbackSpeed = speed;
            if (service.player != null)
            {
                service.player.setPlaybackSpeed(speed);
            }
            service.updateState();
        }
    }

    public final boolean play(BookInfoBundle bundle, ArrayList<app.data.TextRecord> arraylist, int i, long l)
    {
        // A null bundle, a null list or an empty list is rejected before any state changes.
        if (bundle == null || arraylist == null || arraylist.isEmpty())
            return false;
        playlist = bundle;
        items = arraylist;
        if (service != null)
        {
            service.load(bundle, arraylist, i, l);
            Context appContext = AppPrefs.appContext;
            float speed = CommonUtils.getPrefs().getFloat("audio_speed", 0.0F);
            // A stored speed of 0, which is also the default when none is saved, falls back to
            // normal speed 1.0.
            if (speed == 0.0) speed = 1.0F;
            setSpeed(speed);
            // Returns false here even though the book was loaded, so true means only that a new
            // service start and bind has begun.
            return false;
        }
        if (connection != null)
        {
            // The earlier connection is unbound before it is replaced, so it is not left bound.
            context.unbindService(connection);
        }
        // The new connection gets this connector and the start position l.
        connection = new AudioServiceConnection(this, l);
        try
        {
            context.startForegroundService(new Intent(context, AudioBookService.class));
        }
        catch (Exception exception)
        {
            exception.getMessage();
            int logLevel = AppConstants.BASE_CODE;

            // If the foreground start throws, the connection and service are cleared, no bind is
            // tried, and false is returned.
            connection = null;
            service = null;
            return false;
        }
        AudioServiceConnection serviceConnection = connection;
        if (serviceConnection != null)
        {
            // Flag 1 is Context.BIND_AUTO_CREATE.
            context.bindService(new Intent(context, AudioBookService.class), serviceConnection, 1);
        }
        return true;
    }
}
