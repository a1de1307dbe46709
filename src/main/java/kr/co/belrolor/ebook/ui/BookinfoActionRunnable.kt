/*
 * Runs a UI follow-up chosen by an integer kind: deleting the current book's files (or every book
 * in its bundle), refreshing the view, navigating back and reloading after a restore, returning a
 * result, or showing an error alert. Other runnables post it to the fragment's mHandler when their
 * background work ends, so each branch runs where fragment views and navigation can be used.
 */
package kr.co.belrolor.ebook.ui

import androidx.navigation.fragment.findNavController
import app.book.query.BookDbSync as BookDatabase
import app.book.query.BookInfoBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.PurchaseUtils as ResultNavigator
import kr.co.belrolor.lib.ui.Alert

class BookinfoActionRunnable(private val fragment: BookinfoFragment, private var kind: Int): Runnable {

    companion object {
        const val ACTION_REMOVE = 0;
        const val ACTION_COMPLETE = 1;
        const val ACTION_RESTORE = 2;
        const val ACTION_DENY = 3;

        /**
         * ACTION_ERROR has no case of its own in run, so it and any unknown kind reach the else
         * branch's error alert.
         */
        const val ACTION_ERROR = 4;

    }

    override fun run() {

        when(kind) {
            ACTION_REMOVE-> {
                var books = java.util.ArrayList<BookInfoBundle>();
                val isBundle = (fragment.arguments?.getBoolean("isBundle")) ?: false ;
                val bi = fragment.bookInfoModel.bookInfo;

                if(bi != null) {
                    val pr = bi.purchaseRecord;

                    // The whole bundle is loaded by bundle code only when the fragment got the
                    // "isBundle" argument and the record is a bundle child; otherwise the list
                    // holds just this book.
                    if(isBundle && pr.isBundleChild) {
                        books = pr.bundleCode?.let {
                            BookDatabase.bookInfoDatabase.recordDao().getBookInfoBundleAll(it)
                        } as java.util.ArrayList<BookInfoBundle>;
                    } else {
                        books.add(bi);
                    }
                    // The fragment builds the delete coroutine, which is launched on the main
                    // dispatcher; when bookInfo is null nothing happens.
                    fragment.setDeleteFileCoroutine(books).let {
                        CoroutineScope(Dispatchers.Main).launch(block = it);
                    }
                }
            }

            ACTION_COMPLETE -> {
                fragment.updateView();
            }

            ACTION_RESTORE -> {
                // Navigating up depends on isSafe(), but the activity reload runs either way.
                if(fragment.isSafe()) {
                    fragment.findNavController().navigateUp();
                }
                (fragment.mActivity as MainActivity).fragmentReload();
            }

            ACTION_DENY -> {
                // Hands BookInfoResult.OK back to the previous destination through the nav
                // controller.
                ResultNavigator.returnResult(fragment.findNavController(), BookInfoResult.OK, true);
            }

            else -> {
                Alert.OK(fragment.mActivity, "${fragment.getString(R.string.err_book_detail)}-2-");
            }


        }
    }



}
