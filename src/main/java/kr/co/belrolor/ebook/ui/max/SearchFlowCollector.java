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
        // This matches by ordinal, so reordering the UiFlow constants changes what 1 and 10
        // trigger. Other values are not reset.
        switch (uiFlow.ordinal()) {
            case 1:
                this.fragment.getViewModel().resetUiFlow();
                break;
            case 10:
                this.fragment.dismiss();
                this.fragment.getViewModel().resetUiFlow();
                break;
        }
        return Unit.INSTANCE;
    }
}
