package kr.co.belrolor.ebook.ui.adapter

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kr.co.belrolor.ebook.ui.max.MaxFragment

/**
 * The store's product list (ProductListAdapter) as the data-binding classes of the store screens
 * create it, with the number of items a page of their list loads. Only the Max tab's own list
 * (hosted by MaxFragment) opens the more-info sheet with "not interested"; the search and series
 * lists keep it hidden (from_max_search).
 */
class MaxListAdapter @JvmOverloads constructor(
    activity: FragmentActivity,
    dialog: DialogFragment? = null,
    hostFragment: Fragment? = null,
    val pageSize: Int = 0
) : ProductListAdapter(activity, dialog, hostFragment, hostFragment !is MaxFragment)
