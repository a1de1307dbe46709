package callback

/** Receives a text result. */
interface StringResultListener {
    fun onReceived(value: String)
}
