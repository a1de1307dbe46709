/*
 * Shows download progress on the dialog's bar, switching the title to the completion text at 100.
 */
package kr.co.belrolor.ebook.ui

import kr.co.belrolor.ebook.R

internal suspend fun DownAndOpenFileDialog.downServiceProgress(progress: Int)
{
    when (progress)
    {
        100 ->
        {
            binding.titleText.setText(R.string.down_open_file_complete)
        }
    }

    binding.downloadProgress.progress = progress

}
