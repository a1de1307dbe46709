/*
 * Collects UI events for MaxSearchDialogFragment: a search-sheet event is only consumed, while a
 * product-detail event closes the dialog and then consumes the event.
 */
package kr.co.belrolor.ebook.ui.max;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import kr.co.belrolor.ebook.ui.base.BaseAndroidViewModel;

public final class SearchFlowCollector implements FlowCollector {
    public final MaxSearchDialogFragment fragment;

    public SearchFlowCollector(MaxSearchDialogFragment maxSearchDialogFragment) {
        this.fragment = maxSearchDialogFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        BaseAndroidViewModel.UiFlow uiFlow = (BaseAndroidViewModel.UiFlow) obj;
        // Other values are not reset.
        switch (uiFlow) {
            case SHOW_SEARCH_BOTTOM_SHEET:
                // resetUiFlow clears the handled event in the view model; this happens only in the
                // two listed cases.
                this.fragment.getViewModel().resetUiFlow();
                break;
            case SHOW_PRODUCT_DETAIL:
                this.fragment.dismiss();
                this.fragment.getViewModel().resetUiFlow();
                break;
        }
        // Returning Unit.INSTANCE finishes the emit at once, without suspending.
        return Unit.INSTANCE;
    }
}
