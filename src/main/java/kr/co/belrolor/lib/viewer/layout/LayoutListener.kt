package kr.co.belrolor.lib.viewer.layout

/**
 * What the end-of-book dialog asks of the viewer: close the book, act on the next volume's result,
 * go back to the first page, or tell that the network is missing.
 */
interface LayoutListener {
    fun finishReading()

    fun handleResult(result: Int, msg: String?)

    fun goToFirstPage()

    fun onNetworkUnavailable()
}
