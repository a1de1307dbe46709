package kr.co.belrolor.ebook.data

/**
 * One sample of a pen stroke: event time, position, pressure and touch size.
 */
class StrokePoint(
    @JvmField val time: Long,
    @JvmField var x: Float,
    @JvmField var y: Float,
    @JvmField val pressure: Float,
    @JvmField val size: Float,
)
