/*
 * Dagger members injector that fills PurchaseFragment's injected fields from three providers. The
 * two preference fields are declared on PurchaseBaseFragment, so they are set through that class's
 * injector's static methods, and only the PendingPurchaseManager field is set here. Each injection
 * calls get on every provider once, so whether instances are shared depends on how each binding is
 * scoped.
 */
package kr.co.belrolor.ebook.ui.purchase;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import kr.co.belrolor.ebook.data.preference.MainPreferences;
import kr.co.belrolor.ebook.data.preference.PurchasePreferences;
import kr.co.belrolor.ebook.manager.PendingPurchaseManager;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class PurchaseFragment_MembersInjector implements MembersInjector<PurchaseFragment> {
  private final Provider<MainPreferences> mainPreferencesProvider;

  private final Provider<PurchasePreferences> purchasePreferencesProvider;

  // Supplies the PendingPurchaseManager stored in the fragment's installReferrerManager field.
  private final Provider<PendingPurchaseManager> installReferrerManagerProvider;

  public PurchaseFragment_MembersInjector(Provider<MainPreferences> mainPreferencesProvider,
      Provider<PurchasePreferences> purchasePreferencesProvider,
      Provider<PendingPurchaseManager> installReferrerManagerProvider) {
    this.mainPreferencesProvider = mainPreferencesProvider;
    this.purchasePreferencesProvider = purchasePreferencesProvider;
    this.installReferrerManagerProvider = installReferrerManagerProvider;
  }

  public static MembersInjector<PurchaseFragment> create(
      Provider<MainPreferences> mainPreferencesProvider,
      Provider<PurchasePreferences> purchasePreferencesProvider,
      Provider<PendingPurchaseManager> installReferrerManagerProvider) {
    return new PurchaseFragment_MembersInjector(mainPreferencesProvider, purchasePreferencesProvider, installReferrerManagerProvider);
  }

  @Override
  public void injectMembers(PurchaseFragment instance) {
    // Fields inherited from the base class are set first, then the field PurchaseFragment declares
    // itself.
    PurchaseBaseFragment_MembersInjector.injectMainPreferences(instance, mainPreferencesProvider.get());
    PurchaseBaseFragment_MembersInjector.injectPurchasePreferences(instance, purchasePreferencesProvider.get());
    injectInstallReferrerManager(instance, installReferrerManagerProvider.get());
  }

  // Assigns the field directly with no null check, so the field must not be private.
  @InjectedFieldSignature("kr.co.belrolor.ebook.ui.purchase.PurchaseFragment.installReferrerManager")
  public static void injectInstallReferrerManager(PurchaseFragment instance,
      PendingPurchaseManager installReferrerManager) {
    instance.installReferrerManager = installReferrerManager;
  }
}
