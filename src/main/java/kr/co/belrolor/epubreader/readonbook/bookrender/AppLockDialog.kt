package kr.co.belrolor.epubreader.readonbook.bookrender

/** The reader's app-lock dialog slot (ReadONBookRenderActivity.appLockDialog); the lock itself opens AppLockActivity. */
class AppLockDialog
