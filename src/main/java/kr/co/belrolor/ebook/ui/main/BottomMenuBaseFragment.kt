package kr.co.belrolor.ebook.ui.main

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import kr.co.belrolor.ebook.ui.module.XBaseFragment

/**
 * Base of the pages that a bottom tab opens: leaving one clears every copy of it from the back
 * stack (see XBaseFragment.onDestroyView).
 */
abstract class BottomMenuBaseFragment<B : ViewBinding> : XBaseFragment<B>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isBottomTabNavigated = true
    }
}
