/*
 * Shows a rental screen built on the PurchaseBaseFragment layout, with the header menus, the
 * bottom purchase area and toolbar collapsing turned off.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import debug.Debugger

class PurchaseRentFragment : PurchaseBaseFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Requests an options menu before super.onCreate runs.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so it is not shared with the activity.
        viewmodel = ViewModelProvider(this)[PurchaseViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val itemId = arguments?.getString("item_id")
        Debugger.w(itemId)

        binding.titleText.text = getText(2132018179)
        binding.headerMenuLayout.visibility = View.GONE
        binding.headerOptionLayout.visibility = View.GONE
        binding.closeButton.visibility = View.VISIBLE
        binding.closeButton.setOnClickListener {
            // Closing goes through the back dispatcher, so any registered back callbacks still
            // run.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.bottomLayout.visibility = View.GONE
        binding.purchaseButton.isEnabled = false
        // 툴바가 스크롤에 따라 접히지 않도록 고정
        (binding.collapsingToolbar.layoutParams as AppBarLayout.LayoutParams).scrollFlags = 0
    }
}
