package kr.co.belrolor.ebook.manager

/**
 * The app's version record answered by the store's appmng.aspx (method GetVersion): the latest
 * release, the oldest release still usable, and how an update is offered (popupType 1: whenever
 * the app is older than latestVersion; 2: once per new latestVersion).
 */
class VersionCheck {
    var latestVersion: String = ""
    var usableVersion: String = ""
    var popupType: Int = 0
}
