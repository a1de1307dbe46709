package kr.co.belrolor.ebook.data.api

/**
 * isBuyPayBack is typed Int, so it carries a number rather than true or false.
 */
data class Payback(val buyPayBackDay: Int, val isBuyPayBack: Int)
