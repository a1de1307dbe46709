/*
 * Base messaging service that has Hilt inject its fields. onCreate calls inject before the
 * parent's onCreate, so injected fields are set by the time the parent's creation logic runs.
 * inject reaches the generated injector through a lazily built service component manager.
 */
package kr.co.belrolor.ebook;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService implements GeneratedComponentManagerHolder {
   /**
    * Volatile so an unlocked read sees either null or a fully built manager.
    */
   private volatile ServiceComponentManager componentManager;
   private final Object componentManagerLock = new Object();
   private boolean injected = false;

   @Override
   public final ServiceComponentManager componentManager() {
      // Double-checked locking: the inner check stops two threads that both saw null from each
      // building a manager.
      if (this.componentManager == null) {
         synchronized(this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   public ServiceComponentManager createComponentManager() {
      return new ServiceComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   public void inject() {
      // The flag limits injection to once per service instance, even if inject is called again.
      if (!this.injected) {
         this.injected = true;
         ((FirebaseMessagingService_GeneratedInjector)this.generatedComponent()).injectFirebaseMessagingService(UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   public void onCreate() {
      this.inject();
      super.onCreate();
   }
}
