package confirm

/**
 * A question to confirm before going on: its request code, an extra value and the message shown.
 */
class DelayedTask(
    @JvmField val requestCode: Int,
    @JvmField val extra: Int,
    @JvmField val message: String?,
)
