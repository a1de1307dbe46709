package listener

import app.ui2.MultiHandler

/** A screen waiting for the result of a step that runs elsewhere (e.g. the shelf sync check). */
abstract class FragmentRef(selector: Int, target: Any?) : MultiHandler(selector, target) {
    abstract fun callback(result: Boolean)
}
