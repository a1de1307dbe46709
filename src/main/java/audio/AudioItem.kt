package audio

/**
 * One playable stream: the url handed to MediaPlayer, the title and artist the notification
 * shows, and the uid of the book whose viewer a tap on the notification returns to.
 */
class AudioItem(
    @JvmField val url: String,
    @JvmField val title: String?,
    @JvmField val artist: String?,
    @JvmField val coverPath: String? = null,
    @JvmField val bookUid: String? = null
)
