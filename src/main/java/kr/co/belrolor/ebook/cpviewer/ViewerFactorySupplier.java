/*
 * Supplier for the activity's view-model parts: mode 0 returns the default provider factory, mode
 * 1 returns the view-model store, and any other value returns the default creation extras. Each
 * value is fetched when invoke is called, not at construction.
 */
package kr.co.belrolor.ebook.cpviewer;

import kotlin.jvm.functions.Function0;

public final class ViewerFactorySupplier implements Function0<Object> {

    public final int method;
    public final ViewerActivity activity;

    public ViewerFactorySupplier(ViewerActivity activity, int method) {
        this.method = method;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (method) {
            case 0:
                return activity.getDefaultViewModelProviderFactory();
            case 1:
                return activity.getViewModelStore();
            default:
                return activity.getDefaultViewModelCreationExtras();
        }
    }
}
