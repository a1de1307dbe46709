/*
 * Dagger members injector that fills FilterFragment's purchasePreferences field from a provider
 * when injectMembers runs.
 */
package kr.co.belrolor.ebook.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import kr.co.belrolor.ebook.data.preference.PurchasePreferences;

@QualifierMetadata
@DaggerGenerated
public final class FilterFragment_MembersInjector implements MembersInjector<FilterFragment> {
  /**
   * A fresh get() is made on each injectMembers call, so the binding's scope decides whether
   * fragments share one PurchasePreferences.
   */
  private final Provider<PurchasePreferences> purchasePreferencesProvider;

  public FilterFragment_MembersInjector(Provider<PurchasePreferences> purchasePreferencesProvider) {
    this.purchasePreferencesProvider = purchasePreferencesProvider;
  }

  public static MembersInjector<FilterFragment> create(
      Provider<PurchasePreferences> purchasePreferencesProvider) {
    return new FilterFragment_MembersInjector(purchasePreferencesProvider);
  }

  @Override
  public void injectMembers(FilterFragment instance) {
    injectPurchasePreferences(instance, purchasePreferencesProvider.get());
  }

  @InjectedFieldSignature("kr.co.belrolor.ebook.ui.FilterFragment.purchasePreferences")
  public static void injectPurchasePreferences(FilterFragment instance,
      PurchasePreferences purchasePreferences) {
    // The field is written directly, so purchasePreferences must be visible from this package and
    // cannot be private in FilterFragment.
    instance.purchasePreferences = purchasePreferences;
  }
}
