/*
 * Main-thread completion of `LoadDataTask`. It always hides the loading dialog. On success it
 * queues a `FragmentTask` for the loaded page, refreshes the menu, views and pages, runs
 * `onLoadSuccess` on the IO dispatcher and clears the one-shot auto-reading preference. On failure
 * it shows the cannot-open alert.
 */
package kr.co.belrolor.ebook.cpviewer

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.lib.ui.Alert
import app.background.CommonUtils

suspend fun LoadDataTask.onPostExecute(result: Boolean) {
    with(resultListener.fragment) {
        dismissLoadingDialog()
        if(result){
            val task = FragmentTask(this, pageIndex)
            taskQueue.enqueue(task)
            menuDialog?.refreshIfShowing()

            updateViewState(true)

            if(comicBinding!!.progressBar.visibility == View.VISIBLE)
                comicBinding!!.progressBar.visibility = View.GONE

            refreshPages()
            CoroutineScope(Dispatchers.IO).launch {
                onLoadSuccess()
            }
            // The auto-reading flag is removed once the book has opened; `commit` writes it
            // synchronously.
            if (CommonUtils.hasPref("AL_AUTO_READING_BOOK")) {
                val editor = CommonUtils.getPrefs().edit()
                editor.remove("AL_AUTO_READING_BOOK");
                editor.commit();
            }
        }else{
            Alert.OK(requireContext(),R.string.cannot_open_document,
                TaggedClickListener(0, this))
        }
    }
}
