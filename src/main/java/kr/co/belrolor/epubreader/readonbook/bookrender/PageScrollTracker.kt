package kr.co.belrolor.epubreader.readonbook.bookrender

/**
 * The scroll state of the reader's page list (0 idle, as AbsListView's scroll states):
 * app.handler.DispatchRunnable kind 25 puts it back to idle. Nothing creates
 * one yet.
 */
class PageScrollTracker {
    @JvmField
    var scrollState = 0
}
