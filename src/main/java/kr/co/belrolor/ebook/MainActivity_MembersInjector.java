/*
 * Dagger members injector that fills MainActivity's two preference fields. injectMembers takes one
 * instance from each provider at call time and passes it to a static setter. Each static setter
 * can also be called alone to set one field.
 */
package kr.co.belrolor.ebook;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import kr.co.belrolor.ebook.data.preference.MainPreferences;
import kr.co.belrolor.ebook.data.preference.PurchasePreferences;

@QualifierMetadata
@DaggerGenerated
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
   /**
    * Providers are asked for instances only when injectMembers runs, not when this injector is
    * built.
    */
   private final Provider<MainPreferences> mainPreferencesProvider;
   private final Provider<PurchasePreferences> purchasePreferencesProvider;

   public MainActivity_MembersInjector(Provider<MainPreferences> mainPreferencesProvider, Provider<PurchasePreferences> purchasePreferencesProvider) {
      this.mainPreferencesProvider = mainPreferencesProvider;
      this.purchasePreferencesProvider = purchasePreferencesProvider;
   }

   /**
    * Static factory that simply wraps the two providers in a new injector.
    */
   public static MembersInjector<MainActivity> create(Provider<MainPreferences> mainPreferencesProvider, Provider<PurchasePreferences> purchasePreferencesProvider) {
      return new MainActivity_MembersInjector(mainPreferencesProvider, purchasePreferencesProvider);
   }

   @Override
   public void injectMembers(MainActivity instance) {
      // Main preferences are set before purchase preferences. Whether get returns a new or a
      // shared instance depends on how each binding is scoped.
      injectMainPreferences(instance, this.mainPreferencesProvider.get());
      injectPurchasePreferences(instance, this.purchasePreferencesProvider.get());
   }

   /**
    * The annotation names the field this setter writes.
    */
   @InjectedFieldSignature("kr.co.belrolor.ebook.MainActivity.mainPreferences")
   public static void injectMainPreferences(MainActivity instance, MainPreferences mainPreferences) {
      // Assigns the field directly, so the field must be visible from this package.
      instance.mainPreferences = mainPreferences;
   }

   @InjectedFieldSignature("kr.co.belrolor.ebook.MainActivity.purchasePreferences")
   public static void injectPurchasePreferences(MainActivity instance, PurchasePreferences purchasePreferences) {
      instance.purchasePreferences = purchasePreferences;
   }
}
