/*
 * Saves the edited bookshelf cover as the work that BookshelfEditClickListener hands to
 * WaitDialog. It re-reads the selected shelf from the database, fills its cover fields from the
 * chosen page and writes it with updateBookShelf_statusUp. Then, through mHandler, it sets two
 * fragment results and pops the sheet. Any failure shows a toast and returns before the database
 * write.
 */
package kr.co.belrolor.ebook.ui.main

import android.os.Bundle
import androidx.fragment.app.setFragmentResult
import java.io.File
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.lib.ui.ALToast
import androidx.navigation.fragment.findNavController

class BookshelfSaveRunnable(private val fragment: BookshelfEditFragment) : Runnable {
    override fun run() {
        with(fragment) {
            // Re-reads the shelf by id and name; the field updates below use ?., so a null result
            // skips them.
            viewModel.selectedBook =
                dbHelper.selectBookShelf(viewModel.selectedBook?.bookshelfId, viewModel.selectedBook?.name)

            // the first page picks a built-in cover, the other one a custom image
            if (viewModel.pageNumber == 0) {
                // Page 0 stores type "2", selectedIndex as text (3 becomes "3"), author as
                // coverUrl and keyword without its hash ("#ffffff" becomes "ffffff").
                viewModel.selectedBook?.coverType = "2"

                viewModel.selectedBook?.coverValue = viewModel.selectedIndex.toString()

                viewModel.selectedBook?.coverUrl = viewModel.author

                viewModel.selectedBook?.fontColor = viewModel.keyword.replace("#", "")
            } else {
                val imagePath = viewModel.title
                if (!imagePath.isNullOrEmpty()) {
                    val uploadFile = File(imagePath)
                    val pair =
                        try {
                            RemoteApiRepository(
                                requireContext(),
                                null
                            ).uploadCover(uploadFile)
                        } catch (e: Exception) {
                            // Any upload exception becomes the error text "E0", which the toast
                            // below shows before returning without saving.
                            Pair(null, "E0")
                        }

                    val coverUrl = pair.first
                    if (coverUrl.isNullOrEmpty()) {
                        mHandler.post {
                            ALToast.shortMSG(
                                context,
                                pair.second
                            )
                        }

                        return
                    }

                    viewModel.selectedBook?.coverUrl = coverUrl
                } else if (viewModel.selectedBook?.coverUrl.isNullOrEmpty()) {
                    mHandler.post {
                        ALToast.shortMSG(
                            context,
                            R.string.error_find_cover_image
                        )
                    }

                    return
                }

                // count holds the color radio index set by LoadImageColorListener: 0 means white
                // text, any other value black.
                viewModel.selectedBook?.fontColor =
                    if (viewModel.count == 0) "ffffff" else "000000"

                viewModel.selectedBook?.coverType = "3"

                viewModel.selectedBook?.coverValue = ""
            }

            dbHelper.updateBookShelf_statusUp(viewModel.selectedBook)

            mHandler.post {
                // The same empty bundle goes under both keys before the sheet closes.
                val bundle = Bundle.EMPTY

                fragment.setFragmentResult("req_main", bundle)

                fragment.setFragmentResult("req_bookshelf_setting", bundle)

                fragment.findNavController().popBackStack()
            }
        }
    }
}
