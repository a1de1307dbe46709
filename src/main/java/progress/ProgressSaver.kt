package progress

/**
 * A reading position to resume at: chapter (page) index and offset, -1 when not known.
 */
class ProgressSaver(
    @JvmField var chapterIndex: Int = -1,
    @JvmField var startOffset: Int = -1,
)
