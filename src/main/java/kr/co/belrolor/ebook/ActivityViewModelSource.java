/*
 * Supplies a ViewModel dependency of a MainActivity each time it is invoked as a Kotlin
 * no-argument function, with the selector fixed at construction deciding which one.
 */
package kr.co.belrolor.ebook;

import kotlin.jvm.functions.Function0;

public final class ActivityViewModelSource implements Function0<Object> {
   public final int selector;
   public final MainActivity activity;

   public ActivityViewModelSource(MainActivity activity, int selector) {
      this.selector = selector;
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      // Selector 0 returns the provider factory, 1 returns the store, and every other value
      // returns the creation extras.
      switch(this.selector) {
      case 0:
         return this.activity.getDefaultViewModelProviderFactory();
      case 1:
         return this.activity.getViewModelStore();
      default:
         return this.activity.getDefaultViewModelCreationExtras();
      }
   }
}
