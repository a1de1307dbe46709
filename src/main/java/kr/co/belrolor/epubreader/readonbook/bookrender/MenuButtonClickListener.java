/*
 * Dispatches a tap on a reader menu button, chosen by the action code given at construction. Codes
 * 1, 2 and 7 call onNavigationButtonClick on the fragment's menu event listener. Codes 8 to 13
 * call onToolbarButtonClick, and 12 and 13 also refresh the page buttons. Codes 3 to 6 move to the
 * previous or next series item through onResultCode, 0 closes the dialog, and any other code sends
 * the tts button id.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.view.View;

import kr.co.belrolor.epubreader.AppResources;

public final class MenuButtonClickListener implements View.OnClickListener {
    public final int action;
    public final MenuDialogFragment fragment;

    public MenuButtonClickListener(MenuDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 2: {
                this.fragment.getMenuEventListener().onNavigationButtonClick(AppResources.id.viewer_search_btn);
                return;
            }
            case 1: {
                this.fragment.getMenuEventListener().onNavigationButtonClick(AppResources.id.viewer_pre_btn);
                return;
            }
            case 3: {
                MenuDialogFragment scope = this.fragment;
                // A valid previous id with status 100 shows the end purchase button instead of
                // moving. Any other status reports the status and id to the listener and closes
                // the menu.
                if (MenuDialogFragment.isValidItemId(scope.getPurchaseSeriesInfo().getPrevItemId())) {
                    if (scope.prevItemStatus == 100) scope.showEndPurchaseButton(100);
                    else {
                        scope.getMenuEventListener().onResultCode(scope.prevItemStatus, scope.getPurchaseSeriesInfo().getPrevItemId());
                        scope.dismissDialog();
                    }
                }
                else {
                    // An invalid but non-null previous id posts the first-book toast (type 2), and
                    // a null id does nothing.
                    if (scope.getPurchaseSeriesInfo().getPrevItemId() != null) {
                        scope.getMHandler().post(new EndOfBookToast(scope, 2));
                    }
                }
                return;
            }
            case 6: {
                MenuDialogFragment scope = this.fragment;
                // Codes 5 and 6 move straight away, without the validity and status checks of
                // codes 3 and 4.
                scope.getMenuEventListener().onResultCode(scope.nextItemStatus, scope.getPurchaseSeriesInfo().getNextItemId());
                scope.dismissDialog();
                return;
            }
            case 5: {
                MenuDialogFragment scope = this.fragment;
                scope.getMenuEventListener().onResultCode(scope.prevItemStatus, scope.getPurchaseSeriesInfo().getPrevItemId());
                scope.dismissDialog();
                return;
            }
            case 4: {
                MenuDialogFragment scope = this.fragment;
                // The next item mirrors code 3 with status 200. With no valid next id, the toast
                // says last book when the series isFinished() and latest book otherwise.
                if (MenuDialogFragment.isValidItemId(scope.getPurchaseSeriesInfo().getNextItemId())) {
                    if (scope.nextItemStatus == 200) scope.showEndPurchaseButton(200);
                    else {
                        scope.getMenuEventListener().onResultCode(scope.nextItemStatus, scope.getPurchaseSeriesInfo().getNextItemId());
                        scope.dismissDialog();
                    }
                }
                else if (scope.getPurchaseSeriesInfo().isFinished()) 
                    scope.getMHandler().post(new EndOfBookToast(scope, 0));
                else 
                    scope.getMHandler().post(new EndOfBookToast(scope, 1));
                return;
            }
            case 8: {
                this.fragment.getMenuEventListener().onToolbarButtonClick(AppResources.id.viewer_toc_btn);
                return;
            }
            case 9: {
                this.fragment.getMenuEventListener().onToolbarButtonClick(AppResources.id.viewer_pelronex_btn);
                return;
            }
            case 10: {
                this.fragment.getMenuEventListener().onToolbarButtonClick(AppResources.id.viewer_fontsetting_btn);
                return;
            }
            case 11: {
                this.fragment.getMenuEventListener().onToolbarButtonClick(AppResources.id.viewer_envsetting_btn);
                return;
            }
            case 13: {
                MenuDialogFragment scope = this.fragment;
                scope.getMenuEventListener().onToolbarButtonClick(AppResources.id.viewer_button_undo);
                // Page buttons are refreshed after the listener handles undo, so they show the new
                // state; redo below does the same.
                scope.updatePageButtons();
                return;
            }
            case 12: {
                MenuDialogFragment scope = this.fragment;
                scope.getMenuEventListener().onToolbarButtonClick(AppResources.id.viewer_button_redo);
                scope.updatePageButtons();
                return;
            }
            case 7: {
                MenuDialogFragment scope = this.fragment;
                // The flag is toggled and published to the view model's LiveData with setValue,
                // which must run on the main thread, as onClick does, before the bookmark id is
                // forwarded.
                scope.seekBarTouched = !scope.seekBarTouched;
                scope.getViewModel().getLiveData().setValue(scope.seekBarTouched);
                scope.getMenuEventListener().onNavigationButtonClick(AppResources.id.viewer_bookmark_btn);
                return;
            }
            case 0: {
                this.fragment.dismissDialog();
                return;
            }
        }
        // Reached by any action code not matched above, including unknown values.
        this.fragment.getMenuEventListener().onToolbarButtonClick(AppResources.id.viewer_tts_btn);
        return;
    }
}
