/*
 * Caches ShaderProgram objects in a map keyed by the decimal string of the vertex resource ID,
 * creating, linking and resolving locations for a program on its first request.
 */
package app.cache;

import java.util.HashMap;

import app.background.AppConstants;

public final class EntryCache {
    public HashMap entries;

    public EntryCache() {
    }

    /**
     * The key uses only vertexResId, so a later call with the same vertex ID returns the cached
     * program whatever fragment ID it passes. Any exception during lookup or setup yields null.
     */
    public final ShaderProgram getOrCreate(int vertexResId, int fragmentResId) {
        try {
            ShaderProgram shaderProgram = (ShaderProgram) entries.get(String.valueOf(vertexResId));
            if (shaderProgram == null) {
                shaderProgram = new ShaderProgram();
                shaderProgram.pendingBindings = new HashMap<>();
                entries.put(String.valueOf(vertexResId), shaderProgram);
                shaderProgram.link(vertexResId, fragmentResId);
                shaderProgram.resolveLocations();
            }
            return shaderProgram;
        } catch (Exception e) {
            e.getMessage();
            int logLevel = AppConstants.level;
            return null;
        }
    }

    /**
     * Every variant value leaves entries as a new empty HashMap.
     */
    public EntryCache(int variant) {
        switch (variant) {
            case 3:
                this.entries = new HashMap();
                new HashMap();
                return;
            case 4:
                this.entries = new HashMap();
                return;
            default:
                this.entries = new HashMap();
                return;
        }
    }
}
