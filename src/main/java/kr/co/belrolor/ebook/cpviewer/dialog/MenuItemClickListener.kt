/*
 * Dispatches a click from the menu dialog according to the integer action given at construction.
 * Most actions forward a view id to fragment.menuEventListener through setPage, setColor or
 * setNote, then dismiss or refresh the fragment. Some post a RenderCallback to the fragment's
 * mHandler, either at once or after 300 ms, instead of acting directly. Actions 4 and 5 check the
 * previous or next item id in purchaseSeriesInfo before deciding what to do.
 */
package kr.co.belrolor.ebook.cpviewer.dialog

import android.view.View
import kr.co.belrolor.ebook.cpviewer.R

/**
 * Click handler shared by the menu dialog's buttons; [action] selects which button it serves.
 */
class MenuItemClickListener(
    val fragment: MenuDialogFragment,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            // Here dismiss runs before setPage; action 3 uses the reverse order.
            0 -> {
                fragment.dismiss()
                fragment.menuEventListener.setPage(R.id.viewer_penmode_btn)
            }

            1 ->{
                fragment.menuEventListener.setColor(R.id.viewer_button_undo);
                // Undo, and redo in the else branch, refresh the undo/redo buttons right after
                // forwarding the id.
                fragment.updateUndoRedoButtons();
            }

            2 ->{
                fragment.dismiss();

            }

            3 ->{
                fragment.menuEventListener.setPage(R.id.viewer_pre_btn);
                fragment.dismiss();
            }

            4 ->{
                // A valid previous id with prevBookState 100 shows the purchase button; any other
                // state goes to setNote with the id. An invalid non-null id posts callback 6, and
                // a null id does nothing.
                if (MenuDialogFragment.isValidItemId(fragment.purchaseSeriesInfo.prevItemId)) {
                    if (fragment.prevBookState == 100) {
                        fragment.showPurchaseButton(100);
                    } else {
                        fragment.menuEventListener.setNote(fragment.prevBookState, fragment.purchaseSeriesInfo.prevItemId);
                        fragment.dismissDialog();
                    }
                } else if(fragment.purchaseSeriesInfo.prevItemId != null){
                    fragment.mHandler.post(RenderCallback(fragment, 6))
                }
            }

            5 -> {
                // Same shape as action 4, for the next item and state 200. An id that fails the
                // check still posts a callback: 1 when the series isFinished, otherwise 2.
                if (MenuDialogFragment.isValidItemId(fragment.purchaseSeriesInfo.nextItemId)) {
                    if (fragment.nextBookState == 200) {
                        fragment.showPurchaseButton(200);
                    } else {
                        fragment.menuEventListener.setNote(fragment.nextBookState, fragment.purchaseSeriesInfo.nextItemId);
                        fragment.dismissDialog();
                    }
                } else if(fragment.purchaseSeriesInfo.isFinished) {
                    fragment.mHandler.post(RenderCallback(fragment, 1));
                }
                else {
                    fragment.mHandler.post(RenderCallback(fragment, 2));
                }
            }

            6 -> {
                fragment.menuEventListener.setPage(R.id.viewer_inverse_btn);
                fragment.updatePageInfo();
            }

            7 ->{
                // Actions 7 and 8 call setNote without the validity and state checks of actions 4
                // and 5, so the id is passed as it stands.
                fragment.menuEventListener.setNote(fragment.prevBookState, fragment.purchaseSeriesInfo.prevItemId);
                fragment.dismissDialog();
            }

            8 ->{
                fragment.menuEventListener.setNote(fragment.nextBookState, fragment.purchaseSeriesInfo.nextItemId);
                fragment.dismissDialog();
            }

            9 ->{
                fragment.menuEventListener.setPage(R.id.viewer_search_btn);
            }

            10 ->{
                fragment.dismiss();
                fragment.menuEventListener.setPage(R.id.viewer_bookmark_btn);
            }


            11 ->{
                fragment.dismiss();
                fragment.menuEventListener.setColor(R.id.viewer_tts_btn);
            }


            12 ->{
                fragment.dismiss();
                fragment.menuEventListener.setColor(R.id.viewer_correction_btn)
            }

            13 ->{
                fragment.menuEventListener.setColor(R.id.viewer_toc_btn);
                // Actions 13 to 15 forward the id first, then post their callback 300 ms later
                // through mHandler.
                fragment.mHandler.postDelayed(RenderCallback(fragment, 5), 300);
            }


            14 ->{
                fragment.menuEventListener.setColor(R.id.viewer_pelronex_btn);
                fragment.mHandler.postDelayed(RenderCallback(fragment, 3), 300);
            }

            15 ->{
                fragment.menuEventListener.setColor(R.id.viewer_setting_btn);
                fragment.mHandler.postDelayed(RenderCallback(fragment, 4), 300);
            }

            else -> {
                // Every action outside 0 to 15 lands here and is handled as redo.
                fragment.menuEventListener.setColor(R.id.viewer_button_redo);
                fragment.updateUndoRedoButtons();
            }

        }

    }
}
