/*
 * Runnable posted to a MaxProductDetailFragment's view that adjusts the detail screen in one of
 * three ways, picked by flag. Flag 1 fits the split view's title and list panels around the
 * navigation-bar insets, then posts itself again with flag 2. Flag 0 works out whether the stored
 * login has a current membership, shows the matching menu-bar views and wires their clicks. It
 * also attaches a scroll listener or trims a scroll view's padding. Any other flag runs the
 * binding's pending bindings. Every pass reads fragment.binding as a ProductDetailPanelBinding and
 * checks fragment.viewModel.maxStatusLiveData.
 */
package kr.co.belrolor.ebook.ui.max

import app.account.SnsLoginStore
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import app.background.CommonUtils
import app.databinding.ProductDetailPanelBinding
import kr.co.belrolor.ebook.R

class MaxProductDetailPostRunnable(val fragment:MaxProductDetailFragment, val flag:Int) : Runnable {
    override fun run() {
        if (flag == 1) {
            val root = fragment.view
            // Without a view there is nothing to lay out, and no flag-2 follow-up is posted.
            if (root != null) {
                // The insets are null when the view is not attached to a window. The margin reset
                // below still runs then; only the inset margins are skipped.
                val insets: Insets? = ViewCompat.getRootWindowInsets(root)
                    ?.getInsets(WindowInsetsCompat.Type.navigationBars())

                // Only the split view (maxStatusLiveData true) gets these margins and the
                // follow-up post.
                if (fragment.viewModel.maxStatusLiveData.value == true) {
                    val titlePanel = (fragment.binding as ProductDetailPanelBinding).detailContainer.findViewById<ViewGroup>(R.id.title_panel)
                    val listPanel = (fragment.binding as ProductDetailPanelBinding).detailContainer.findViewById<ViewGroup>(R.id.list_panel)
                    // Both margins are cleared first so an inset from an earlier run does not
                    // linger when the bar moves to the other side. Reassigning layoutParams makes
                    // the view request a new layout.
                    titlePanel?.let {
                        (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            leftMargin = 0
                            rightMargin = 0
                        }.let { lp -> it.layoutParams = lp }
                    }
                    listPanel?.let {
                        (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            leftMargin = 0
                            rightMargin = 0
                        }.let { lp -> it.layoutParams = lp }
                    }
                    // Only one side is applied. A left inset goes on the title panel's left
                    // margin. A right inset is used only when the left is 0, and goes on the list
                    // panel's right margin. Example: left 0, right 48 gives the list panel
                    // rightMargin 48 and leaves the title panel at 0.
                    insets?.let { inset ->
                        if (inset.left > 0)
                            titlePanel?.let {
                                (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                                    leftMargin = inset.left
                                }.let { lp -> it.layoutParams = lp }
                            }
                        else if (inset.right > 0)
                            listPanel?.let {
                                (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                                    rightMargin = inset.right
                                }.let { lp -> it.layoutParams = lp }
                            }
                    }

                    // Runs the pending-binding pass after this margin change, on a later turn of
                    // the view's message queue.
                    fragment.view?.post(MaxProductDetailPostRunnable(fragment, 2))
                }
            }
        } else if (flag == 0) {
            // Membership needs a stored login where isMaxUser is the string "true", maxUserStatus
            // is "1", and maxExpireDate parses to a time not earlier than now. A missing login, a
            // missing date or a failed parse gives false.
            val account = SnsLoginStore.loadSnsLogin()
            val hasMaxMembership = if (account != null
                && account.loginResult?.isMaxUser == "true"
                && account.loginResult?.maxUserStatus == 1.toString()
            ) {
                val maxExpireDate = account.loginResult?.maxExpireDate
                if (maxExpireDate != null) {
                    val now = CommonUtils.now()
                    val expireDate = CommonUtils.parseDate(maxExpireDate, "yyyy-MM-dd'T'HH:mm:ssZ")
                    expireDate != null && expireDate.time >= now.time
                } else {
                    false
                }
            } else {
                false
            }

            // The expiry is checked again here, from a fresh load of the login. In this check a
            // date equal to the current millisecond counts as expired, so showMaxMember needs the
            // expiry to be strictly after now.
            val expireDateText = SnsLoginStore.loadSnsLogin()?.loginResult?.maxExpireDate
            val currentTimeMillis = System.currentTimeMillis()
            // an unparsable or missing expiry date counts as expired
            val isExpired = try {
                CommonUtils.parseDate(expireDateText, "yyyy-MM-dd'T'HH:mm:ssZ")!!.time <= currentTimeMillis
            } catch (e: Exception) {
                true
            }
            // Example: isMaxUser "true", status "1" and an expiry one day ahead give true. An
            // expiry already past gives false.
            val showMaxMember = hasMaxMembership && !isExpired

            // Each try block swallows any exception, such as a failed cast, so a failure in one
            // group does not stop the groups after it. The active view and the join view are
            // always shown opposite each other.
            try {
                (fragment.binding as ProductDetailPanelBinding).menuBar.maxActiveView?.visibility =
                    if (showMaxMember) View.VISIBLE else View.GONE
                (fragment.binding as ProductDetailPanelBinding).menuBar.maxJoinButton?.let {
                    // A join view not yet measured (height or width 0) gets a
                    // LayoutRequestRunnable posted to it. The argument is 0 for menuBar's button
                    // and 1 for menuBarLand's layout.
                    if (it.height == 0 || it.width == 0) {
                        it.post(LayoutRequestRunnable(it, 0))
                    }
                    it.visibility = if (showMaxMember) View.GONE else View.VISIBLE
                }
                (fragment.binding as ProductDetailPanelBinding).menuBarLand.maxActiveLayout?.visibility =
                    if (showMaxMember) View.VISIBLE else View.GONE
                (fragment.binding as ProductDetailPanelBinding).menuBarLand.maxJoinLayout?.let {
                    if (it.height == 0 || it.width == 0) {
                        it.post(LayoutRequestRunnable(it, 1))
                    }
                    it.visibility = if (showMaxMember) View.GONE else View.VISIBLE
                }
            } catch (e: Exception) {
            }

            // Clicks on the join views go to MaxProductDetailClickListener, created with 0 for
            // menuBar and 1 for menuBarLand.
            try {
                (fragment.binding as ProductDetailPanelBinding).menuBar.maxJoinButton
                    ?.setOnClickListener(MaxProductDetailClickListener(fragment, 0))
                (fragment.binding as ProductDetailPanelBinding).menuBarLand.maxJoinLayout
                    ?.setOnClickListener(MaxProductDetailClickListener(fragment, 1))
            } catch (e: Exception) {
            }

            try {
                // ScrollBackgroundListener is attached only when not in split view.
                if (fragment.viewModel.maxStatusLiveData.value != true) {
                    // The views are looked up by raw numeric ids. If the container lacks one,
                    // findViewById returns null, and that null is passed on to the listener.
                    val headerView = (fragment.binding as ProductDetailPanelBinding).detailContainer.findViewById<View>(2131362361)
                    val tabBarView = (fragment.binding as ProductDetailPanelBinding).detailContainer.findViewById<View>(2131362878)
                    val scrollableView = MaxProductDetailFragment.findScrollView(
                        (fragment.binding as ProductDetailPanelBinding).detailContainer as ViewGroup
                    )
                    // When findScrollView finds nothing, no listener is set.
                    scrollableView?.setOnScrollChangeListener(ScrollBackgroundListener(fragment, headerView, tabBarView))
                }
            } catch (e: Exception) {
            }

            if (fragment.viewModel.maxStatusLiveData.value == true) {
                val scrollView = (fragment.binding as ProductDetailPanelBinding).detailContainer.findViewById<ViewGroup>(R.id.list_panel)?.findViewById<NestedScrollView>(R.id.nestedScrollView)
                // In split view the list panel's nested scroll view loses its bottom padding; the
                // other three sides are kept.
                scrollView?.setPadding(scrollView.paddingLeft, scrollView.paddingTop, scrollView.paddingRight, 0)
            }
        }
        else {
            // Pending bindings run only while the fragment is added, not detached and still has a
            // view, so a run posted just before the view is destroyed does nothing.
            if (fragment.isAdded && !fragment.isDetached && (fragment.view != null)) {
                try {
                    (fragment.binding as ProductDetailPanelBinding).executePendingBindings()
                } catch (e: Exception) {
                }
            }
        }
    }
}
