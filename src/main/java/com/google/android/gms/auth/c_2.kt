package com.google.android.gms.auth

/**
 * A screen's pending start-up tasks (the EPUB reader's, kind 18): [y0] is the screen, [w0] the
 * set-up runner that runs once, [x0] the runner that [G] starts once the set-up has run.
 */
class c_2(@JvmField val kind: Int, @JvmField var y0: Any?) {
    @JvmField
    var w0: Any? = null

    @JvmField
    var x0: Any? = null

    /** Starts the waiting runner, once. */
    fun G() {
        val task = x0 as Runnable?
        x0 = null
        task?.run()
    }

    companion object {
        /** The set-up runner has run: it is dropped, so a later focus change does not run it again. */
        @JvmStatic
        fun r(tasks: c_2) {
            tasks.w0 = null
        }
    }
}
