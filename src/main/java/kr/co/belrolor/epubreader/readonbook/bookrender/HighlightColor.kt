package kr.co.belrolor.epubreader.readonbook.bookrender

/** The selection popup's highlight palette (the annotation_color_* colours) as the page script takes it. */
object HighlightColor {
    const val YELLOW = "#FFF176"
    const val GREEN = "#A5D6A7"
    const val BLUE = "#90CAF9"
    const val PINK = "#F48FB1"
    const val VIOLET = "#CE93D8"
}
