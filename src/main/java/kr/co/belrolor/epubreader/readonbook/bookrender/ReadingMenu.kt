package kr.co.belrolor.epubreader.readonbook.bookrender

/** The reader's popup menu slot (ReadONBookRenderActivity.popupMenu); the reader calls no member of it. */
class ReadingMenu
