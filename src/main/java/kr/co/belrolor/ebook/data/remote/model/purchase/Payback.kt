/*
 * Holds buyPayBackDay and the isBuyPayBack flag, both as Int values.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

data class Payback(val buyPayBackDay: Int, val isBuyPayBack: Int)
