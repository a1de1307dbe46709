package kr.co.belrolor.ebook.ui.main

import androidx.viewbinding.ViewBinding
import kr.co.belrolor.ebook.ui.module.XBaseFragment

/** Base of the shelf pages opened from the bookshelf (a set's books). */
abstract class BookshelfBaseFragment<B : ViewBinding> : XBaseFragment<B>()
