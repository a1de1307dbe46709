package display

/** The window's display state as the reader last saw it: whether it runs in desktop (DeX) mode. */
object CutoutState {
    @JvmField
    var dexMode = false
}
