/*
 * Dagger members injector for PurchaseSearchFragment that takes a MainPreferences and a
 * PurchasePreferences from their providers and assigns them straight to the fragment's fields.
 * Unlike the PurchaseFragment injector, it owns both field setters, because the search fragment
 * declares these fields itself.
 */
package kr.co.belrolor.ebook.ui.purchase;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import kr.co.belrolor.ebook.data.preference.MainPreferences;
import kr.co.belrolor.ebook.data.preference.PurchasePreferences;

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
public final class PurchaseSearchFragment_MembersInjector implements MembersInjector<PurchaseSearchFragment> {
  private final Provider<MainPreferences> mainPreferencesProvider;

  private final Provider<PurchasePreferences> purchasePreferencesProvider;

  public PurchaseSearchFragment_MembersInjector(
      Provider<MainPreferences> mainPreferencesProvider,
      Provider<PurchasePreferences> purchasePreferencesProvider) {
    this.mainPreferencesProvider = mainPreferencesProvider;
    this.purchasePreferencesProvider = purchasePreferencesProvider;
  }

  public static MembersInjector<PurchaseSearchFragment> create(
      Provider<MainPreferences> mainPreferencesProvider,
      Provider<PurchasePreferences> purchasePreferencesProvider) {
    return new PurchaseSearchFragment_MembersInjector(mainPreferencesProvider, purchasePreferencesProvider);
  }

  @Override
  public void injectMembers(PurchaseSearchFragment instance) {
    // Each call to injectMembers asks both providers again, so a repeated injection may replace
    // the fields with new instances unless the bindings are scoped.
    injectMainPreferences(instance, mainPreferencesProvider.get());
    injectPurchasePreferences(instance, purchasePreferencesProvider.get());
  }

  // Public static setters, one per field; InjectedFieldSignature records which field each one
  // writes, and the plain assignment means the field cannot be private.
  @InjectedFieldSignature("kr.co.belrolor.ebook.ui.purchase.PurchaseSearchFragment.mainPreferences")
  public static void injectMainPreferences(PurchaseSearchFragment instance,
      MainPreferences mainPreferences) {
    instance.mainPreferences = mainPreferences;
  }

  @InjectedFieldSignature("kr.co.belrolor.ebook.ui.purchase.PurchaseSearchFragment.purchasePreferences")
  public static void injectPurchasePreferences(PurchaseSearchFragment instance,
      PurchasePreferences purchasePreferences) {
    instance.purchasePreferences = purchasePreferences;
  }
}
