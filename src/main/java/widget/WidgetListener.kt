package widget

/** Hears from a widget's work: log lines, a failure message, an error. */
interface WidgetListener {
    fun onLog(message: String)
    fun onFailed(msg: String)
    fun onError(error: Any?)
}
