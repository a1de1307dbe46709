/*
 * Gives Hilt the application's singleton component. Each get() builds a new one through the
 * generated Dagger builder, passing the application to an ApplicationContextModule so bindings can
 * receive its context.
 */
package kr.co.belrolor.ebook;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

public final class HiltComponentSupplier implements ComponentSupplier {
    public final AladinEbookApplication application;

    public HiltComponentSupplier(AladinEbookApplication aladinEbookApplication) {
        this.application = aladinEbookApplication;
    }

    @Override // dagger.hilt.android.internal.managers.ComponentSupplier
    public final Object get() {
        return DaggerAladinEbookApplication_HiltComponents_SingletonC.builder().applicationContextModule(new ApplicationContextModule(this.application)).build();
    }
}
