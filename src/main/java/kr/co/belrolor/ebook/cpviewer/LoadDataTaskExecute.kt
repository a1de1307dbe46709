/*
 * Runs `LoadDataTask`: it shows the loading dialog, runs `doInBackground` on the task's
 * dispatcher, then passes the result to `onPostExecute` on the main thread.
 */
package kr.co.belrolor.ebook.cpviewer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoadDataTask.execute() {
    resultListener.fragment.showLoadingDialog()
    val doResult = withContext(dispatcher) {
        doInBackground()
    }
    withContext(Dispatchers.Main) {
        onPostExecute(doResult)
    }
}
