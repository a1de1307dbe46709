package kr.co.belrolor.lib.viewer.layout

/** The EPUB reader's page layout slot (ReadONBookRenderActivity.pageLayoutManager); the reader calls no member of it. */
class PageLayoutManager
