package kr.co.belrolor.ebook.cpviewer

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Opens a comic book for its fragment: checks the DRM of a purchased book, lists the pages and
 * shows the saved page (see execute, doInBackground and onPostExecute). The fragment is both the
 * one that runs the task and the one that gets its result.
 */
class LoadDataTask(val fragment: CremaCPUBMainFragment) {
    val executeListener: LoadDataTask get() = this
    val resultListener: LoadDataTask get() = this
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
}
