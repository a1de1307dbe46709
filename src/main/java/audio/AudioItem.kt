package audio

/**
 * One playable stream: the url handed to MediaPlayer, and the title and artist the notification
 * shows.
 */
class AudioItem(
    @JvmField val url: String,
    @JvmField val title: String?,
    @JvmField val artist: String?,
    @JvmField val coverPath: String? = null
)
