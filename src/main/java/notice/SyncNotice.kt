package notice

/**
 * The page last read on another device and the message offering to move there.
 */
class SyncNotice {
    @JvmField var page: Int = -1
    @JvmField var message: String? = null
}
