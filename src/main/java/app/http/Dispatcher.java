/*
 * Declares two calls for implementers: an availability check and a shutdown.
 */
package app.http;

public interface Dispatcher {
    boolean isAvailable();

    void shutdown();
}
