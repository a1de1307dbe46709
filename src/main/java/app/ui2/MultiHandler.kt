package app.ui2

/** A handler of one screen: [selector] picks what it does, [target] is the screen it reports to. */
open class MultiHandler(val selector: Int, val target: Any?)
