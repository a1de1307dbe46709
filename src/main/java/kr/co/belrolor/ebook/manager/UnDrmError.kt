package kr.co.belrolor.ebook.manager

/**
 * Result codes of the DRM engine. A read failure means the book file must be downloaded again; an
 * init failure means the licence of the book could not be confirmed.
 */
enum class UnDrmError(val code: Long) {
    NONE(0L),
    SUCCESS(0L),
    DRM_READ_FAILED(0xD1000001L),
    DRM_INIT_FAILED(0xD0000001L);

    companion object {
        /**
         * Returns null when no UnDrmError has the code; the first match wins.
         */
        @JvmStatic
        fun getUnDrmErrorByCode(errorCode: Long): UnDrmError? {
            return entries.firstOrNull { it.code == errorCode }
        }
    }
}
