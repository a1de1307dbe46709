/*
 * Wraps one deferred action on a PDF main fragment as a no-argument Kotlin function, picked by an
 * integer code fixed at construction. Code 0 refreshes the view, and 1 asks for OK or Cancel
 * before deleting all tapes. Every other code dismisses the loading dialog and posts a viewer
 * action.
 */
package kr.co.belrolor.ebook.cpviewer;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kr.co.belrolor.lib.ui.Alert;

public final class PdfMainAction implements Function0<Object> {
    public final int action;
    public final CremaPDFMainFragment fragment;

    public PdfMainAction(CremaPDFMainFragment cremaPDFMainFragment, int action) {
        this.action = action;
        this.fragment = cremaPDFMainFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                this.fragment.refreshView();
                return Unit.INSTANCE;
            case 1:
                CremaPDFMainFragment cremaPDFMainFragment = this.fragment;
                Alert.OKCancel(cremaPDFMainFragment.getContext(), "모든 테이프를 삭제할까요?", new PdfDialogConfirmListener(cremaPDFMainFragment, 5));
                return Unit.INSTANCE;
            // Any code other than 0 or 1 lands here, so a new action needs its own case above.
            default:
                CremaPDFMainFragment cremaPDFMainFragment2 = this.fragment;
                cremaPDFMainFragment2.dismissLoadingDialog();
                CremaPDFMainFragment.postViewerAction(cremaPDFMainFragment2, false, 3);
                return Unit.INSTANCE;
        }
    }
}
