package kr.co.belrolor.ebook;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for AladinEbookApplication. It holds the singleton component and injects the
 * application once, before the subclass's onCreate body runs.
 */
public abstract class Hilt_AladinEbookApplication extends Application implements GeneratedComponentManagerHolder {
   private boolean injected = false;

   private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
         new HiltComponentSupplier(UnsafeCasts.<AladinEbookApplication>unsafeCast(this)));

   @Override
   public final ApplicationComponentManager componentManager() {
      return this.componentManager;
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @CallSuper
   @Override
   public void onCreate() {
      this.hiltInternalInject();
      super.onCreate();
   }

   protected void hiltInternalInject() {
      if (!this.injected) {
         this.injected = true;
         ((AladinEbookApplication_GeneratedInjector)this.generatedComponent()).injectAladinEbookApplication(UnsafeCasts.<AladinEbookApplication>unsafeCast(this));
      }

   }
}
