/*
 * Dagger members injector that fills SplashActivity's mainPreferences and installReferrerManager
 * fields. injectMembers takes one instance from each provider when it runs and passes it to the
 * matching static setter. Each setter can also be called directly to set only its own field.
 */
package kr.co.belrolor.ebook;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import kr.co.belrolor.ebook.data.preference.MainPreferences;
import kr.co.belrolor.ebook.manager.PendingPurchaseManager;

@QualifierMetadata
@DaggerGenerated
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
   private final Provider<MainPreferences> mainPreferencesProvider;
   /**
    * Typed as PendingPurchaseManager, and the value it provides is stored in the
    * installReferrerManager field.
    */
   private final Provider<PendingPurchaseManager> installReferrerManagerProvider;

   public SplashActivity_MembersInjector(Provider<MainPreferences> mainPreferencesProvider, Provider<PendingPurchaseManager> installReferrerManagerProvider) {
      this.mainPreferencesProvider = mainPreferencesProvider;
      this.installReferrerManagerProvider = installReferrerManagerProvider;
   }

   /**
    * Static factory that wraps the two providers in a new injector.
    */
   public static MembersInjector<SplashActivity> create(Provider<MainPreferences> mainPreferencesProvider, Provider<PendingPurchaseManager> installReferrerManagerProvider) {
      return new SplashActivity_MembersInjector(mainPreferencesProvider, installReferrerManagerProvider);
   }

   @Override
   public void injectMembers(SplashActivity instance) {
      // Main preferences are injected first and installReferrerManager second, whatever order the
      // setters are declared in below.
      injectMainPreferences(instance, this.mainPreferencesProvider.get());
      injectInstallReferrerManager(instance, this.installReferrerManagerProvider.get());
   }

   /**
    * The annotation names the field that the setter below writes.
    */
   @InjectedFieldSignature("kr.co.belrolor.ebook.SplashActivity.installReferrerManager")
   public static void injectInstallReferrerManager(SplashActivity instance, PendingPurchaseManager installReferrerManager) {
      // Direct assignment, so the field must be visible from this package.
      instance.installReferrerManager = installReferrerManager;
   }

   @InjectedFieldSignature("kr.co.belrolor.ebook.SplashActivity.mainPreferences")
   public static void injectMainPreferences(SplashActivity instance, MainPreferences mainPreferences) {
      instance.mainPreferences = mainPreferences;
   }
}
