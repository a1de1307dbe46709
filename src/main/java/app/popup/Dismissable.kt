package app.popup

/** A popup's owner told that its popup window closed (DismissListener's kinds other than 0). */
interface Dismissable {
    fun onDismissed()
}
