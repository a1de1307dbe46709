package app.media.drm;

/**
 * The load error policy a DRM session gets (MultiTypeHolder.createRequest): a failed licence load
 * is retried up to minimumRetries times, waiting a second more each time, at most five.
 */
public final class SubtitleSupport {
    public int minimumRetries = 3;

    /** Delay before retry number errorCount (from 1), in ms, or -1 once no retry is left. */
    public long getRetryDelayMsFor(int errorCount) {
        if (errorCount > this.minimumRetries) {
            return -1L;
        }
        return Math.min((errorCount - 1) * 1000L, 5000L);
    }
}
