package navigation.backstack

import app.reader.render.MetaPath

/**
 * Matches keys that are not among the argument names of [args].
 */
class ArgKeyFilter(
    val args: MetaPath,
    val kind: Int
) : (String) -> Boolean {
    /**
     * Every kind gives the same result. argumentNames() is called again for each key tested.
     */
    override fun invoke(key: String): Boolean = when (kind) {
        0 -> !args.argumentNames().contains(key)
        else -> !args.argumentNames().contains(key)
    }
}
