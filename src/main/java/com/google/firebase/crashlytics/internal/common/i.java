/*
 * Callable that records one crash for the controller's current session. It creates a crash marker
 * file, writes a "crash" event carrying the session and time in seconds, and creates an exception
 * marker named from the timestamp. It then runs further controller steps and returns a task
 * chained on the settings provider.
 */
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

import crash.report.EventMetadata;

import files.SettingManager;

import kr.co.belrolor.core.tts.prepocess.g2pk.TtsPreprocessor;

import app.reader.engine.ReaderDispatcher;

import work.TaskHolder;

import worker.ChapterCallback;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class i implements Callable {
    public final k_2 e;
    public final long a;
    public final Throwable b;
    public final Thread c;
    public final com.google.firebase.crashlytics.internal.settings.b_2 d;

    public i(k_2 controller, long timestamp, Throwable exception, Thread thread, com.google.firebase.crashlytics.internal.settings.b_2 settingsProvider) {
        this.e = controller;
        this.a = timestamp;
        this.b = exception;
        this.c = thread;
        this.d = settingsProvider;
    }

    @Override
    public final Object call() {
        // Integer division drops the remainder, so 1234567 becomes 1234.
        long timestampSeconds = a / 1000L;
        String currentSession = e.e();
        // With no current session nothing is written, and no marker or event file is created.
        if (currentSession == null) {
            return TtsPreprocessor.forResult(null);
        }
        ChapterCallback crashMarker = e.c;
        // The crash marker is best effort: an IOException is swallowed, and an existing file is
        // not treated as an error.
        try {
            String markerName = (String) crashMarker.markerName;
            SettingManager markerStore = (SettingManager) crashMarker.fileStore;
            new File((File) markerStore.dir, markerName).createNewFile();
        } catch (IOException ignored) {
        }
        SettingManager eventStore = e.m;
        Log.isLoggable("FirebaseCrashlytics", 2);
        EventMetadata metadata = new EventMetadata(currentSession, timestampSeconds, kotlin.collections.u_2.o());
        eventStore.writeEvent(b, this.c, "crash", metadata, true);
        try {
            SettingManager exceptionStore = e.g;
            String markerFile = ".ae" + a;
            // Here, unlike the crash marker, an existing file counts as failure and is logged.
            // Example: timestamp 5000 gives ".ae5000".
            if (!new File((File) exceptionStore.dir, markerFile).createNewFile()) {
                throw new IOException("Create new file failed.");
            }
        } catch (IOException ex) {
            Log.w("FirebaseCrashlytics", "Could not create app exception marker file.", ex);
        }

        e.b(false, d, false);
        e_2 marker = new e_2();
        e.c(marker.a, Boolean.FALSE);
        // If e.b.a() returns false the result is TtsPreprocessor.forResult(null); otherwise the
        // task held in d.i is continued on e.e.a with a ReaderDispatcher carrying this callable
        // and the session.
        return !e.b.a() ? TtsPreprocessor.forResult(null) : ((TaskHolder) d.i.get()).task.k(e.e.a, new ReaderDispatcher(13, this, currentSession));
    }
}
