/*
 * Handles a view click by running one of several UI actions, chosen by the actionType given at
 * construction, with target cast to the type each action needs. Cases 0 to 6 cover a login button,
 * closing a sheet on an outside touch, dialog buttons, bottom navigation, a popup, collapsing a
 * toolbar, and downloading a font. Every other value, negative ones included, falls to the else
 * branch, which treats target as a TrackSelectionView and edits its per-group track overrides. No
 * state is kept between clicks except what the targets hold.
 */
package app.listeners

import alert.ButtonClickListener
import android.app.Activity
import android.os.Message
import android.view.View
import android.widget.CheckedTextView
import androidx.appcompat.widget.Toolbar
import androidx.media3.ui.TrackSelectionView
import app.sheet.DismissibleSheet
import bottomnav.BottomMenuView
import com.google.common.collect.ImmutableList
import com.garvirio.crema.module.db.`object`.FontInfo
import com.nhn.android.naverlogin.OAuthLogin
import com.nhn.android.naverlogin.ui.view.OAuthLoginButton
import fontpicker.FontAdapter
import fontpicker.FontItemHolder
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.controls.FontDownloadCallback
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.controls.FontDownloadRunnable
import kr.co.belrolor.lib.ui.NetworkUtil
import kr.co.belrolor.lib.ui.WaitDialog
import mediatracks.TrackSelectionOverride
import navigation.NavigationItemView
import navigation.NavigationView
import popup.PopupHelper
import trackview.TrackTag
import app.background.AppConstants

