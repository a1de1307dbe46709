package app.player

/**
 * Stand-in for media3's package-private playback-info snapshot, as AnnotationCallbackListener's
 * player-event role reads it: [source] is whether the player plays when ready.
 */
class PlayerPositionInfo(@JvmField val source: Boolean)
