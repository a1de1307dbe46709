/*
 * Collects page bitmaps for the CPUB fragment. Both modes follow the same steps and differ only in
 * the block they launch: mode 0 launches the changePage block, and any other mode launches the
 * changePageNoAnimation block. For each non-null bitmap the code downscales it, calls the
 * fragment's renderJob with null, and runs the block through y_2.D in context m_2.a with the
 * caller's continuation. The scope argument is accepted but not stored.
 */
package kr.co.belrolor.ebook.cpviewer;

import android.graphics.Bitmap;

import app.provider.ComicPager;
import app.background.AppConstants;
import coroutine.CoroutineContextType;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowCollector;

public final class PageFlowCollector implements FlowCollector {
    public final int method;
    public final ComicPager bitmapHelper;
    public final CremaCPUBMainFragment fragment;

    public PageFlowCollector(ComicPager comicPager, CremaCPUBMainFragment fragment, CoroutineScope scope, int n) {
        method = n;
        bitmapHelper = comicPager;
        this.fragment = fragment;
    }

    // Scales each emitted page bitmap and hands it to the fragment's page-change block.
    @Override
    public final Object emit(Object object, Continuation continuation) {
        // Unit is the normal result, so a null bitmap returns at once without touching the
        // fragment.
        Object result = Unit.INSTANCE;
        switch (method) {
            case 0: {
                Bitmap bitmap = (Bitmap) object;
                if (bitmap != null) {
                    Bitmap scaled = ComicPager.downscaleToLimit(bitmap);
                    fragment.renderJob.c(null);
                    int baseCode = AppConstants.BASE_CODE;
                    CoroutineContextType coroutineContextType = kotlinx.coroutines.H_2.a;
                    Object outcome = kotlinx.coroutines.y_2.D(kotlinx.coroutines.internal.m_2.a,
                            new CremaCPUBMainFragment$changePage$1$1$2$1$1(fragment, scaled, null), continuation);
                    // If the launched call suspends, the COROUTINE_SUSPENDED marker must be
                    // returned so the caller resumes later. Otherwise Unit is returned and the
                    // call's own result is dropped.
                    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        result = outcome;
                    }
                }
                return result;
            }
            default: {
                Bitmap bitmap = (Bitmap) object;
                if (bitmap != null) {
                    Bitmap scaled = ComicPager.downscaleToLimit(bitmap);
                    fragment.renderJob.c(null);
                    int baseCode = AppConstants.BASE_CODE;
                    CoroutineContextType coroutineContextType = kotlinx.coroutines.H_2.a;
                    Object outcome = kotlinx.coroutines.y_2.D(kotlinx.coroutines.internal.m_2.a,
                            new CremaCPUBMainFragment$changePageNoAnimation$1$1$2$1$1(fragment, scaled, null), continuation);
                    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        result = outcome;
                    }
                }
                return result;
            }
        }
    }
}
