package search

import android.os.Handler
import model.SearchContract

/** One search for [keyword]: the hits go to [resultListener]; each chapter's end is posted on [handler]. */
class SearchTask(
    @JvmField val keyword: String,
    @JvmField val handler: Handler,
    @JvmField val resultListener: SearchContract.ResultListener
) {
    @JvmField
    @Volatile
    var cancelled = false
}