/** View click handler that dispatches on [actionType] to the matching [target]. */
class ViewActionListener(
    @JvmField val actionType: Int,
    @JvmField val target: Any,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (actionType) {
            0 -> with(target as OAuthLoginButton) {
                // The login activity is started from the button's v0, which must be an Activity or
                // the cast throws.
                OAuthLogin.getInstance().startOauthLoginActivity(v0 as Activity, OAuthLoginButton.x0)
            }

            1 -> with(target as DismissibleSheet) {
                // Clicks are ignored unless the sheet can be cancelled and is currently showing.
                if (!cancelable || !isShowing) return@with

                if (!cancelOnTouchOutsideChecked) {
                    // The theme attribute is read only once per sheet, with true as the default
                    // when it is missing. The TypedArray must be recycled, and the checked flag
                    // stops it from being read again.
                    context.obtainStyledAttributes(intArrayOf(android.R.attr.windowCloseOnTouchOutside)).apply {
                        cancelOnTouchOutside = getBoolean(0, true)
                        recycle()
                    }
                    cancelOnTouchOutsideChecked = true
                }

                if (cancelOnTouchOutside) {
                    cancel()
                }
            }

            2 -> with(target as ButtonClickListener) {
                var message: Message? = null
                val positiveMessage = positiveMessage
                // The message template matching the clicked button is copied with Message.obtain,
                // so the stored template stays usable for later clicks. A button with no template
                // sends nothing.
                if (v == positiveButton && positiveMessage != null) {
                    message = Message.obtain(positiveMessage)
                } else {
                    val negativeMessage = negativeMessage
                    if (v == negativeButton && negativeMessage != null) {
                        message = Message.obtain(negativeMessage)
                    } else if (v == neutralButton) {
                        val neutralMessage = neutralMessage
                        if (neutralMessage != null) {
                            message = Message.obtain(neutralMessage)
                        }
                    }
                }
                if (message != null) {
                    message.sendToTarget()
                }
                // Message 1 carrying dialogId is always sent, even when no button matched.
                handler.obtainMessage(1, dialogId).sendToTarget()
            }

            3 -> {
                val itemData = (v as NavigationItemView).itemData
                val navigationView: NavigationView = target as BottomMenuView
                val menuBuilder = navigationView.menuBuilder
                val presenter = navigationView.presenter
                // After performItemAction, the item is marked checked only if it is checkable and
                // either the action was not handled or the item reports itself already checked.
                // For example, a checkable item whose action returns true while unchecked stays
                // unmarked.
                val itemInvoked = menuBuilder.menu.performItemAction(itemData, presenter, 0)
                if (itemData != null && itemData.isCheckable && (!itemInvoked || itemData.isChecked)) {
                    navigationView.setCheckedItem(itemData)
                }
            }

            4 -> (target as PopupHelper).show()

            5 -> with(target as Toolbar) {
                // The safe calls make this do nothing when either link in the chain is null.
                h1?.expandedItem?.collapseActionView()
            }

            6 -> with(target as FontAdapter) {
                // The font name comes from the holder stored as the tag of the clicked view's
                // parent row, and it keys the fontInfos lookup.
                this@with.selectedName = ((v.parent as View).tag as FontItemHolder).nameText.text.toString()
                val fontInfo = this@with.fontInfos[this@with.selectedName] as FontInfo
                val selectedName = this@with.selectedName as String
                val baseCode = AppConstants.code
                val downloader = listenerPair.controller
                val url = fontInfo.url
                val path = fontInfo.path
                // The download starts only when a network is available; otherwise the helper shows
                // its own toast.
                if (NetworkUtil.isNetworkAvailableDefaultToast(downloader.activity)) {
                    val runnable = FontDownloadRunnable(downloader, url, path, selectedName)
                    val waitDialog = WaitDialog(downloader.activity)
                    // The runnable receives the wait dialog before wait() starts it. The callback
                    // wraps that same runnable, and the progress text is built from the font name.
                    runnable.waitDialog = waitDialog
                    waitDialog.wait(selectedName + " 폰트 다운로드 중...", FontDownloadCallback(runnable))
                }
            }

            else -> with(target as TrackSelectionView) {
                val overrides = B0
                // The two special views each clear all overrides and differ only in the value
                // written to G0.
                if (v === x0) {
                    G0 = true
                    overrides.clear()
                } else if (v === y0) {
                    G0 = false
                    overrides.clear()
                } else {
                    G0 = false
                    val tag = v.tag as TrackTag
                    val trackGroupInfo = tag.info
                    val trackGroup = trackGroupInfo.group
                    val override = overrides[trackGroup]
                    val trackIndex = tag.trackIndex
                    if (override == null) {
                        // A group with no override gets a single-track override. Other groups'
                        // overrides are cleared first unless D0 is set, so with D0 false, tapping
                        // in group B drops A's override.
                        if (!D0 && !overrides.isEmpty()) {
                            overrides.clear()
                        }
                        overrides[trackGroup] = TrackSelectionOverride(trackGroup, ImmutableList.of(trackIndex))
                    } else {
                        // The existing indices are copied so the stored override is not edited in
                        // place.
                        val trackIndices = ArrayList(override.trackIndices)
                        val tracksEnabled = (v as CheckedTextView).isChecked
                        val isCurrentlyOverridden = C0 && trackGroupInfo.supported
                        val isAdaptiveAutoOverride = isCurrentlyOverridden || D0 && A0.size > 1
                        // A checked track is removed only under the C0/D0 condition, and the
                        // group's override is dropped when it empties. For example, [1, 2] minus 2
                        // leaves [1]. A checked track that fails the condition changes nothing.
                        if (tracksEnabled && isAdaptiveAutoOverride) {
                            trackIndices.remove(trackIndex)
                            if (trackIndices.isEmpty()) {
                                overrides.remove(trackGroup)
                            } else {
                                overrides[trackGroup] = TrackSelectionOverride(trackGroup, trackIndices)
                            }
                        } else if (!tracksEnabled) {
                            // An unchecked track is added to the group's indices when C0 holds and
                            // the group is supported; otherwise the group is replaced by that
                            // track alone.
                            if (isCurrentlyOverridden) {
                                trackIndices.add(trackIndex)
                                overrides[trackGroup] = TrackSelectionOverride(trackGroup, trackIndices)
                            } else {
                                overrides[trackGroup] = TrackSelectionOverride(
                                    trackGroup, ImmutableList.of(
                                        trackIndex
                                    )
                                )
                            }
                        }
                    }
                }
                // a() runs after every branch, including the two clearing ones.
                a()
            }

        }
    }
}
