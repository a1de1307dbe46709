/*
 * Session state carrying a DrmSession. DrmSession is a plain class, so the printed session is its
 * default identity string.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

data class ReadyState(
    val session: DrmSession
) : DrmSessionState() {
    override fun toString(): String = "Ready(session=$session)"
}
