package app.media.drm;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.render.ExchangeTracker;

/**
 * A DRM session setup as MultiTypeHolder.createRequest makes it: the scheme, the licence
 * callback, the optional key request parameters, session sharing, the track types that use
 * sessions, whether clear samples play without keys, the load error policy, and the key-set data.
 */
public final class DrmSession {
    public final UUID uuid;
    public final ExchangeTracker callback;
    public final Map<String, String> optionalParameters;
    public final boolean multiSession;
    public final int[] trackTypes;
    public final boolean playClearWithoutKeys;
    public final SubtitleSupport errorPolicy;
    public byte[] customData;

    public DrmSession(UUID uuid, ExchangeTracker callback, HashMap<String, String> optionalParameters,
            boolean multiSession, int[] trackTypes, boolean playClearWithoutKeys, SubtitleSupport errorPolicy) {
        this.uuid = uuid;
        this.callback = callback;
        this.optionalParameters = optionalParameters;
        this.multiSession = multiSession;
        this.trackTypes = trackTypes;
        this.playClearWithoutKeys = playClearWithoutKeys;
        this.errorPolicy = errorPolicy;
    }
}
