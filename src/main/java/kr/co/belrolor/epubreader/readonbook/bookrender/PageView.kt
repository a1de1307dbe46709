package kr.co.belrolor.epubreader.readonbook.bookrender

/** The page's highlight palette under the name the reader first gave it (PageView.BLUE and the others). */
typealias PageView = HighlightColor
