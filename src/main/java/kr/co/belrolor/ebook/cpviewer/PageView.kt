package kr.co.belrolor.ebook.cpviewer

/**
 * A callback that takes the value a LiveData delivers.
 */
typealias PageView = (Any?) -> Unit
