/*
 * Its type picks the action: 0 closes the free screen and starts login aimed at the library tab, 1
 * only closes it, and any other value closes the rent screen. The fragment is cast to the matching
 * screen, so type and fragment must agree.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R

class PurchaseDialogClickListener(private val type: Int, private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                (fragment as PurchaseFreeFragment).findNavController().navigateUp()
                (fragment.mActivity as MainActivity).loginMove(R.id.tabLibrary)
            }
            1 -> {
                (fragment as PurchaseFreeFragment).findNavController().navigateUp()
            }
            else -> {
                (fragment as PurchaseRentFragment).findNavController().navigateUp()
            }
        }
    }
}
