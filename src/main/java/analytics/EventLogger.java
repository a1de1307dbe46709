/*
 * Filters analytics events and forwards them, and registers one helper per origin on a shared
 * CollectionItem. logEvent checks the origin, then the event and its bundle, through EventRules.
 * It then hands an i0_2 built from them to the client held in analytics.target. createListener
 * builds a helper only for the origins "fiam" and "clx", registers it through analytics.register
 * and remembers it in the listeners map under its origin. Every other origin gets null.
 */
package analytics;

import android.os.Bundle;
import android.support.v4.media.session.q;

import handles.ListenerHandle;

import com.google.android.gms.internal.measurement.K1_2;
import com.google.android.gms.internal.measurement.h0_2;
import com.google.android.gms.internal.measurement.i0_2;

import events.EventRules;
import events.ListenerRegistration;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import player.PlayerHolder;
import tracking.CollectionItem;

public final class EventLogger implements EventSink {
    public static volatile EventLogger instance;
    public final CollectionItem analytics;
    public final ConcurrentHashMap listeners;

    public EventLogger(CollectionItem analytics) {
        PlayerHolder.requireNonNull(analytics);
        this.analytics = analytics;
        this.listeners = new ConcurrentHashMap();
    }

    public final void logEvent(String str, String str2, Bundle bundle) {
        if (EventRules.isValidOrigin(str)) {
            boolean z = EventRules.isValidEvent(str2, bundle);
            CollectionItem collectionItem = this.analytics;
            // The event is forwarded only when the event check and the origin, event and bundle
            // check both pass. Otherwise the call returns without any effect.
            if (z && EventRules.isAllowed(str, str2, bundle)) {
                // For the "clx" origin's "_ae" event, "_r" is set to 1 before sending. This writes
                // into the caller's own bundle object.
                if ("clx".equals(str) && "_ae".equals(str2)) {
                    bundle.putLong("_r", 1L);
                }
                h0_2 client = (h0_2) collectionItem.target;
                client.getClass();
                // The same bundle object goes into the i0_2 with the flag true and the value 2,
                // and that i0_2 is passed to the client's e method.
                client.e(new i0_2(client, str, str2, bundle, true, 2));
            }
        }
    }

    public final ListenerHandle createListener(String str, K1_2 callback) {
        if (EventRules.isValidOrigin(str)) {
            ConcurrentHashMap concurrentHashMap = this.listeners;
            CollectionItem collectionItem = this.analytics;
            // An empty origin always gets a fresh listener
            if (!str.isEmpty() && concurrentHashMap.containsKey(str) && concurrentHashMap.get(str) != null) {
                // A non-empty origin that already has a helper stored gets null, so a second
                // registration for "fiam" or "clx" is refused and the first helper is kept.
                return null;
            }
            Object dataCollectionHelper = null;
            // For "fiam", a q holding the callback is registered with ListenerRegistration kind 0.
            // Its w0 field gets a fresh HashSet only after that registration call.
            if ("fiam".equals(str)) {
                q qVar = new q(3, false);
                qVar.x0 = callback;
                collectionItem.register(new ListenerRegistration(0, qVar));
                qVar.w0 = new HashSet();
                dataCollectionHelper = qVar;
            } else if ("clx".equals(str)) {
                // For "clx", the callback is wrapped in a new CollectionItem and registered with
                // ListenerRegistration kind 1.
                CollectionItem clxItem = new CollectionItem();
                clxItem.target = callback;
                collectionItem.register(new ListenerRegistration(1, clxItem));
                dataCollectionHelper = clxItem;
            }
            // Any other valid origin leaves the helper null, stores nothing and falls through to
            // return null.
            if (dataCollectionHelper != null) {
                concurrentHashMap.put(str, dataCollectionHelper);
                return new ListenerHandle();
            }
        }
        return null;
    }
}
