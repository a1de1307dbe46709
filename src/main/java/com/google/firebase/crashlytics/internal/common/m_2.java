/*
 * Callable whose mode a picks one of four jobs on the payload b, and each branch casts b to the
 * type it needs, so mode and payload must match. Mode 0 checks and consumes the crash marker file.
 * Mode 1 fetches settings JSON over HTTP. Mode 2 calls b("firebase") on a remote config object.
 * Any other mode reads a stored config from a JSON file in app storage.
 */
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

import com.google.android.gms.internal.measurement.K1_2;

import files.SettingManager;

import http.SettingsRequests;

import storage.JsonFileStore;
import storage.StoredConfig;

import worker.ChapterCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class m_2 implements Callable {
    public final int a;
    public final Object b;

    public m_2(int mode, Object payload) {
        a = mode;
        b = payload;
    }

    @Override
    public final Object call() throws Exception {
        switch (a) {
            case 0: {
                k_2 controller = ((p_2) b).g;
                com.google.firebase.crashlytics.internal.concurrency.d_2.a();
                ChapterCallback crashMarker = controller.c;
                String markerName = (String) crashMarker.markerName;
                SettingManager markerStore = (SettingManager) crashMarker.fileStore;
                boolean exists = new File((File) markerStore.dir, markerName).exists();
                // An existing marker returns true and is deleted; without it the result is true
                // only when a current session exists and controller.j.c accepts it.
                boolean result = true;
                if (!exists) {
                    String session = controller.e();
                    if (session == null || !controller.j.c(session)) {
                        result = false;
                    }
                } else {
                    Log.isLoggable("FirebaseCrashlytics", 2);
                    String name = (String) crashMarker.markerName;
                    // Deleting the marker makes a true result one-time, so a later call with no
                    // new crash falls through to the session check.
                    new File((File) markerStore.dir, name).delete();
                }
                return result;
            }
            case 1: {
                com.google.firebase.crashlytics.internal.settings.b_2 settings = (com.google.firebase.crashlytics.internal.settings.b_2) ((K1_2) b).w0;
                SettingsRequests requests = settings.f;
                com.google.firebase.crashlytics.internal.settings.d_2 request = settings.b;
                com.google.firebase.crashlytics.internal.concurrency.d_2.b();
                JSONObject object = null;
                try {
                    // The query parameters come from the settings request, and the headers are the
                    // two fixed ones set below plus whatever applyHeaders adds.
                    HashMap params = SettingsRequests.queryParams(request);
                    com.google.common.reflect.j httpRequest = new com.google.common.reflect.j(requests.url, params);
                    httpRequest.t("User-Agent", "Crashlytics Android SDK/19.4.0");
                    httpRequest.t("X-CRASHLYTICS-DEVELOPER-TOKEN", "YOUR_DEVELOPER_TOKEN");
                    SettingsRequests.applyHeaders(httpRequest, request);
                    Log.isLoggable("FirebaseCrashlytics", 3);
                    params.toString();
                    Log.isLoggable("FirebaseCrashlytics", 2);
                    object = requests.parseResponse(httpRequest.n());
                } catch (IOException e) {
                    // Any IOException raised while building, sending or parsing is logged, and the
                    // null object is returned.
                    Log.e("FirebaseCrashlytics", "Settings request failed.", e);
                }
                return object;
            }
            case 2:
                return ((com.google.firebase.remoteconfig.g_2) b).b("firebase");
            default: {
                JsonFileStore store = (JsonFileStore) b;
                StoredConfig config;
                // Reading under the store's monitor keeps this read from interleaving with other
                // code that also locks the store.
                synchronized (store) {
                    config = null;
                    FileInputStream stream = null;
                    try {
                        stream = store.context.openFileInput(store.fileName);
                        int available = stream.available();
                        // The buffer is sized from available(), and the bytes are decoded as UTF-8
                        // into one JSON object.
                        byte[] bytes = new byte[available];
                        stream.read(bytes, 0, available);
                        String json = new String(bytes, "UTF-8");
                        config = StoredConfig.fromJson(new JSONObject(json));
                    } catch (JSONException | FileNotFoundException e) {
                        // Missing or malformed file: nothing stored.
                    } finally {
                        // The stream is closed in finally; an IOException from reading or closing
                        // propagates, since call declares Exception.
                        if (stream != null) {
                            stream.close();
                        }
                    }
                }
                // The result is null when the file is missing or its JSON is malformed.
                return config;
            }
        }
    }
}
