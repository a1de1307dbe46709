package kr.co.belrolor.ebook.ui.max;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import kr.co.belrolor.ebook.ui.base.BaseAndroidViewModel;

/**
 * Reacts only to UiFlow.SHOW_SEARCH_BOTTOM_SHEET (the search button). Every other value is ignored
 * and left unreset.
 */
public final class MaxFragmentFlowCollector implements FlowCollector {

    public final MaxFragment fragment;

    public MaxFragmentFlowCollector(MaxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // A null value or one that is not a UiFlow throws here.
        BaseAndroidViewModel.UiFlow uiFlow = (BaseAndroidViewModel.UiFlow) value;
        switch (uiFlow) {
            case SHOW_SEARCH_BOTTOM_SHEET:
                // move on to the next screen, then consume the event
                org.joda.convert.a_2.d(fragment).navigate(kr.co.belrolor.ebook.R.id.action_maxFragment_to_maxListFragment, null, null);
                fragment.getViewModel().resetUiFlow();
                break;
            default:
                break;
        }
        // Returning Unit completes this emit without suspending.
        return Unit.INSTANCE;
    }
}
