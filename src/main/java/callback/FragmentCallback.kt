package callback

/** The settings screen's name for [listener.FragmentRef]. */
typealias FragmentCallback = listener.FragmentRef
