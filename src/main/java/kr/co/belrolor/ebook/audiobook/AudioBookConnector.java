package kr.co.belrolor.ebook.audiobook;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.measurement.internal.z_2;

import java.util.ArrayList;

import app.book.query.BookInfoBundle;
import common.AppConstants;
import app.background.AppPrefs;
import app.background.CommonUtils;
import logging.LogConfig;
import r0.W_2;

/**
 * Front end to AudioBookService; every query returns 0 or false while no service is attached.
 */
public final class AudioBookConnector
{

    public static volatile AudioBookConnector instance;
    public static final z_2 lock = new z_2(13);
    public Context context;
    public BookInfoBundle playlist;
    public ArrayList items;
    public AudioServiceConnection connection;
    public AudioBookService service;
    public boolean bound;
    public PlayerHolder playerHolder;

    public final void release()
    {
        int logLevel = LogConfig.level;
        AudioServiceConnection serviceconnection;
        try
        {
            // The service is unbound before it is stopped. An exception at any step skips the
            // rest, so the fields below keep their values.
            serviceconnection = connection;
            if (serviceconnection != null)
            {
                context.unbindService(connection);
            }
            if (service != null)
            {
                service.stopService(new Intent(context, AudioBookService.class));
                service.onDestroy();
            }
            playlist = null;
            service = null;
            connection = null;
        }
        catch (Exception ex)
        {
            ex.toString();
            int errorLogLevel = LogConfig.level;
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
            // The pause always happens; progress is written only when asked and when a player
            // holder exists.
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
            service.player.n(position);
    }

    public final void setSpeed(final float speed)
    {
        // Zero or negative speeds are ignored. The stored speed and the playback state update even
        // when there is no player.
        if (service != null && speed > 0.0F)
        {
            service.playbackSpeed = speed;
            if (service.player != null)
            {
                l0.F_2 playbackparameters = new l0.F_2(speed);
                r0.y_2 exoplayerinstance = service.player;
                exoplayerinstance.a0();
                if (!exoplayerinstance.v1.o.equals(playbackparameters))
                {
                    W_2 positioninfo = exoplayerinstance.v1.g(playbackparameters);
                    exoplayerinstance.b1++;
                    exoplayerinstance.G0.C0.a(4, playbackparameters).b();
                    exoplayerinstance.Y(positioninfo, 0, false, 5, -9223372036854775807L, -1, false);
                }
            }
            service.updatePlaybackState();
        }
    }

    public final boolean play(BookInfoBundle bundle, ArrayList arraylist, int i, long l)
    {
        // Null or empty input returns false and leaves the current playlist untouched.
        if (bundle == null || arraylist == null || arraylist.isEmpty())
            return false;
        playlist = bundle;
        items = arraylist;
        // An attached service takes the new playlist directly; false here means no new service was
        // started, not that the call failed.
        if (service != null)
        {
            service.setPlaylist(bundle, arraylist, i, l);
            Context appContext = AppPrefs.appContext;
            float speed = CommonUtils.getPrefs().getFloat("audio_speed", 0.0F);
            // A stored speed of 0 means no speed was saved, so playback uses 1.0.
            if (speed == 0.0) speed = 1.0F;
            setSpeed(speed);
            return false;
        }
        connection = new AudioServiceConnection(this, l);
        try
        {
            context.startForegroundService(new Intent(context, AudioBookService.class));
        }
        catch (Exception exception)
        {
            // If the foreground start fails, state is cleared and nothing is bound.
            exception.getMessage();
            int logLevel = AppConstants.BASE_CODE;

            connection = null;
            service = null;
            return false;
        }
        AudioServiceConnection serviceConnection = connection;
        if (serviceConnection != null)
        {
            // Flag 1 is BIND_AUTO_CREATE.
            context.bindService(new Intent(context, AudioBookService.class), serviceConnection, 1);
        }
        return true;
    }
}
