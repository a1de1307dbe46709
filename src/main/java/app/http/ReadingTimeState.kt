package app.http

import java.util.Timer
import kr.co.belrolor.ebook.manager.ReadingRecordTask

/**
 * Reading time of the open book ([bundle], a BookInfoBundle). start() runs a ReadingRecordTask
 * every second; the task writes a reading record for each 30 s read and calls flush() to begin the
 * next span. pause() and stop() end the timer; start() begins a new span.
 */
class ReadingTimeState(val context: Any, val bundle: Any?) {
    var startTime = 0L
    var elapsedTime = 0L
    private var timer: Timer? = null

    fun start() {
        stop()
        startTime = System.currentTimeMillis()
        elapsedTime = 0L
        timer = Timer().also { it.schedule(ReadingRecordTask(this), 1000L, 1000L) }
    }

    fun pause() = stop()

    fun stop() {
        timer?.cancel()
        timer = null
    }

    /** A span was recorded: the next one starts now. */
    fun flush() {
        startTime = System.currentTimeMillis()
    }
}
