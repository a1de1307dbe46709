package render

/**
 * A render session whose [owner] runs one job at a time: app.handler.DispatchRunnable kind 20
 * frees the owner for the next job 500 ms after the last one. Nothing creates
 * one yet.
 */
class RenderSession(@JvmField val owner: Owner) {
    /** Holds the job running for the session; null when the next one may start. */
    class Owner {
        @JvmField
        var pendingJob: Runnable? = null
    }
}
