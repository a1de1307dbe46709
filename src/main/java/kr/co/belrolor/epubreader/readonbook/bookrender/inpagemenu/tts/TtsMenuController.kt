package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts

/** The reader's read-aloud menu slot (ReadONBookRenderActivity.ttsMenuController); the reader calls no member of it. */
class TtsMenuController
