package kr.co.belrolor.ebook.ui.max

import android.app.Activity
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.account.SnsLoginStore
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.ebook.ui.DownAndOpenFileDialog
import kr.co.belrolor.lib.ui.Alert

// The commands of the product info sheet that MaxUiFlowCollector carries out.

private fun itemIdOf(fragment: MaxMoreInfoDialogFragment): Int? =
    fragment.arguments?.let { BundleCompat.getSerializable(it, "max_tag_search_data", LocalProductListItem::class.java) }?.itemId

/** Coins are bought where the subscription is joined: the store's cart. */
internal fun showBuyCoin(fragment: MaxMoreInfoDialogFragment, activity: Activity) =
    showAddAladinMax(fragment, activity)

/** Closes the sheet and opens the cart for the item, as the product detail does. */
internal fun showAddAladinMax(fragment: MaxMoreInfoDialogFragment, activity: Activity) {
    val itemId = itemIdOf(fragment) ?: return
    fragment.dismiss()
    (activity as MainActivity).navController.navigate(R.id.fragment_cart, bundleOf("max_item_id" to itemId))
}

/** Closes the sheet (and the list it was opened over) and opens the item's detail, as a row's click does. */
internal fun showProductDetail(fragment: MaxMoreInfoDialogFragment) {
    val activity = fragment.activity as MainActivity? ?: return
    val itemId = itemIdOf(fragment) ?: return
    fragment.parentDialog?.dismiss()
    fragment.dismiss()
    activity.navController.navigate(R.id.action_global_product_detail, bundleOf("max_item_id" to itemId))
}

/** Opens the item in the viewer for a current subscriber (the product detail's rule), else says why not. */
internal fun moveMaxViewer(fragment: MaxMoreInfoDialogFragment) {
    val activity = fragment.activity ?: return
    val itemId = itemIdOf(fragment) ?: return
    val login = SnsLoginStore.loadSnsLogin()?.loginResult
    if (login?.isMaxUser == "true" && login.maxUserStatus == "1" && !SnsLoginStore.isExpired(login.maxExpireDate)) {
        DownAndOpenFileDialog(activity, itemId.toString(), 4, listener = null).show()
    } else {
        Alert.OK(activity, R.string.not_maxuser_msg)
    }
}

/** The item's My Max state changed: the sheet's add button follows the stored books again. */
internal fun onAddMyMaxStatus(fragment: MaxMoreInfoDialogFragment) {
    val itemId = itemIdOf(fragment) ?: return
    fragment.viewModel.viewModelScope.launch { fragment.viewModel.setAddMyMaxVisibleBody(itemId) }
}
